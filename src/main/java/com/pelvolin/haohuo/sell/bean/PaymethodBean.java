/*
 * Groups the available payment methods with an optional coupon; the JSON array constructor turns
 * each element into a MethodBean, while the coupon is set only by the two-argument constructor or
 * setCoupon.
 */
package com.pelvolin.haohuo.sell.bean;

import com.pelvolin.haohuo.sell.coupon.bean.CouponBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymethodBean implements Serializable{
    private static final long serialVersionUID = 1L;
    private List<MethodBean> list = new ArrayList<MethodBean>();

    private CouponBean coupon;
    public PaymethodBean(){}
    /**
     * Keeps the given list object itself rather than a copy, so later changes to it show through
     * getList.
     */
    public PaymethodBean(List<MethodBean> list, CouponBean coupon) {
        super();
        this.list = list;
        this.coupon = coupon;
    }
    public PaymethodBean(JSONArray array){
        if (array != null){
        	// A non-object element yields null, which MethodBean accepts as an entry with default
        	// fields, so the list length equals the array length.
        	for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                MethodBean mb = new MethodBean(json);
                list.add(mb);
            }
        }


    }
    public List<MethodBean> getList() {
        return list;
    }
    public void setList(List<MethodBean> list) {
        this.list = list;
    }
    public CouponBean getCoupon() {
        return coupon;
    }
    public void setCoupon(CouponBean coupon) {
        this.coupon = coupon;
    }



}
