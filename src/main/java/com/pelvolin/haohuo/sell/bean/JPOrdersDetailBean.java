/*
 * Extends the base order parse with the detail data for one order. It reads the pay package, the
 * shops with their goods, the payment methods, the express block as a JPLogisticsBean and the
 * cancel reasons. It also reads the refund target, the reduce total, the re-buy flag, the customer
 * service entry and the edit-address button state. The cancel button JSON, a comment map and the
 * shop contact come last. The base constructor runs first, and init then reads everything from the
 * same JSON once. Nested objects become beans only when present, so several getters can return
 * null.
 */
package com.pelvolin.haohuo.sell.bean;

import com.pelvolin.lib.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JPOrdersDetailBean extends JPOrderBaseBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private PayPackageBean payPkg;
	private List<JPShopBean> shops ;
	private JPLogisticsBean logistic;
	private PaymethodBean paymethod;
	/**
	 * Created up front, so it is empty rather than null when cancelReasons is absent.
	 */
	private List<ReasonBean> cancelReasons = new ArrayList<ReasonBean>();
	private String total_reduce_money;
	private int show_re_buy;
	private JSONObject showCancelBtn;
	public ShopContact mShoContact;//联系方式
	private Map<String, String> order_comment;//商品评价
	public Map<String, String> status_data = new HashMap<String, String>();
	public Map<String, String> refundDirection = new HashMap<String, String>();
	private String customerServiceEnty ;
	private int showEditAddrBtn_status ;//是否展示修改地址的按钮
	private String showEditAddrBtn_msg ;//修改地址按钮的提示

	/**
	 * 构造函数
	 * @param jsonObject json数据
	 */
	public JPOrdersDetailBean(JSONObject jsonObject) {
		super(jsonObject);
		// Together with the check in init, this means a null object leaves every field of this
		// class at its default.
		if(jsonObject != null){
			init(jsonObject);
		}
	}
	
	private void init(JSONObject jsonObject) {
		if(jsonObject == null){
			return;
		}
		JSONObject pkgObject = jsonObject.optJSONObject("pay_package");
		if(pkgObject != null){
			payPkg = new PayPackageBean(pkgObject);
		}

		JSONArray array = jsonObject.optJSONArray("shop_goods");
		// shops is created only for a non-empty shop_goods array, so getShops returns null
		// otherwise.
		if(!Utils.isEmpty(array)){
			shops = new ArrayList<JPShopBean>();
			JPShopBean shop;
			for(int i=0;i<array.length();i++){
				JSONObject jsonOjbect = array.optJSONObject(i);
				shop = new JPShopBean(jsonOjbect);
				if(shop != null){
					shops.add(shop);
				}
			}
		}

		JSONArray pbs = jsonObject.optJSONArray("pay_way_list");
		if(!Utils.isEmpty(pbs)){
			paymethod = new PaymethodBean(pbs);
		}

		JSONObject logisticJson = jsonObject.optJSONObject("express");
		if(logisticJson != null){
			logistic = new JPLogisticsBean(logisticJson);
		}
		
		JSONArray reasons = jsonObject.optJSONArray("cancelReasons");
		if(!Utils.isEmpty(reasons)){
			ReasonBean reason;
			for(int i=0;i<reasons.length();i++){
				JSONObject jsonOjbect = reasons.optJSONObject(i);
				reason = new ReasonBean(jsonOjbect);
				if(reason != null){
					cancelReasons.add(reason);
				}
			}
		}
		/**
		 * 退款到哪解析
		 */
		JSONObject jObj = jsonObject.optJSONObject("refundDirection");
		// isShow is kept as a string and is empty when its key is missing.
		if(jObj!=null){
			refundDirection.put("isShow", jObj.optString("isShow"));
			refundDirection.put("subject", jObj.optString("subject"));
			refundDirection.put("desc", jObj.optString("desc"));
		}

		total_reduce_money = jsonObject.optString("total_reduce_money");
		show_re_buy = jsonObject.optInt("show_re_buy",0);
		// The JSON key is customerServiceEntry, spelled differently from the field.
		customerServiceEnty = jsonObject.optString("customerServiceEntry");
		JSONObject showEditAddrBtn = jsonObject.optJSONObject("showEditAddrBtn");
		if(showEditAddrBtn != null){
			// Without a showEditAddrBtn object, the status stays 0 and the message stays null.
			showEditAddrBtn_status = showEditAddrBtn.optInt("status",0);
			showEditAddrBtn_msg = showEditAddrBtn.optString("tips");
		}
		// Kept as raw JSON for the caller to read, or null when absent.
		showCancelBtn = jsonObject.optJSONObject("showCancelBtn");

		// The map is always created here, so getOrder_comment returns an empty map, not null, when
		// the object is absent.
		order_comment = new HashMap<>();
		JSONObject orderComment = jsonObject.optJSONObject("order_comment");
		if (orderComment != null) {
			order_comment.clear();
			order_comment.put("text", orderComment.optString("text"));
			order_comment.put("url", orderComment.optString("url"));
			// isCommented is read as an int and turned into a string, so a missing key gives "0"
			// and a value of 1 gives "1"; JPOrdersBean instead keeps the server's string.
			order_comment.put("isCommented", "" + orderComment.optInt("isCommented"));
		}

		//获取联系方式
		JSONObject shop_contactJs = jsonObject.optJSONObject("shop_contact");
		// mShoContact stays null when there is no shop_contact object.
		if(shop_contactJs != null){
			mShoContact = new ShopContact(shop_contactJs);
		}
		
	}

	public Map<String, String> getOrder_comment() {
		return order_comment;
	}

	public void setOrder_comment(Map<String, String> order_comment) {
		this.order_comment = order_comment;
	}

	public JSONObject getShowCancelBtn() {
		return showCancelBtn;
	}

	public String getCustomerServiceEnty() {
		return customerServiceEnty;
	}

	public Map<String, String> getRefundDirection() {
		return refundDirection;
	}

	public int getShow_re_buy() {
		return show_re_buy;
	}

	public PayPackageBean getPayPkg() {
		return payPkg;
	}

	public List<JPShopBean> getShops() {
		return shops;
	}

	public JPLogisticsBean getLogistic() {
		return logistic;
	}

	public PaymethodBean getPaymethod() {
		return paymethod;
	}

	public List<ReasonBean> getCancelReasons() {
		return cancelReasons;
	}

	public String getTotal_reduce_money() {
		return total_reduce_money;
	}

	public int getShowEditAddrBtn_status() {
		return showEditAddrBtn_status;
	}

	public String getShowEditAddrBtn_msg() {
		return showEditAddrBtn_msg;
	}
}
