/*
 * Holds one notification message, built either from a JSON object or from separate values.
 */
package com.pelvolin.haohuo.goods.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 
 * 详情系统消息BEAN
 */

public class NotiListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 1 ,聚石塔推过来的信息，就是公告 其他的均为普通消息。
	 **/
	public int type;
	/** uid **/
	public String uid;
	/** 内容 **/
	public String content;
	/** 跳转链接 **/
	public String link;
	/** 时间 **/
	public long datetime;
	/** extend **/
	public String extend;

	/**
	 * Reads no uid, so uid stays null; missing keys give an empty string or 0.
	 */
	public NotiListBean(JSONObject notiJo) {
		this.extend = notiJo.optString("extend");
		this.content = notiJo.optString("content");
		this.link = notiJo.optString("link");
		this.datetime = notiJo.optLong("datetime");
		this.type = notiJo.optInt("type");
	}

	/**
	 * Stores the id argument in extend; type stays 0 and uid stays null, so a message built here
	 * is never the type 1 announcement.
	 */
	public NotiListBean(String not_id, String not_content, String not_link,
			long not_date) {
		this.extend = not_id;
		this.content = not_content;
		this.link = not_link;
		this.datetime = not_date;
	}
}
