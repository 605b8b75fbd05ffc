/*
 * Holds one goods item's id, title, prices, quantity and a set of integer flags, either filled
 * from a JSON object or left empty by the no-argument constructor. Only part of the state comes
 * from JSON. goods_price, market_price, av_zvalue and av_fvalue are never parsed here. Of those
 * four, only goods_price has a setter, so the other three stay null unless code assigns the public
 * fields directly.
 */
package com.pelvolin.haohuo.goods.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class GoodsBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String goods_id;
	public String goods_title;
	public String images;
	public String real_price;
	public String goods_price;
	public String market_price;
	public String av_zvalue;
	public String av_fvalue;

	/**
	 * Getter declared ahead of the field it returns, which Java allows because fields are visible
	 * throughout the class.
	 */
	public int getIsSupport7DayRefund() {
		return isSupport7DayRefund;
	}

	public int num;
	public int goods_status;
	public int sgid;
	public int sgrefund;
	public int is_show_btn;
	public String draw_btn_desc;
	public int is_sale_back;
	public int goods_send;
	public int is_seven_day;
	public String sale_back_msg;
	public int isSupport7DayRefund;

	public GoodsBean() {
	}

	/**
	 * A null json returns early, leaving strings null and ints 0, the same as the no-argument
	 * constructor.
	 */
	public GoodsBean(JSONObject json) {
		if (json == null)
			return;
		goods_id = json.optString("goods_id");
		// The field goods_title is read from the JSON key title.
		goods_title = json.optString("title");
		real_price = json.optString("real_price");
		// optInt yields 0 for a missing or non-numeric num, which is indistinguishable from a real
		// quantity of 0; the same holds for every int flag below.
		num = json.optInt("num");
		images = json.optString("images");
		goods_status = json.optInt("goods_status");
		sgid = json.optInt("sgid");
		sgrefund = json.optInt("sgrefund");
		is_show_btn = json.optInt("is_show_btn");
		draw_btn_desc = json.optString("draw_btn_desc");
		is_sale_back = json.optInt("is_sale_back");
		goods_send = json.optInt("goods_send");
		is_seven_day = json.optInt("is_seven_day");
		sale_back_msg = json.optString("sale_back_msg");
		// The explicit default 0 matches what plain optInt returns, so a missing or non-numeric
		// value gives 0.
		isSupport7DayRefund = json.optInt("isSupport7DayRefund",0);
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getGoods_title() {
		return goods_title;
	}

	public void setGoods_title(String goods_title) {
		this.goods_title = goods_title;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getReal_price() {
		return real_price;
	}

	public void setReal_price(String real_price) {
		this.real_price = real_price;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public int getGoods_status() {
		return goods_status;
	}

	public void setGoods_status(int goods_status) {
		this.goods_status = goods_status;
	}

	public String getMarket_price() {
		return market_price;
	}

	public String getAv_zvalue() {
		return av_zvalue;
	}

	public String getAv_fvalue() {
		return av_fvalue;
	}

	public int getSgid() {
		return sgid;
	}

	public int getSgrefund() {
		return sgrefund;
	}

	public int getIs_show_btn() {
		return is_show_btn;
	}

	public String getDraw_btn_desc() {
		return draw_btn_desc;
	}

	public int getIs_sale_back() {
		return is_sale_back;
	}

	public int getGoods_send() {
		return goods_send;
	}

	public int getIs_seven_day() {
		return is_seven_day;
	}

	/**
	 * Static, so it returns the class's serialVersionUID of 1 without needing an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getSale_back_msg() {
		return sale_back_msg;
	}

}
