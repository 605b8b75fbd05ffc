/*
 * Holds one coupon read from JSON: amount, code, name, id, expiry text, usage condition and scope,
 * all kept as given.
 */
package com.pelvolin.haohuo.sell.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class JPCoupon implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The defaults "0" and "" survive only with the no-argument constructor or a null json; the
	 * JSON constructor overwrites them, giving an empty money string when the key is missing.
	 */
	private String money = "0";
	private String coupon_code = "";
	private String coupon_name="";
	private int ju_id;
	private String count_desc = "";// 到期时间
	private String use_condition = "";// 使用条件
	private String range = "";// 使用范围

	public JPCoupon() {
	}

	public JPCoupon(JSONObject json) {
		if (json == null) {
			return;
		}
		// A missing ju_id reads as 0.
		ju_id = json.optInt("ju_id");
		money = json.optString("money");
		coupon_code = json.optString("coupon_code");
		count_desc = json.optString("count_desc");
		coupon_name=json.optString("coupon_name");
		use_condition = json.optString("use_condition");
		range = json.optString("range");
	}

	public String getMoney() {
		return money;
	}

	public int getJu_id() {
		return ju_id;
	}

	public String getCount_desc() {
		return count_desc;
	}

	public String getUse_condition() {
		return use_condition;
	}

	public String getRange() {
		return range;
	}

	public String getCoupon_code() {
		return coupon_code;
	}

	public void setCoupon_code(String coupon_code) {
		this.coupon_code = coupon_code;
	}

	public String getCoupon_name() {
		return coupon_name;
	}

	public void setCoupon_name(String coupon_name) {
		this.coupon_name = coupon_name;
	}

}
