/*
 * Holds what a payment-result screen needs to offer sharing: a display type, button and share text
 * fields from a nested share object, and an Advertisement built from a nested ads object. The
 * JSONObject constructor reads the top-level show_type first, then the share block if present, and
 * then always creates the Advertisement. The empty constructor leaves everything null for the
 * setters to fill.
 */
package com.pelvolin.haohuo.sell.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class PayResultShareBean implements Serializable{
    private static final long serialVersionUID = 1L;
    private Advertisement ads;
    private String show_type;//1:present_goods（图片商品指南），2：share_color_box(彩盒)，3：share_red_pack(拼手气红包)
    private String btn_title;//分享按钮的名称
    private String content;//显示的文字（分红包）
    private String is_show_share;//是否显示分享按钮
    private String pepole_num;//分包人数
    private String share_content;//分享的内容，即弹窗的内容
    private String share_image;//分享的图片
    private String share_text;//分享的标题
    /**
     * Read from the nested share object like the other share fields.
     */
    private String share_url;
    public PayResultShareBean(){

    }
    public PayResultShareBean(JSONObject json){
        // With no JSON every field, ads included, stays null.
        if (json == null)return;
        show_type = json.optString("show_type");
        JSONObject share = json.optJSONObject("share");
        // The share block is optional; when it is absent all eight share fields stay null, while
        // show_type has already been read from the top level.
        if (share != null){
        	btn_title = share.optString("btn_title");
            content = share.optString("content");
            is_show_share = share.optString("is_show_share");
            pepole_num = share.optString("pepole_num");
            share_content = share.optString("share_content");
            share_image = share.optString("share_image");
            share_text = share.optString("share_text");
            share_url = share.optString("share_url");
        }
        // Runs whether or not share was present; when the response has no ads object,
        // optJSONObject gives null and that null is passed to the Advertisement constructor, so
        // ads is created in both cases.
        ads = new Advertisement(json.optJSONObject("ads"));

    }

    public String getShow_type() {
        return show_type;
    }
    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }
    public String getBtn_title() {
        return btn_title;
    }
    public void setBtn_title(String btn_title) {
        this.btn_title = btn_title;
    }


    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getIs_show_share() {
        return is_show_share;
    }
    public void setIs_show_share(String is_show_share) {
        this.is_show_share = is_show_share;
    }
    public String getPepole_num() {
        return pepole_num;
    }
    public void setPepole_num(String pepole_num) {
        this.pepole_num = pepole_num;
    }
    public String getShare_content() {
        return share_content;
    }
    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }
    public String getShare_image() {
        return share_image;
    }
    public void setShare_image(String share_image) {
        this.share_image = share_image;
    }
    public String getShare_text() {
        return share_text;
    }
    public void setShare_text(String share_text) {
        this.share_text = share_text;
    }
    public String getShare_url() {
        return share_url;
    }
    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
    public Advertisement getAds() {
        return ads;
    }
    public void setAds(Advertisement ads) {
        this.ads = ads;
    }



}
