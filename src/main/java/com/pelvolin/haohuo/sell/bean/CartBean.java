/*
 * Carries a cart count and two long time values, either passed in directly or read from JSON, and
 * exposes them read-only.
 */
package com.pelvolin.haohuo.sell.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class CartBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int shopcarNum;
	private long systemTime;
	private long stopTime;

	public CartBean(int shopcarNum, long systemTime, long stopTime) {
		this.shopcarNum = shopcarNum;
		this.systemTime = systemTime;
		this.stopTime = stopTime;
	}

	/**
	 * The count comes from the key shopCartNum; a null json or missing keys leave zeros.
	 */
	public CartBean(JSONObject json) {
		if (json == null) {
			return;
		}
		shopcarNum = json.optInt("shopCartNum");
		systemTime = json.optLong("systemTime");
		stopTime = json.optLong("stopTime");
	}

	public CartBean() {
	}

	public int getShopcarNum() {
		return shopcarNum;
	}

	public long getSystemTime() {
		return systemTime;
	}

	public long getStopTime() {
		return stopTime;
	}

}
