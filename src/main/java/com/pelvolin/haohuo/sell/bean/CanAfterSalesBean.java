/*
 * Parses an order that can still go to after-sales: its number, status name, creation time and
 * goods. Each goods element is parsed by the inner OrderGoods, which keeps the oprate object
 * unparsed alongside its text fields. Unlike the optional reads, the goods array and each good's
 * oprate object are required: a missing one throws JSONException out of the constructor, so no
 * partly built bean is returned.
 */
package com.pelvolin.haohuo.sell.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CanAfterSalesBean {
	/**
	 * These empty defaults are overwritten by the constructor, since optString itself returns an
	 * empty string for a missing key.
	 */
	private String orderNo = "";
	private String orderStatusName = "";
	private String orderCreateTime = "";
	private List<OrderGoods> orderGoods;

	/**
	 * Expects a non-null object. getJSONArray throws JSONException when orderGoods is missing or
	 * not an array.
	 */
	public CanAfterSalesBean(JSONObject object) throws JSONException {
		this.setOrderNo(object.optString("orderNo"));
		this.setOrderStatusName(object.optString("orderStatusName"));
		this.setOrderCreateTime(object.optString("orderCreateTime"));
		JSONArray array = object.getJSONArray("orderGoods");
		orderGoods = new ArrayList<OrderGoods>();
		OrderGoods goods;
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// array.get(i) is cast to JSONObject, so an element that is not an object throws
				// ClassCastException.
				goods = new OrderGoods((JSONObject) array.get(i));
				orderGoods.add(goods);
			}
		}
	}

	/**
	 * One good in the order, with text fields and the oprate object kept as raw JSON.
	 */
	public class OrderGoods {
		private String sg_goods_id = "", sg_goods_title = "", sg_img = "", sg_goods_zvalue = "", sg_goods_fvalue = "",
				sg_goods_price = "", sg_goods_nums = "";
		private JSONObject oprate;

		public OrderGoods(JSONObject object) throws JSONException {
			this.setSg_goods_id(object.optString("sg_goods_id"));
			this.setSg_goods_title(object.optString("sg_goods_title"));
			this.setSg_img(object.optString("sg_img"));
			this.setSg_goods_zvalue(object.optString("sg_goods_zvalue"));
			this.setSg_goods_fvalue(object.optString("sg_goods_fvalue"));
			this.setSg_goods_price(object.optString("sg_goods_price"));
			this.setSg_goods_nums(object.optString("sg_goods_nums"));
			// getJSONObject throws JSONException when oprate is missing or not an object, so every
			// parsed good has a non-null oprate.
			this.setOprate(object.getJSONObject("oprate"));
		}

		public String getSg_goods_id() {
			return sg_goods_id;
		}

		public void setSg_goods_id(String sg_goods_id) {
			this.sg_goods_id = sg_goods_id;
		}

		public String getSg_goods_title() {
			return sg_goods_title;
		}

		public void setSg_goods_title(String sg_goods_title) {
			this.sg_goods_title = sg_goods_title;
		}

		public String getSg_img() {
			return sg_img;
		}

		public void setSg_img(String sg_img) {
			this.sg_img = sg_img;
		}

		public String getSg_goods_zvalue() {
			return sg_goods_zvalue;
		}

		public void setSg_goods_zvalue(String sg_goods_zvalue) {
			this.sg_goods_zvalue = sg_goods_zvalue;
		}

		public String getSg_goods_fvalue() {
			return sg_goods_fvalue;
		}

		public void setSg_goods_fvalue(String sg_goods_fvalue) {
			this.sg_goods_fvalue = sg_goods_fvalue;
		}

		public String getSg_goods_price() {
			return sg_goods_price;
		}

		public void setSg_goods_price(String sg_goods_price) {
			this.sg_goods_price = sg_goods_price;
		}

		public String getSg_goods_nums() {
			return sg_goods_nums;
		}

		public void setSg_goods_nums(String sg_goods_nums) {
			this.sg_goods_nums = sg_goods_nums;
		}

		public JSONObject getOprate() {
			return oprate;
		}

		public void setOprate(JSONObject oprate) {
			this.oprate = oprate;
		}
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderCreateTime() {
		return orderCreateTime;
	}

	public void setOrderCreateTime(String orderCreateTime) {
		this.orderCreateTime = orderCreateTime;
	}

	public String getOrderStatusName() {
		return orderStatusName;
	}

	public void setOrderStatusName(String orderStatusName) {
		this.orderStatusName = orderStatusName;
	}

	public List<OrderGoods> getOrderGoods() {
		return orderGoods;
	}

	/**
	 * Stores the list as given; no copy is made.
	 */
	public void setOrderGoods(List<OrderGoods> orderGoods) {
		this.orderGoods = orderGoods;
	}
}
