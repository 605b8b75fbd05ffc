/*
 * Wraps one hot key entry from JSON as its text and an is_red integer flag, both editable through
 * setters afterwards.
 */
package com.pelvolin.haohuo.goods.bean;

import org.json.JSONObject;

public class HotKeyBean {

	private String text;
	private int is_red;
	
	/**
	 * object must not be null, or the first optString call throws a NullPointerException.
	 */
	public HotKeyBean(JSONObject object) {
		text = object.optString("text");
		is_red = object.optInt("is_red");
	}
	
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public int getIs_red() {
		return is_red;
	}
	public void setIs_red(int is_red) {
		this.is_red = is_red;
	}
	
	
}
