/*
 * Holds a bottom button's text and link, read from the keys btn_txt and btn_url.
 */
package com.pelvolin.haohuo.sell.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class BottomBtn implements Serializable {

	private static final long serialVersionUID = 1L;

	private String btn_txt;
	private String btn_url;

	/**
	 * A null json leaves both fields null; missing keys become empty strings.
	 */
	public BottomBtn(JSONObject json) {
		if (json == null) {
			return;
		}
		btn_txt = json.optString("btn_txt");
		btn_url = json.optString("btn_url");
	}

	public BottomBtn() {
	}

	public String getBtn_txt() {
		return btn_txt;
	}

	public void setBtn_txt(String btn_txt) {
		this.btn_txt = btn_txt;
	}

	public String getBtn_url() {
		return btn_url;
	}

	public void setBtn_url(String btn_url) {
		this.btn_url = btn_url;
	}

}
