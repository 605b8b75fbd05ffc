/*
 * Holds one goods entry decoded from a server JSON object. The constructor copies thirteen string
 * keys into fields once, and getters expose all of them. Setters exist for only some fields, so
 * server_jsonstr, x_record and activityname cannot change after construction.
 */
package com.pelvolin.haohuo.sell.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class JPShoppingGoodsBean implements Serializable{
	private String goods_id;
	private String brand_id;
	private String title;
	private String pic_url;
	private String oprice;
	private String cprice;
	private String time_left;
	private String goods_jump_url;

	/**
	 * Kept as the raw string the server sent; nothing here parses it.
	 */
	private String server_jsonstr;
	private String x_record;
	private String goods_type_name;
	private String goods_type_color;

	private String activityname;

	public String getActivityname() {
		return activityname;
	}

	/**
	 * Reads each field with optString, so a missing key becomes an empty string. A null object
	 * returns at once and leaves every field null, so readers must treat both null and empty as
	 * absent. Prices and time_left stay as the text that was sent, with no number parsing.
	 */
	public JPShoppingGoodsBean(JSONObject jObj){
		if(jObj==null)
			return;
		goods_id = jObj.optString("goods_id");
		brand_id = jObj.optString("brand_id");
		title = jObj.optString("title");
		pic_url = jObj.optString("pic_url");
		oprice = jObj.optString("oprice");
		cprice = jObj.optString("cprice");
		time_left = jObj.optString("time_left");
		goods_jump_url = jObj.optString("goods_jump_url");
		server_jsonstr = jObj.optString("server_jsonstr");
		x_record = jObj.optString("x_record");
		goods_type_name = jObj.optString("goods_type_name");
		goods_type_color = jObj.optString("goods_type_color");
		activityname = jObj.optString("activityname");
	}

	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPic_url() {
		return pic_url;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public String getOprice() {
		return oprice;
	}
	public void setOprice(String oprice) {
		this.oprice = oprice;
	}
	public String getCprice() {
		return cprice;
	}
	public void setCprice(String cprice) {
		this.cprice = cprice;
	}
	public String getTime_left() {
		return time_left;
	}
	public void setTime_left(String time_left) {
		this.time_left = time_left;
	}
	public String getGoods_jump_url() {
		return goods_jump_url;
	}
	public void setGoods_jump_url(String goods_jump_url) {
		this.goods_jump_url = goods_jump_url;
	}

	public String getServer_jsonstr() {
		return server_jsonstr;
	}

	public String getX_record() {
		return x_record;
	}

	public String getGoods_type_name() {
		return goods_type_name;
	}

	public void setGoods_type_name(String goods_type_name) {
		this.goods_type_name = goods_type_name;
	}

	public String getGoods_type_color() {
		return goods_type_color;
	}

	public void setGoods_type_color(String goods_type_color) {
		this.goods_type_color = goods_type_color;
	}
}
