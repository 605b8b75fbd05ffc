/*
 * Holds a resource entry parsed from JSON: a dlurl string, search and replace strings, a version
 * number and a start and end time kept in milliseconds. There are no setters, so values are fixed
 * once the constructor runs.
 */
package com.pelvolin.haohuo.goods.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class H5ResBean implements Serializable {
	private String dlurl;
	private String replace;
	private String search;
	private int version;
	private long starttime;
	private long endtime;

	public H5ResBean() {
	}

	public H5ResBean(JSONObject json) {
		// A null json leaves strings null and numbers 0.
		if (json == null)
			return;

		dlurl = json.optString("dlurl");
		replace = json.optString("replace");
		search = json.optString("search");
		version = json.optInt("version");
		// 秒转毫秒
		starttime = json.optLong("starttime") * 1000;
		// For example, endtime 1500 becomes 1500000, and a missing key gives 0 either way.
		endtime = json.optLong("endtime") * 1000;
	}

	public String getDlurl() {
		return dlurl;
	}

	public String getReplace() {
		return replace;
	}

	public String getSearch() {
		return search;
	}

	public int getVersion() {
		return version;
	}

	public long getStarttime() {
		return starttime;
	}

	public long getEndtime() {
		return endtime;
	}
}
