/*
 * Holds one brand coupon's id, money, rule text, status texts and expiry time. It is either parsed
 * from a JSON object, or built empty or with only a type for callers to fill through setters. The
 * JSON constructor always sets type to 0, while the int constructor lets a caller create a coupon
 * of another type with every other field null or 0.
 */
package com.pelvolin.haohuo.goods.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class BrandCoupon implements Serializable {
	private static final long serialVersionUID = 1L;

	private String coupon_id;
	private String money;
	private String rule;
	private int status;
	private String status_txt;
	private String pop_status_text;
	private String pop_rule;
	private int type;  //0 商品列表
	private String expire_time;

	public String getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}

	public BrandCoupon(int type) {
		this.type = type;
	}

	/**
	 * A null json leaves every field at its default, so type is then 0 and all strings are null.
	 */
	public BrandCoupon(JSONObject json) {
		if (json == null)
			return;
		
		coupon_id = json.optString("coupon_id");
		money = json.optString("money");
		rule = json.optString("rule");
		// optInt gives 0 when status is missing or not a number, which cannot be told apart from a
		// real 0.
		status = json.optInt("status");
		status_txt = json.optString("status_txt");
		// Read from the key pop_status_txt, which differs from the field name pop_status_text.
		pop_status_text = json.optString("pop_status_txt");
		pop_rule = json.optString("pop_rule");
		// Fixed to 0 whatever the JSON holds; only the int constructor or setType gives another
		// value.
		type = 0;
		expire_time = json.optString("expire_time");
	}
	/**
	 * Leaves every field null or 0, including type, until setters are called.
	 */
	public BrandCoupon() {
	}

	public String getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatus_txt() {
		return status_txt;
	}

	public void setStatus_txt(String status_txt) {
		this.status_txt = status_txt;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPop_status_text() {
		return pop_status_text;
	}

	public void setPop_status_text(String pop_status_text) {
		this.pop_status_text = pop_status_text;
	}

	public String getPop_rule() {
		return pop_rule;
	}

	public void setPop_rule(String pop_rule) {
		this.pop_rule = pop_rule;
	}
}
