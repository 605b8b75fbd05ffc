/*
 * Carries one message parsed from a JSON object: sender and receiver ids, title, content, two time
 * strings, a read flag and a jump URL, all kept as strings.
 */
package com.pelvolin.haohuo.account.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class JPMessageBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mid;
	private String touid;
	private String fromuid;
	private String title;
	private String content;
	private String ftime;
	private String ttime;
	private String isRead;
	private String jumpURL;
	/**
	 * Not read from JSON; starts false and is changed with setChecked to track selection on the
	 * client.
	 */
	private boolean isChecked;

	public JPMessageBean(JSONObject json) {
		mid = json.optString("mid");
		touid = json.optString("touid");
		fromuid = json.optString("fromuid");
		title = json.optString("title");
		content = json.optString("content");
		ftime = json.optString("ftime");
		ttime = json.optString("ttime");
		isRead = json.optString("isRead");
		jumpURL = json.optString("jumpURL");
	}

	
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getJumpURL() {
		return jumpURL;
	}

	public String getMid() {
		return mid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFtime() {
		return ftime;
	}

	/**
	 * Returned as the raw string from JSON, or "" when the key is absent.
	 */
	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

}
