/*
 * Mutable holder for one money-off line of a coupon, filled through setters since it has no
 * parsing constructor. Only coupon_id lacks a getter.
 */
package com.pelvolin.haohuo.sell.bean;

import java.io.Serializable;

/**
 * A money-off entry of a coupon (coupon_type 2 or 3), filled by JPTemaiCouponBean and listed by
 * CouponQuanAdapter.
 */
public class CouponQuanBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int coupon_id;
    private String conditions;
    /**
     * Stored as given; this class neither parses nor compares it, and neither does it for money or
     * conditions.
     */
    private String expire_time;
    private String money;

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getConditions() {
        return conditions;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
