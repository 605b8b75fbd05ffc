/*
 * Holds one shop goods line as a serializable bean, filled from a JSON object by the constructor
 * or field by field through the setters.
 */
package com.pelvolin.haohuo.sell.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class JPShopGoods implements Serializable {
    private static final long serialVersionUID = 1L;
    private String goods_id;
    private String av_zid;
    private String av_fid;
    private String title;
    private String av_zvalue;
    private String av_fvalue;
    /**
     * Both prices are kept as the strings the server sent, so formatting and arithmetic are left
     * to callers.
     */
    private String oprice;
    private String cprice;
    /**
     * optInt yields 0 when num is missing or not numeric, so a zero count can also mean absent
     * data.
     */
    private int num;
    /**
     * images is held as a single string, and the constructor does not split it.
     */
    private String images;

    /**
     * A null object returns early, leaving every string null and num at 0. Otherwise missing
     * string keys become empty strings rather than null.
     */
    public JPShopGoods(JSONObject json) {
        if (json == null) {
            return;
        }
        goods_id = json.optString("goods_id");
        av_zid = json.optString("av_zid");
        av_fid = json.optString("av_fid");
        title = json.optString("title");
        av_zvalue = json.optString("av_zvalue");
        av_fvalue = json.optString("av_fvalue");
        oprice = json.optString("oprice");
        cprice = json.optString("cprice");
        num = json.optInt("num");
        images = json.optString("images");
    }

    /**
     * Creates an empty item for callers that fill it through the setters.
     */
    public JPShopGoods() {

    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getAv_zid() {
        return av_zid;
    }

    public void setAv_zid(String av_zid) {
        this.av_zid = av_zid;
    }

    public String getAv_fid() {
        return av_fid;
    }

    public void setAv_fid(String av_fid) {
        this.av_fid = av_fid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getOprice() {
        return oprice;
    }

    public void setOprice(String oprice) {
        this.oprice = oprice;
    }

    public String getCprice() {
        return cprice;
    }

    public void setCprice(String cprice) {
        this.cprice = cprice;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
