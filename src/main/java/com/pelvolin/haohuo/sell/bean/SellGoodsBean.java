/*
 * Extends GoodsBean with order-line data: remaining purchase limit, refund entry link, sku id,
 * order id, a JPTemaiGoodsSku holding prices and specifications, and a wdsh flag. The JSON
 * constructor runs the GoodsBean JSON constructor first and then sets inherited and own fields
 * from the same object, so the values read here win. The six-argument constructor instead fills
 * only the basic goods fields and the given sku.
 */
package com.pelvolin.haohuo.sell.bean;

import com.pelvolin.haohuo.goods.bean.GoodsBean;

import java.io.Serializable;

import org.json.JSONObject;

public class SellGoodsBean extends GoodsBean implements Serializable{
	private static final long serialVersionUID = 1L;
	private int left_num;//限购数量
	private String refundEntryUrl;
	private String sku_id;
	private String boid;//订单id
    private JPTemaiGoodsSku sku; //规格
    /**
     * Starts false and changes only through setWdsh; neither constructor reads it.
     */
    private boolean wdsh = false;
	public JPTemaiGoodsSku getSku() {
		return sku;
	}
	
	public String getSku_id() {
		return sku_id;
	}

	public void setSku_id(String sku_id) {
		this.sku_id = sku_id;
	}

	public void setSku(JPTemaiGoodsSku sku) {
		this.sku = sku;
	}
	
	public int getLeft_num() {
		return left_num;
	}

	public SellGoodsBean(JSONObject json){
        super(json);
        goods_id = json.optString("goods_id");
        goods_title = json.optString("title");
        real_price = json.optString("real_price");
        num = json.optInt("num");
        images = json.optString("images");
        goods_status = json.optInt("goods_status");
        // The sku's price comes from the oprice key, not price, and its own sku_id stays null; the
        // server sku_id is stored on this bean instead.
        sku = new JPTemaiGoodsSku(json.optString("oprice"), json.optString("cprice"), json.optString("av_zvalue"), json.optString("av_fvalue"), json.optInt("av_zid"), json.optInt("av_fid"));
		sgid = json.optInt("sgid");
		sgrefund = json.optInt("sgrefund");
		is_show_btn = json.optInt("is_show_btn");
		draw_btn_desc = json.optString("draw_btn_desc");
		is_sale_back = json.optInt("is_sale_back");
		goods_send = json.optInt("goods_send");
		is_seven_day = json.optInt("is_seven_day");
		sale_back_msg = json.optString("sale_back_msg");
		left_num = json.optInt("left_num");
		refundEntryUrl = json.optString("refundEntryUrl");
		
		sku_id = json.optString("sku_id");
		av_zvalue = json.optString("av_zvalue");
		av_fvalue = json.optString("av_fvalue");
		
		boid = json.optString("boid");
	}
	/**
	 * Parses no JSON, so boid, sku_id, left_num and refundEntryUrl keep their defaults of null or
	 * 0.
	 */
	public SellGoodsBean(String goods_id,int num,String goods_title,String goods_price,String images,JPTemaiGoodsSku sku){
		this.goods_id = goods_id;
		this.num = num;
		this.goods_title = goods_title;
		this.goods_price = goods_price;
		this.images = images;
		this.sku = sku;
	}
	public boolean isWdsh() {
		return wdsh;
	}

	public void setWdsh(boolean wdsh) {
		this.wdsh = wdsh;
	}
	
	public String getRefundEntryUrl() {
		return refundEntryUrl;
	}
	public String getBoid(){
		return boid;
	}

}
