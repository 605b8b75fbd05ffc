/*
 * Turns one activity entry from a JSON response into a group of cart goods that all carry the same
 * activity position and last-activity flag. Each good is built by JPShoppingBagGoods from its own
 * JSON object, marked as not history, and marked as first or last in the group by its index. The
 * JSONObject form also reads the activity's texts, tag, link and amounts; the JSONArray form reads
 * only the goods.
 */
package com.pelvolin.haohuo.sell.bean;

import com.pelvolin.lib.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityGoods implements Serializable {

	/**
	 * Leaves every field at its default, so getCart_goods returns null.
	 */
	public ActivityGoods() {

	}

	private static final long serialVersionUID = 1L;

	private List<JPShoppingBagGoods> cart_goods;
	private int activity_id;
	private String activity_price;
	private String activity_line1;
	private String activity_line2;
	private String activity_url;
	private String activity_tag;
	private int activity_title_position;
	private String activity_reduce_money;// 优惠的金额

	/**
	 * A null json returns early with cart_goods still null. The key activity_shared fills line1
	 * and activity_more_need fills line2; missing numbers read as 0.
	 */
	public ActivityGoods(JSONObject json, int activity_position, boolean isAcitivityLast) {
		if (json == null) {
			return;
		}

		activity_id = json.optInt("activity_id");
		activity_price = json.optString("activity_price");
		activity_line1 = json.optString("activity_shared");
		activity_line2 = json.optString("activity_more_need");
		activity_url = json.optString("activity_url");
		activity_tag = json.optString("activity_tag");
		activity_title_position = json.optInt("activity_title_position");
		activity_reduce_money = json.optString("activity_reduce_money");

		cart_goods = new ArrayList<JPShoppingBagGoods>();
		JSONArray goodsArray = json.optJSONArray("cart_goods");
		if (!Utils.isEmpty(goodsArray)) {
			for (int i = 0, len = goodsArray.length(); i < len; i++) {
				JPShoppingBagGoods bean = new JPShoppingBagGoods(goodsArray.optJSONObject(i));
				bean.setActivity_position(activity_position);
				bean.setAcitivityLast(isAcitivityLast);
				bean.setHistory(false);
				// Example: with three goods, index 0 is marked first and index 2 last; a single
				// good is marked both first and last.
				if (i == 0) {
					bean.setFirst(true);
				}
				if (i == len - 1) {
					bean.setLast(true);
				}
				// This flag depends on activity_id, which is read at the top of the constructor,
				// so it must stay after that read.
				if (activity_id != 0) {
					bean.setActivityGoods(true);
				}
				cart_goods.add(bean);

			}
		}

	}

	/**
	 * Builds cart_goods from a bare array; the activity fields keep their defaults.
	 */
	public ActivityGoods(JSONArray json, int activity_position, boolean isAcitivityLast) {
		if (json == null) {
			return;
		}

		cart_goods = new ArrayList<JPShoppingBagGoods>();

		if (!Utils.isEmpty(json)) {
			for (int i = 0, len = json.length(); i < len; i++) {
				JPShoppingBagGoods bean = new JPShoppingBagGoods(json.optJSONObject(i));
				bean.setActivity_position(activity_position);
				bean.setAcitivityLast(isAcitivityLast);
				bean.setHistory(false);
				if (i == 0) {
					bean.setFirst(true);
				}
				if (i == len - 1) {
					bean.setLast(true);
				}
				if (activity_id != 0) {
					bean.setActivityGoods(true);
				}
				cart_goods.add(bean);

			}

		}

	}

	public int getActivity_title_position() {
		return activity_title_position;
	}

	public String getActivity_tag() {
		return activity_tag;
	}

	public int getActivity_id() {
		return activity_id;
	}

	public String getActivity_line1() {
		return activity_line1;
	}

	public String getActivity_line2() {
		return activity_line2;
	}

	public String getActivity_url() {
		return activity_url;
	}

	public List<JPShoppingBagGoods> getCart_goods() {
		return cart_goods;
	}

}
