/*
 * Holds two gift text values read from JSON; a null object leaves both null.
 */
package com.pelvolin.haohuo.sell.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class GiftInfoBean implements Serializable {

	public GiftInfoBean(JSONObject jo) {
		if (jo == null) {
			return;
		}
		// incontent comes from the key txt, not from a key of its own name.
		incontent = jo.optString("txt");
		bcontent = jo.optString("bcontent");
	}

	private String incontent; // 文字内容
	private String bcontent; // 底端内容

	public String getIncontent() {
		return incontent;
	}

	public String getBcontent() {
		return bcontent;
	}
}
