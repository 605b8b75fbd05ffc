/*
 * Keeps payment and order values as strings in one SharedPreferences file behind a lazily created
 * shared instance. Each setter writes one key with commit, which stores synchronously on the
 * calling thread. Each getter returns "" when its key is absent, except getOrderNotiKey, which
 * falls back to "{}".
 */
package com.pelvolin.haohuo.sell.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 封装保存到SP中的键值
 */
public class SellApiPrefs {

    private SharedPreferences prefs;

    /**
     * Built from the Context given on the first getInstance call; later contexts are ignored.
     */
    private static SellApiPrefs instance;

    /**
     * All values live in the private preferences file "com.pelvolin.haohuo.sell".
     */
    public SellApiPrefs(Context mContext) {
        prefs = mContext.getSharedPreferences("com.pelvolin.haohuo.sell",
                Context.MODE_PRIVATE);
    }

    public static SellApiPrefs getInstance(Context mContext) {
        if (instance == null) {
            instance = new SellApiPrefs(mContext);
        }

        return instance;
    }

    public void addPayMethod(String payMethod) {
        prefs.edit().putString("paymethod", payMethod).commit();
    }

    public String getPayMethod() {
        return prefs.getString("paymethod", "");
    }

    public void setPayType(String pay_type) {
        prefs.edit().putString("pay_type", pay_type).commit();
    }

    public String getPayType() {
        return prefs.getString("pay_type", "");
    }

    public void setOrder_no(String order_no) {
        prefs.edit().putString("order_no", order_no).commit();
    }

    public String getOrder_no() {
        return prefs.getString("order_no", "");
    }

    public void setPay_no(String pay_no) {
        prefs.edit().putString("pay_no", pay_no).commit();
    }

    public String getPay_no() {
        return prefs.getString("pay_no", "");
    }

    public void setOrderNotiKey(String order_noti) {
        prefs.edit().putString("order_noti", order_noti).commit();
    }

    public String getOrderNotiKey() {
        // When unset this returns the two-character text "{}" rather than an empty string.
        return prefs.getString("order_noti", "{}");
    }


}
