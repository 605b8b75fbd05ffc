/*
 * Parses one brand entry of a list from JSON into string fields for name, discount, logo, banner,
 * timing, jump link and badge, plus an is_new flag. It also builds a list of the brand's goods
 * with JPBrandsListGoodsBean. After parsing, only block_type and count can be changed through
 * setters; the rest are read-only.
 */
package com.pelvolin.haohuo.goods.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JPBrandsListBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String block_type;
	private String tabname;
	private String brand_id;
	private String discount;
	private String logo_url;
	private int is_new;
	private String count;
	private String rebate;
	private String shop_name;
	private String banner_url;
	private String time_left;
	private String jump_url;

	private String discount_info;
	private String superscript;

	/**
	 * Never null after the JSON constructor, but null after the no-argument one.
	 */
	private ArrayList<JPBrandsListGoodsBean> brandGoodsList;

	public String getBlock_type() {
		return block_type;
	}

	public void setBlock_type(String block_type) {
		this.block_type = block_type;
	}

	public JPBrandsListBean() {
	}

	/**
	 * json must not be null, or the first optString call throws a NullPointerException.
	 */
	public JPBrandsListBean(JSONObject json) {
		tabname = json.optString("tabname");
		brand_id = json.optString("brand_id");
		discount = json.optString("discount");
		logo_url = json.optString("logo_url");
		is_new = json.optInt("is_new");
		count = json.optString("count");
		rebate = json.optString("rebate");
		shop_name = json.optString("shop_name");
		banner_url = json.optString("banner_url");
		time_left = json.optString("time_left");
		jump_url = json.optString("jump_url");
		block_type = json.optString("block_type");

		discount_info = json.optString("discount_info");
		superscript = json.optString("superscript");

		// Created before reading goods, so an entry without a goods array yields an empty list
		// rather than null.
		brandGoodsList = new ArrayList<JPBrandsListGoodsBean>();
		JSONArray brandsGoodsInfo = json.optJSONArray("goods");

		if (brandsGoodsInfo != null) {
			for (int j = 0; j < brandsGoodsInfo.length(); j++) {
				// optJSONObject gives null for entries that are not objects, and those are
				// skipped, so goods [{...}, 5, {...}] yields two beans.
				JSONObject jsonObject = brandsGoodsInfo.optJSONObject(j);
				if (jsonObject != null) {
					brandGoodsList.add(new JPBrandsListGoodsBean(jsonObject));
				}
			}
		}
	}

	public String getTime_left() {
		return time_left;
	}

	public String getBanner_url() {
		return banner_url;
	}

	public String getDiscount() {
		return discount;
	}

	public String getLogo_url() {
		return logo_url;
	}

	public int getIs_new() {
		return is_new;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getRebate() {
		return rebate;
	}

	public String getShop_name() {
		return shop_name;
	}

	/**
	 * Returns the internal list itself, so callers that modify it change this bean.
	 */
	public ArrayList<JPBrandsListGoodsBean> getBrandGoodsList() {
		return brandGoodsList;
	}

	public String getTabname() {
		return tabname;
	}

	public String getJump_url() {
		return jump_url;
	}

	public String getDiscount_info() {
		return discount_info;
	}

	/**
	 * 角标
	 */

	public String getSuperscript() {
		return superscript;
	}


}
