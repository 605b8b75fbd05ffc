/*
 * Copies the seven WeChat prepay fields out of a JSONObject once, at construction, and exposes
 * them read-only. Every value, timestamp included, is kept as a string; nothing here converts or
 * checks them.
 */
package com.pelvolin.haohuo.sell.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The WeChat prepay data an order's "pay_package" carries, under the WeChat key names; pkg is
 * the "package" value.
 */
public class PayPackageBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String appid;
    private String partnerid;
    private String prepayid;
    private String pkg;
    private String noncestr;
    private String timestamp;
    private String sign;

    /**
     * Missing keys give "".
     */
    public PayPackageBean(JSONObject json) {
        // No null check: a null json throws NullPointerException.
        appid = json.optString("appid");
        partnerid = json.optString("partnerid");
        prepayid = json.optString("prepayid");
        // "package" is a Java keyword, so the value is stored as pkg.
        pkg = json.optString("package");
        noncestr = json.optString("noncestr");
        timestamp = json.optString("timestamp");
        sign = json.optString("sign");
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPkg() {
        return pkg;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
