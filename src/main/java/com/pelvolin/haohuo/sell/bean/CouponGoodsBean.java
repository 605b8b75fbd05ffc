/*
 * Mutable holder for one gift goods line of a coupon, filled through setters since it has no
 * parsing constructor. coupon_id and pic can be set but have no getter in this class.
 */
package com.pelvolin.haohuo.sell.bean;

import java.io.Serializable;

/**
 * A gift goods entry of a coupon (coupon_type 1), filled by JPTemaiCouponBean and listed by
 * ZengpingAdapter.
 */
public class CouponGoodsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int coupon_id;
    private int num;
    /**
     * Kept as the text it is given; nothing here parses it as a number.
     */
    private String price;
    private String title;
    private String pic;

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
