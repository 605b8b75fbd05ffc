/*
 * Serializable holder for one coupon, filled by MyCouponNet's parser and read field by field by
 * the two coupon list adapters.
 */
package com.pelvolin.haohuo.sell.coupon.bean;

import java.io.Serializable;

public class CouponBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public int juId;
    public String couponCode;
    public String couponName;

    /**
     * True unless code sets it; parseCouponList sets it true only for status 0.
     */
    public boolean canUse = true;

    /**
     * These start as the empty string so setText and the url emptiness check get a non-null value
     * when a bean is built without them.
     */
    public String coupon_use_condition = "";
    public String url = "";

    public int status;         //优惠券状态 0 可用,1已使用,2已失效
    public String money;
    public String endTime;

    public String startTime;
    public String apBeloneName;
    public int useFrom;
    public int isopen;
    public int type;
    public String ab_use_platform;

    boolean isAcitivtCoupon;
    boolean isNUseCoupon;
    public CouponBean() {
    }
    public CouponBean(int juId, String couponCode, int status, String money, String endTime) {
        this.juId = juId;
        this.couponCode = couponCode;
        this.status = status;
        this.money = money;
        this.endTime = endTime;

    }
    public CouponBean(int juId, String couponCode, String money, int isopen) {
        this.juId = juId;
        this.couponCode = couponCode;
        this.money = money;
        this.isopen = isopen;
    }
}
