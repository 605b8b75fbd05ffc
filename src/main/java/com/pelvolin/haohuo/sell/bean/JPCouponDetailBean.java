/*
 * Parses one goods-page coupon from a JSONObject. Only status and status_txt have setters, so they
 * are the only fields that can change after parsing. Unlike most beans here, it is not
 * Serializable and has no null check.
 */
package com.pelvolin.haohuo.sell.bean;

import org.json.JSONObject;

/**
 * One coupon of the goods-page coupon list. status: 1 claimable, 2 claimed, 3 none left,
 * 4 claiming.
 */
public class JPCouponDetailBean {

    private String coupon_id;
    private String money;
    private String content;
    private String expire_time;
    private int status;
    private String status_txt;

    /**
     * Missing keys give "" and 0.
     */
    public JPCouponDetailBean(JSONObject json) {
        // A null json throws NullPointerException here.
        coupon_id = json.optString("coupon_id");
        money = json.optString("money");
        content = json.optString("content");
        expire_time = json.optString("expire_time");
        // optInt gives 0 for a missing or non-numeric status, which is none of the values 1 to 4
        // listed above.
        status = json.optInt("status");
        status_txt = json.optString("status_txt");
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getMoney() {
        return money;
    }

    public String getContent() {
        return content;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_txt() {
        return status_txt;
    }

    public void setStatus_txt(String status_txt) {
        this.status_txt = status_txt;
    }
}
