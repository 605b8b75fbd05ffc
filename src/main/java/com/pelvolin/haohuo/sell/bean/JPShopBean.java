/*
 * Parses one shop's JSON object into a serializable bean: money and explanation strings, the
 * shop's goods as SellGoodsBean items, and the gift object kept as raw JSON. The constructor
 * delegates to init, which does nothing for a null object and so leaves every field null. Apart
 * from setShop_id, the class exposes getters only.
 */
package com.pelvolin.haohuo.sell.bean;

import com.pelvolin.lib.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JPShopBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private String shop_id;
	private String shop_name;
	/**
	 * Money values are kept as the strings sent, and no arithmetic happens here.
	 */
	private String coupon_money;
	private String order_amount;
	private String pay_amount;
	private String postage;
	private String user_note;
	private String postage_explain;
	private String coupon_explain;
	private String reduce_money;

	/**
	 * Kept unparsed, so readers must interpret the gift JSON themselves; it is null when the key
	 * is absent.
	 */
	private JSONObject gift;
	private ArrayList<SellGoodsBean> goods;

	public JPShopBean(JSONObject jsonOjbect) {
		init(jsonOjbect);
	}

	private void init(JSONObject jsonOjbect) {
		if (null != jsonOjbect) {
			shop_id = jsonOjbect.optString("shop_id");
			shop_name = jsonOjbect.optString("shop_name");
			coupon_money = jsonOjbect.optString("coupon_money");
			order_amount = jsonOjbect.optString("order_amount");
			pay_amount = jsonOjbect.optString("pay_amount");
			postage = jsonOjbect.optString("postage");
			postage_explain = jsonOjbect.optString("postage_explain");
			user_note = jsonOjbect.optString("user_note");
			coupon_explain = jsonOjbect.optString("coupon_explain");
			reduce_money = jsonOjbect.optString("reduce_money");

			// goods stays null, not empty, when the array is missing or Utils.isEmpty reports it
			// empty.
			JSONArray array = jsonOjbect.optJSONArray("goods");
			if (!Utils.isEmpty(array)) {
				goods = new ArrayList<SellGoodsBean>();

				JSONObject json;
				SellGoodsBean good;
				for (int i = 0; i < array.length(); i++) {
					json = array.optJSONObject(i);
					good = new SellGoodsBean(json);
					if (null != good) {
						goods.add(good);
					}
				}

			}
			gift = jsonOjbect.optJSONObject("gift");
		}
	}

    public JSONObject getGift() {
        return gift;
    }

    /**
     * getShopId and getShop_id both return shop_id, just as getShopName returns shop_name.
     */
    public String getShopId() {
        return shop_id;
    }

    public String getShopName() {
        return shop_name;
    }

    public ArrayList<SellGoodsBean> getGoods() {
        return goods;
    }

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getCoupon_money() {
		return coupon_money;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public String getPay_amount() {
		return pay_amount;
	}

	public String getPostage() {
		return postage;
	}

	public String getUser_note() {
		return user_note;
	}

	public String getPostage_explain() {
		return postage_explain;
	}

	public String getReduce_money() {
		return reduce_money;
	}

	public String getCoupon_explain() {
		return coupon_explain;
	}
}
