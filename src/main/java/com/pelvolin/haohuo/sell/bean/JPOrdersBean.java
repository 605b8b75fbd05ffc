/*
 * Extends the base order parse with one order's extras: a re-buy flag, an optional pay package,
 * the goods as SellGoodsBean items and a comment map with text, url and isCommented. The base
 * constructor runs first, then init reads these fields from the same JSON.
 */
package com.pelvolin.haohuo.sell.bean;

import com.pelvolin.lib.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JPOrdersBean extends JPOrderBaseBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private ArrayList<SellGoodsBean> goods;
	private PayPackageBean payPkg;
	private Map<String, String> show_order_comment;
	private int show_re_buy;
	
	public JPOrdersBean(JSONObject jsonObject) {
		super(jsonObject);
		init(jsonObject);
	}

	/**
	 * Public, so a second call rebuilds goods and the comment map but replaces payPkg only when
	 * the new JSON has one.
	 */
	public void init(JSONObject jsonObject){

		if(jsonObject != null){	
			show_re_buy = jsonObject.optInt("show_re_buy",0);
			//解析套餐数据
			JSONObject pkgObject = jsonObject.optJSONObject("pay_package");
			if(pkgObject != null){
				payPkg = new PayPackageBean(pkgObject);
			}
			//解析商品数据
			JSONArray array = jsonObject.optJSONArray("goods");
			// goods is a fresh list whenever the input is not null, so it is empty rather than
			// null when there is no goods array.
			goods = new ArrayList<SellGoodsBean>();
			if(!Utils.isEmpty(array)){
				for(int i=0;i<array.length();i++){
					JSONObject json = array.optJSONObject(i);
					SellGoodsBean good = new SellGoodsBean(json);
					if(good != null){
						goods.add(good);
					}
				}
				
				if(goods !=null && !goods.isEmpty()){
					setGoods(goods);
				}
			}
		}

		// Built even for null input, so getShow_order_comment never returns null after
		// construction; isCommented keeps the server's string.
		show_order_comment = new HashMap<>();
		JSONObject orderComment = jsonObject != null ? jsonObject.optJSONObject("show_order_comment") : null;
		if (orderComment != null) {
			show_order_comment.clear();
			show_order_comment.put("text", orderComment.optString("text"));
			show_order_comment.put("url", orderComment.optString("url"));
			show_order_comment.put("isCommented", orderComment.optString("isCommented"));
		}
	}

	@Override
	public Map<String, String> getShow_order_comment() {
		return show_order_comment;
	}

	public int getShow_re_buy() {
		return show_re_buy;
	}

	public PayPackageBean getPayPkg() {
		return payPkg;
	}

	public void setPayPkg(PayPackageBean payPkg) {
		this.payPkg = payPkg;
	}

	public ArrayList<SellGoodsBean> getGoods() {
		return goods;
	}

	public void setGoods(ArrayList<SellGoodsBean> goods) {
		this.goods = goods;
	}
}
