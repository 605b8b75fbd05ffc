/*
 * Holds, in one process-wide instance, the current and the previous page's name, extra parameters
 * and URL, plus a source string, for statistics callers to read and write. setPageInfo fills one
 * of the two slots according to its flag. Getters turn a null field into an empty string and store
 * that string.
 */
package com.pelvolin.haohuo.statist;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 统计参数 Bean类
 */
public class JPStatistParams {

	/**
	 * Created lazily by getInstance with double-checked locking; the public fields are shared by
	 * every caller.
	 */
	private volatile static JPStatistParams mInstance;
	public String page_name = "";// 当前页面名称
	public String page_extend_params = "";// 当前页面的具体栏目
	public String wap_url = "";// 当前url
	public String pre_page = "";// 来源页面名称
	public String pre_extend_params = "";// 来源页面的具体栏目
	public String wap_pre_url = "";// 来源url

	public String source = "";// 来源

	private JPStatistParams() {

	}

	public static JPStatistParams getInstance() {
		if (mInstance == null) {
			synchronized (JPStatistParams.class) {
				if (mInstance == null) {
					mInstance = new JPStatistParams();
				}
			}
		}
		return mInstance;
	}

	/**
	 * 存储页面信息
	 */
	public void setPageInfo(boolean isPageNow, String pageName, String extendParam) {
		// Delegates with an empty URL, so the chosen slot's URL is overwritten with "" rather than
		// kept.
		setPageInfo(isPageNow, pageName, extendParam, "");
	}

	/**
	 * 存储页面信息
	 */
	public void setPageInfo(boolean isPageNow, String pageName, String extendParam, String pageUrl) {
		// true writes the current-page slot and false the previous-page slot. The other slot is
		// untouched, so nothing here moves current values into the previous slot.
		if (isPageNow) {
			page_name = pageName;
			page_extend_params = extendParam;
			wap_url = pageUrl;
		} else {
			pre_page = pageName;
			pre_extend_params = extendParam;
			wap_pre_url = pageUrl;
		}
	}

	public String getPage_name() {
		if (page_name == null) {
			page_name = "";
		}
		return page_name;
	}

	public void setPage_name(String page_name) {
		this.page_name = page_name;
	}

	public String getPage_extend_params() {
		if (page_extend_params == null) {
			page_extend_params = "";
		}
		return page_extend_params;
	}

	public void setPage_extend_params(String page_extend_params) {
		this.page_extend_params = page_extend_params;
	}

	public String getWap_url() {
		if (wap_url == null) {
			wap_url = "";
		}
		return wap_url;
	}

	public void setWap_url(String wap_url) {
		this.wap_url = wap_url;
	}

	public String getPre_page() {
		if (pre_page == null) {
			pre_page = "";
		}
		return pre_page;
	}

	public void setPre_page(String pre_page) {
		this.pre_page = pre_page;
	}

	public String getPre_extend_params() {
		if (pre_extend_params == null) {
			pre_extend_params = "";
		}
		return pre_extend_params;
	}

	public void setPre_extend_params(String pre_extend_params) {
		this.pre_extend_params = pre_extend_params;
	}

	public String getWap_pre_url() {
		if (wap_pre_url == null) {
			wap_pre_url = "";
		}
		return wap_pre_url;
	}

	public void setWap_pre_url(String wap_pre_url) {
		this.wap_pre_url = wap_pre_url;
	}

	public String getSource() {
		if (source == null)
			source = "";
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSource(String url, String source_push) {
		Uri uri = Uri.parse(url);
		// getQueryParameter returns null when the URL has no source parameter, and getSource later
		// reports that as "".
		source = uri.getQueryParameter("source");
		// With url "...?source=abc" and source_push "p1", source becomes "p1=abc"; without a
		// source parameter it becomes "p1". An empty source_push leaves the parsed value as it is.
		if (!TextUtils.isEmpty(source_push)) {
			if (!TextUtils.isEmpty(source)) {
				source = source_push + "=" + source;
			} else {
				source = source_push;
			}
		}
	}

}
