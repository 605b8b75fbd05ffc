/*
 * Holds one purchasable variant of a goods item, identified by an outer and an inner specification
 * pair plus the server sku_id, along with its prices, stock, purchase tips and reminder data.
 * Instances come from three places: the JSONObject constructor for a full server object, the
 * six-argument constructor that fills only prices and specification values, or the empty
 * constructor followed by setters. Every field is a plain value with its own getter and setter,
 * and no method reads another field, so the object is a passive record that can be passed whole
 * because it is Serializable.
 */
package com.pelvolin.haohuo.sell.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class JPTemaiGoodsSku implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * Both prices are kept as the text the server sends and are never parsed here, so formatting
     * and arithmetic are left to callers.
     */
    private String price;
    private String cprice ;
    private String av_zvalue; //外层规格值
    private String av_fvalue; //内层规格值
    private int av_fid;//内层规格Id
    private int av_zid; //外层规格id
    /**
     * sa_id and si_id are only copied from the JSON keys of the same names and returned by their
     * getters.
     */
    private int sa_id;
    private int si_id;
    private String sku_id; //对应 服务器的sku_id
    private String av_zpic; //外层规格图片
    private String av_fpic; //内层规格图片
    private String good_rate;
    private int point;
    /**
     * An absent stock key reads as 0, so a missing stock cannot be told apart from a stock of
     * zero.
     */
    private int stock;
    private String stock_tips;
    private String buy_tips;
    private int buy_count;
    private int default_select_type;
    private int remind_code;
    private String remind_text;

    public int getRemind_code() {
        return remind_code;
    }

    public void setRemind_code(int remind_code) {
        this.remind_code = remind_code;
    }

    public String getRemind_text() {
        return remind_text;
    }

    public void setRemind_text(String remind_text) {
        this.remind_text = remind_text;
    }

    public int getSa_id() {
        return sa_id;
    }

    public void setSa_id(int sa_id) {
        this.sa_id = sa_id;
    }

    public int getSi_id() {
        return si_id;
    }

    public void setSi_id(int si_id) {
        this.si_id = si_id;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public int getAv_zid() {
        return av_zid;
    }

    public void setAv_zid(int av_zid) {
        this.av_zid = av_zid;
    }

    public int getAv_fid() {
        return av_fid;
    }

    public void setAv_fid(int av_fid) {
        this.av_fid = av_fid;
    }

    public String getAv_zvalue() {
        return av_zvalue;
    }

    public void setAv_zvalue(String av_zvalue) {
        this.av_zvalue = av_zvalue;
    }

    public String getAv_fvalue() {
        return av_fvalue;
    }

    public void setAv_fvalue(String av_fvalue) {
        this.av_fvalue = av_fvalue;
    }

    public String getAv_zpic() {
        return av_zpic;
    }

    public void setAv_zpic(String av_zpic) {
        this.av_zpic = av_zpic;
    }

    public String getAv_fpic() {
        return av_fpic;
    }

    public void setAv_fpic(String av_fpic) {
        this.av_fpic = av_fpic;
    }

    public String getCprice() {
        return cprice;
    }

    public void setCprice(String cprice) {
        this.cprice = cprice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGood_rate() {
        return good_rate;
    }

    public void setGood_rate(String good_rate) {
        this.good_rate = good_rate;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getStock_tips() {
        return stock_tips;
    }

    public void setStock_tips(String stock_tips) {
        this.stock_tips = stock_tips;
    }

    public String getBuy_tips() {
        return buy_tips;
    }

    public void setBuy_tips(String buy_tips) {
        this.buy_tips = buy_tips;
    }

    public int getBuy_count() {
        return buy_count;
    }

    public void setBuy_count(int buy_count) {
        this.buy_count = buy_count;
    }

    public int getDefault_select_type() {
        return default_select_type;
    }

    public void setDefault_select_type(int default_select_type) {
        this.default_select_type = default_select_type;
    }

    /**
     * Leaves every String field null and every int 0 until setters run, unlike the JSON
     * constructor, which stores empty strings for absent keys.
     */
    public JPTemaiGoodsSku(){

    }

    /**
     * Copies each field from the key of the same name; optInt yields 0 and optString an empty
     * string for an absent key, so no String field is left null. The object must not be null,
     * since it is dereferenced without a check.
     */
    public JPTemaiGoodsSku(JSONObject jsonObject){
        this.sa_id = jsonObject.optInt("sa_id");
        this.si_id = jsonObject.optInt("si_id");
        this.sku_id = jsonObject.optString("sku_id");
        this.av_zid = jsonObject.optInt("av_zid");
        this.av_fid = jsonObject.optInt("av_fid");
        this.av_zvalue = jsonObject.optString("av_zvalue");
        this.av_fvalue = jsonObject.optString("av_fvalue");
        this.av_zpic = jsonObject.optString("av_zpic");
        this.av_fpic = jsonObject.optString("av_fpic");
        this.cprice = jsonObject.optString("cprice");
        this.price = jsonObject.optString("price");
        this.good_rate = jsonObject.optString("good_rate");
        this.point = jsonObject.optInt("point");
        this.stock = jsonObject.optInt("stock");
        this.stock_tips = jsonObject.optString("stock_tips");
        this.buy_tips = jsonObject.optString("buy_tips");
        this.buy_count = jsonObject.optInt("buy_count");
        this.default_select_type = jsonObject.optInt("default_select_type");
        this.remind_code = jsonObject.optInt("remind_code");
        this.remind_text = jsonObject.optString("remind_text");
    }

    /**
     * Sets only the two prices and the outer and inner ids and values; sku_id, stock and the rest
     * keep null or 0. The argument order puts av_zid before av_fid, so ("9.9", "19.9", "Red",
     * "XL", 3, 7) gives av_zid 3 and av_fid 7.
     */
    public JPTemaiGoodsSku(String price, String cprice, String av_zvalue,
                           String av_fvalue, int av_zid, int av_fid) {
        super();
        this.price = price;
        this.cprice = cprice;
        this.av_zvalue = av_zvalue;
        this.av_fvalue = av_fvalue;
        this.av_fid = av_fid;
        this.av_zid = av_zid;
    }
}
