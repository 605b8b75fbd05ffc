/*
 * Parses the order confirmation response in one pass of the JSON constructor. It reads the cart
 * count and timing, one JPShopInfo per shop, and the price and coupon strings. The payment methods
 * become MethodBean items, and the address block supplies a count, a limit and a JPDeliverInfo
 * list. The express block supplies titles, tips and CompanyBean carriers. Nested arrays are turned
 * into beans element by element, in input order, and the empty constructor leaves every field
 * unset.
 */
package com.pelvolin.haohuo.sell.bean;

import com.pelvolin.haohuo.goods.bean.JPDeliverInfo;
import com.pelvolin.lib.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JPOrderConfirmBean implements Serializable{

	private static final long serialVersionUID = 1L;

	private int cart_sku;//所有店铺的商品总数量
	private long cart_time_out;
	private long server_current_time;
	private List<JPShopInfo> info;//店铺信息列表
	private String real_price;
	private String activity_ids;
	/**
	 * Public, so it can be changed directly as well as through code that reads it.
	 */
	public String coupon_price;//优惠券元价格
	public int valid_coupon_num;//有无优惠券，优惠券数量
	private String coupon_explain;//优惠券的描述
	private String cart_price;//店铺商品总价，
	private String order_free;//包邮提示

	private String total_reduce_money;//订单优惠总额
	private String express_desc;  //快递方式描述
	
	private List<MethodBean> pay_way_list;
	private List<JPDeliverInfo> addressList;

	/**
	 * The fields from count through limitTips come from the address object, and the fields from
	 * leftTitle through companyList come from the express object.
	 */
	private int count;
	private int limitNum;
	private String limitTips;
	private String leftTitle;
	private String rightTitle;
	private String bottomTips;
	private List<CompanyBean> companyList;

	public List<JPDeliverInfo> getAddressList() {
		return addressList;
	}
	public void setAddressList(List<JPDeliverInfo> addressList) {
		this.addressList = addressList;
	}

	public JPOrderConfirmBean(){

	}
	/**
	 * With null input every list stays null. Otherwise info, pay_way_list and addressList are
	 * always created, even when their arrays are absent, while companyList is created only for a
	 * non-empty company array.
	 */
	public JPOrderConfirmBean(JSONObject jsonObject){
		if(jsonObject == null){
			return;
		}
		cart_sku = jsonObject.optInt("cart_sku");
		cart_time_out = jsonObject.optLong("cart_time_out");
		server_current_time = jsonObject.optLong("server_current_time");
		if(info == null){
			info = new ArrayList<JPShopInfo>();
		}
		
		JPShopInfo shopInfo = null;
		JSONArray infoObject = jsonObject.optJSONArray("info");
		// An element that is not an object yields null from optJSONObject, and a JPShopInfo is
		// still built from that null and added.
		if(!Utils.isEmpty(infoObject)){
			for(int i=0;i<infoObject.length();i++){
				shopInfo = new JPShopInfo(infoObject.optJSONObject(i));
				info.add(shopInfo);
			}
		}
		// Prices and coupon text are kept as the server's strings without parsing; a missing key
		// gives an empty string.
		real_price = jsonObject.optString("real_price");
		coupon_price = jsonObject.optString("coupon_price");
		// valid_coupon_num is 0 both when there are no coupons and when the key is missing.
		valid_coupon_num = jsonObject.optInt("valid_coupon_num");
		cart_price = jsonObject.optString("cart_price");
		activity_ids = jsonObject.optString("activity_ids");
		coupon_explain = jsonObject.optString("coupon_explain");
		total_reduce_money = jsonObject.optString("total_reduce_money");
		order_free = jsonObject.optString("order_free");
		express_desc = jsonObject.optString("express_desc");
		
		// Each payment entry becomes a MethodBean, kept in server order.
		JSONArray payList = jsonObject.optJSONArray("pay_way_list");
		pay_way_list = new ArrayList<MethodBean>();
		if(!Utils.isEmpty(payList)){
			for(int i=0;i<payList.length();i++){
				MethodBean methodBean = new MethodBean(payList.optJSONObject(i));
				pay_way_list.add(methodBean);
			}
		}

		// addressList is reset here even without an address object, so callers get an empty list;
		// in that case count and limitNum stay 0 and limitTips stays null.
		addressList=new ArrayList<JPDeliverInfo>();
		JSONObject addressObj=jsonObject.optJSONObject("address");
		if(addressObj != null){
			// count and limitNum are taken as the server sends them; the size of the list is not
			// compared with them.
			count=addressObj.optInt("count");
			limitNum=addressObj.optInt("limitNum");
			limitTips=addressObj.optString("limitTips");
			JSONArray addressListJson = addressObj.optJSONArray("list");
			if(!Utils.isEmpty(addressListJson)){
				for(int i=0;i<addressListJson.length();i++){
					JPDeliverInfo deliverInfo = new JPDeliverInfo(addressListJson.optJSONObject(i));
					addressList.add(deliverInfo);
				}
			}

		}

		// Without an express object, leftTitle, rightTitle and bottomTips stay null. Without an
		// express object, or with an empty company array, companyList stays null, so
		// getCompanyList returns null in those cases.
		JSONObject expressObj = jsonObject.optJSONObject("express");
		if (expressObj != null) {
			leftTitle = expressObj.optString("leftTitle");
			rightTitle = expressObj.optString("rightTitle");
			bottomTips = expressObj.optString("bottomTips");
			JSONArray companyListJson = expressObj.optJSONArray("company");
			if (!Utils.isEmpty(companyListJson)) {
				companyList = new ArrayList<>();
				for (int i = 0; i < companyListJson.length(); i++) {
					CompanyBean company = new CompanyBean(companyListJson.optJSONObject(i));
					companyList.add(company);
				}
			}
		}
	}
	public int getCart_sku() {
		return cart_sku;
	}
	public void setCart_sku(int cart_sku) {
		this.cart_sku = cart_sku;
	}
	public long getCart_time_out() {
		return cart_time_out;
	}
	public void setCart_time_out(long cart_time_out) {
		this.cart_time_out = cart_time_out;
	}
	public long getServer_current_time() {
		return server_current_time;
	}
	public void setServer_current_time(long server_current_time) {
		this.server_current_time = server_current_time;
	}
	public List<JPShopInfo> getInfo() {
		return info;
	}
	public void setInfo(List<JPShopInfo> info) {
		this.info = info;
	}
	public String getReal_price() {
		return real_price;
	}
	public void setReal_price(String real_price) {
		this.real_price = real_price;
	}
	public String getActivity_ids() {
		return activity_ids;
	}
	public void setActivity_ids(String activity_ids) {
		this.activity_ids = activity_ids;
	}
	
	public String getCoupon_explain() {
		return coupon_explain;
	}
	public void setCoupon_explain(String coupon_explain) {
		this.coupon_explain = coupon_explain;
	}
	public List<MethodBean> getPay_way_list() {
		return pay_way_list;
	}
	public void setPay_way_list(List<MethodBean> pay_way_list) {
		this.pay_way_list = pay_way_list;
	}
	public String getCart_price() {
		return cart_price;
	}
	public void setCart_price(String cart_price) {
		this.cart_price = cart_price;
	}
	public String getOrder_free() {
		return order_free;
	}
	public void setOrder_free(String order_free) {
		this.order_free = order_free;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getLimitNum() {
		return limitNum;
	}
	public void setLimitNum(int limitNum) {
		this.limitNum = limitNum;
	}
	public String getLimitTips() {
		return limitTips;
	}
	public void setLimitTips(String limitTips) {
		this.limitTips = limitTips;
	}
	public String getTotal_reduce_money() {
		return total_reduce_money;
	}
	public void setTotal_reduce_money(String total_reduce_money) {
		this.total_reduce_money = total_reduce_money;
	}
	public String getExpress_desc() {
		return express_desc;
	}
	public void setExpress_desc(String express_desc) {
		this.express_desc = express_desc;
	}

	public String getRightTitle() {
		return rightTitle;
	}

	public void setRightTitle(String rightTitle) {
		this.rightTitle = rightTitle;
	}

	public String getLeftTitle() {
		return leftTitle;
	}

	public void setLeftTitle(String leftTitle) {
		this.leftTitle = leftTitle;
	}

	public String getBottomTips() {
		return bottomTips;
	}

	public void setBottomTips(String bottomTips) {
		this.bottomTips = bottomTips;
	}

	public List<CompanyBean> getCompanyList() {
		return companyList;
	}

	public void setCompanyList(List<CompanyBean> companyList) {
		this.companyList = companyList;
	}
}
