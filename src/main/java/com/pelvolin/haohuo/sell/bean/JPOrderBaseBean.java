/*
 * Parses one order's shared fields from a JSONObject in the constructor. Afterwards only
 * server_current_time can change, because it is the only field with a setter. Money amounts stay
 * strings, while the three times are longs read with optLong. Subclasses extend it and can
 * override getShow_order_comment, whose base answer is null.
 */
package com.pelvolin.haohuo.sell.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fields shared by an order-list entry (JPOrdersBean) and an order detail (JPOrdersDetailBean).
 * The order state sits in status{ code, msg, content }. expire_time, waitdeal_expire_time and
 * server_current_time are compared with each other, so they share one unit.
 */
public class JPOrderBaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String order_no;
    private String seller_id;
    /**
     * Initialised at declaration so it is never null. After a null json or a missing status object
     * it is empty, and get("code") then returns null.
     */
    private Map<String, String> status = new HashMap<String, String>();
    private String pay_no;
    private String pay_type;
    private String pay_type_name;
    private String pay_amount;
    private String order_amount;
    private String postage;
    private String coupon_amount;
    private String create_time;
    /**
     * optLong gives 0 for a missing or non-numeric value. Compared with a real
     * server_current_time, a missing expire time therefore looks long past.
     */
    private long expire_time;
    private long waitdeal_expire_time;
    private long server_current_time;
    /**
     * optInt flags, 0 when the key is missing.
     */
    private int show_remind_delivery;
    private int delete_status;
    private String deliver_status;
    private String question_url;
    private String user;
    private String mobile;
    private String pca;
    private String address;
    /**
     * Kept as the raw string the server sends; it is not parsed here.
     */
    private String server_jsonstr;

    /**
     * A null json leaves every field at its default and status empty. The status map gets its
     * keys only when a "status" object is present.
     */
    public JPOrderBaseBean(JSONObject json) {
        if (json == null) {
            return;
        }
        order_no = json.optString("order_no");
        seller_id = json.optString("seller_id");
        // optJSONObject returns null when status is absent or is not an object, for example a
        // plain string, and then the map stays empty.
        JSONObject statusObj = json.optJSONObject("status");
        if (statusObj != null) {
            // All three keys are put with optString, so a present status object always yields
            // code, msg and content, with "" for any that is missing.
            status.put("code", statusObj.optString("code"));
            status.put("msg", statusObj.optString("msg"));
            status.put("content", statusObj.optString("content"));
        }
        pay_no = json.optString("pay_no");
        pay_type = json.optString("pay_type");
        pay_type_name = json.optString("pay_type_name");
        pay_amount = json.optString("pay_amount");
        order_amount = json.optString("order_amount");
        postage = json.optString("postage");
        coupon_amount = json.optString("coupon_amount");
        create_time = json.optString("create_time");
        expire_time = json.optLong("expire_time");
        waitdeal_expire_time = json.optLong("waitdeal_expire_time");
        server_current_time = json.optLong("server_current_time");
        show_remind_delivery = json.optInt("show_remind_delivery");
        delete_status = json.optInt("delete_status");
        deliver_status = json.optString("deliver_status");
        question_url = json.optString("question_url");
        user = json.optString("user");
        mobile = json.optString("mobile");
        pca = json.optString("pca");
        address = json.optString("address");
        server_jsonstr = json.optString("server_jsonstr");
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getSeller_id() {
        return seller_id;
    }

    /**
     * Returns the live map, not a copy, so a caller's changes to it show in this bean.
     */
    public Map<String, String> getStatus() {
        return status;
    }

    public String getPay_no() {
        return pay_no;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getPay_type_name() {
        return pay_type_name;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getPostage() {
        return postage;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public String getCreate_time() {
        return create_time;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public long getWaitdeal_expire_time() {
        return waitdeal_expire_time;
    }

    public long getServer_current_time() {
        return server_current_time;
    }

    /**
     * The only setter. The current time can be moved on after parsing while expire_time and
     * waitdeal_expire_time stay as parsed.
     */
    public void setServer_current_time(long server_current_time) {
        this.server_current_time = server_current_time;
    }

    public int getShow_remind_delivery() {
        return show_remind_delivery;
    }

    public int getDelete_status() {
        return delete_status;
    }

    public String getDeliver_status() {
        return deliver_status;
    }

    public String getQuestion_url() {
        return question_url;
    }

    public String getUser() {
        return user;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPca() {
        return pca;
    }

    public String getAddress() {
        return address;
    }

    public String getServer_jsonstr() {
        return server_jsonstr;
    }

    /**
     * Only order-list entries carry show_order_comment; JPOrdersBean overrides this. The base
     * has none.
     */
    public Map<String, String> getShow_order_comment() {
        return null;
    }
}
