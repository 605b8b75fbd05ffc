/*
 * Flattens one goods line of an order that has gone through after-sales from JSON into text fields
 * plus two nested JSON objects. The constructor copies each key through its setter, and the
 * getters return the values as read; nothing is converted to numbers or checked. String fields
 * become empty strings when their key is missing, while giftInfo and showbutton stay raw
 * JSONObjects that are null when absent.
 */
package com.pelvolin.haohuo.sell.bean;

import org.json.JSONObject;

public class HadAfterSalesBean {

	private String applyTime;
	private String refundStatus;
	/**
	 * Kept unparsed; null when the key is missing or not a JSON object, so callers must check
	 * before reading from it.
	 */
	private JSONObject giftInfo;
	private JSONObject showbutton;
	private String goods_id;
	private String sg_id;
	private String uid;
	private String username;
	private String title;
	/**
	 * Price fields stay as text exactly as sent, so any arithmetic needs parsing by the caller.
	 */
	private String oprice;
	private String cprice;
	private String real_price;
	private String reduce_price;
	private String coupon_price;
	private String num;
	private String images;
	private String av_zvalue;
	private String av_fvalue;
	private String av_zid;
	private String av_fid;
	private String pay_status;
	private String goods_status;
	/**
	 * is_show_btn is kept as a string, not a boolean, so its value is whatever text the key held.
	 */
	private String is_show_btn;
	private String draw_btn_desc;
	private String step;
	/**
	 * sgid and sg_id are separate fields, read from the keys sgid and sg_id.
	 */
	private String sgid;
	private String sgrefund;
	private String boid;

	/**
	 * Expects a non-null object; there is no null check. Values go through the public setters, so
	 * a subclass overriding a setter sees each value during construction.
	 */
	public HadAfterSalesBean(JSONObject object) {
		this.setGoods_id(object.optString("goods_id"));
		this.setSg_id(object.optString("sg_id"));
		this.setUid(object.optString("uid"));
		this.setUsername(object.optString("username"));
		this.setTitle(object.optString("title"));
		this.setOprice(object.optString("oprice"));
		this.setCprice(object.optString("cprice"));
		this.setReal_price(object.optString("real_price"));
		this.setReduce_price(object.optString("reduce_price"));
		this.setCoupon_price(object.optString("coupon_price"));
		this.setNum(object.optString("num"));
		this.setImages(object.optString("images"));
		this.setAv_zvalue(object.optString("av_zvalue"));
		this.setAv_fvalue(object.optString("av_fvalue"));
		this.setAv_zid(object.optString("av_zid"));
		this.setAv_fid(object.optString("av_fid"));
		this.setPay_status(object.optString("pay_status"));
		this.setGoods_status(object.optString("goods_status"));
		this.setSgid(object.optString("sgid"));
		this.setSgrefund(object.optString("sgrefund"));
		this.setIs_show_btn(object.optString("is_show_btn"));
		this.setDraw_btn_desc(object.optString("draw_btn_desc"));
		this.setStep(object.optString("step"));
		this.setApplyTime(object.optString("applyTime"));
		this.setRefundStatus(object.optString("refundStatus"));
		// optJSONObject yields null for a missing or non-object value, so these two are the only
		// fields that can be null after construction.
		this.setGiftInfo(object.optJSONObject("giftInfo"));
		this.setShowbutton(object.optJSONObject("showbutton"));
		this.setBoid(object.optString("boid"));
	}

	public String getBoid() {
		return boid;
	}

	public void setBoid(String boid) {
		this.boid = boid;
	}

	/**
	 * Returns the stored object itself, so changes made through it show in this bean.
	 */
	public JSONObject getGiftInfo() {
		return giftInfo;
	}

	/**
	 * Stores the reference as given, including null.
	 */
	public void setGiftInfo(JSONObject giftInfo) {
		this.giftInfo = giftInfo;
	}

	/**
	 * Same null rule as giftInfo.
	 */
	public JSONObject getShowbutton() {
		return showbutton;
	}

	public void setShowbutton(JSONObject showbutton) {
		this.showbutton = showbutton;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public String getRefundStatus() {
		return refundStatus;
	}

	public void setRefundStatus(String refundStatus) {
		this.refundStatus = refundStatus;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setSg_id(String sg_id) {
		this.sg_id = sg_id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setOprice(String oprice) {
		this.oprice = oprice;
	}

	public void setCprice(String cprice) {
		this.cprice = cprice;
	}

	public void setReal_price(String real_price) {
		this.real_price = real_price;
	}

	public void setReduce_price(String reduce_price) {
		this.reduce_price = reduce_price;
	}

	public void setCoupon_price(String coupon_price) {
		this.coupon_price = coupon_price;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public void setAv_zvalue(String av_zvalue) {
		this.av_zvalue = av_zvalue;
	}

	public void setAv_fvalue(String av_fvalue) {
		this.av_fvalue = av_fvalue;
	}

	public void setAv_zid(String av_zid) {
		this.av_zid = av_zid;
	}

	public void setAv_fid(String av_fid) {
		this.av_fid = av_fid;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public void setGoods_status(String goods_status) {
		this.goods_status = goods_status;
	}

	public void setSgid(String sgid) {
		this.sgid = sgid;
	}

	public void setSgrefund(String sgrefund) {
		this.sgrefund = sgrefund;
	}

	public void setIs_show_btn(String is_show_btn) {
		this.is_show_btn = is_show_btn;
	}

	public void setDraw_btn_desc(String draw_btn_desc) {
		this.draw_btn_desc = draw_btn_desc;
	}

	public void setStep(String step) {
		this.step = step;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getSg_id() {
		return sg_id;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Getters from here on return the text as parsed, an empty string when the key was absent,
	 * unless a setter changed it.
	 */
	public String getOprice() {
		return oprice;
	}

	public String getCprice() {
		return cprice;
	}

	public String getReal_price() {
		return real_price;
	}

	public String getReduce_price() {
		return reduce_price;
	}

	public String getCoupon_price() {
		return coupon_price;
	}

	public String getNum() {
		return num;
	}

	public String getImages() {
		return images;
	}

	public String getAv_zvalue() {
		return av_zvalue;
	}

	public String getAv_fvalue() {
		return av_fvalue;
	}

	public String getAv_zid() {
		return av_zid;
	}

	public String getAv_fid() {
		return av_fid;
	}

	public String getPay_status() {
		return pay_status;
	}

	public String getGoods_status() {
		return goods_status;
	}

	public String getSgid() {
		return sgid;
	}

	public String getSgrefund() {
		return sgrefund;
	}

	public String getIs_show_btn() {
		return is_show_btn;
	}

	public String getDraw_btn_desc() {
		return draw_btn_desc;
	}

	/**
	 * Holds whatever text the step key had; empty when absent.
	 */
	public String getStep() {
		return step;
	}
}
