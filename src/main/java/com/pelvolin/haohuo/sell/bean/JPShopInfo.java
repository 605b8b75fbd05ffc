/*
 * Parses one shop's JSON object into a serializable bean with totals, explanations, its goods as
 * JPShopGoods and its gifts as JPGiftInfo. The JSON constructor fills only the server-sent fields.
 * pay_discount, leave_msg and isExpanded are never read from JSON and change only through their
 * setters. After a non-null object, goods and giftList are always non-null lists, empty when the
 * data has none.
 */
package com.pelvolin.haohuo.sell.bean;

import com.pelvolin.lib.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JPShopInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String shop_name;
    private String shop_id;
    private String postage;
    private String pay_amount;
    /**
     * 优惠
     */
    private String pay_discount;
    private List<JPShopGoods> goods;
    private String postage_explain;
    private String coupon_explain;
    /**
     * Not parsed from JSON; only setLeave_msg writes it.
     */
    private String leave_msg;
    /**
     * Starts true for every instance built by either constructor, and only setExpanded changes it.
     */
    private boolean isExpanded = true;
    private String shop_subtotal;
    private String shop_addr;
    private List<JPGiftInfo> giftList;

    /**
     * A null object returns before the lists are created, so goods and giftList stay null in that
     * case, as they do after the no-argument constructor.
     */
    public JPShopInfo(JSONObject json) {
        if (json == null) {
            return;
        }
        shop_name = json.optString("shop_name");
        shop_addr = json.optString("shop_addr");
        shop_id = json.optString("shop_id");
        postage = json.optString("postage");
        pay_amount = json.optString("pay_amount");
        shop_subtotal = json.optString("shop_subtotal");

        // Created before the array check, so a missing or empty goods array yields an empty list
        // instead of null.
        goods = new ArrayList<JPShopGoods>();
        JSONArray goodsObject = json.optJSONArray("goods");
        if (!Utils.isEmpty(goodsObject)) {
            for (int i = 0; i < goodsObject.length(); i++) {
                goods.add(new JPShopGoods(goodsObject.optJSONObject(i)));
            }
        }
        giftList = new ArrayList<JPGiftInfo>();
        // Gift entries sit one level down, under gift.list. A gift object without a list, or no
        // gift key at all, leaves giftList empty.
        JSONObject giftObj = json.optJSONObject("gift");
        if (giftObj != null) {
            JSONArray giftObject = giftObj.optJSONArray("list");
            if (!Utils.isEmpty(giftObject)) {
                for (int i = 0; i < giftObject.length(); i++) {
                    giftList.add(new JPGiftInfo(giftObject.optJSONObject(i)));
                }
            }
        }

        postage_explain = json.optString("postage_explain");
        coupon_explain = json.optString("coupon_explain");
    }

    /**
     * Leaves goods and giftList null, so callers using this constructor must set them before
     * reading.
     */
    public JPShopInfo() {

    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getPay_discount() {
        return pay_discount;
    }

    public void setPay_discount(String pay_discount) {
        this.pay_discount = pay_discount;
    }

    public List<JPShopGoods> getGoods() {
        return goods;
    }

    public void setGoods(List<JPShopGoods> goods) {
        this.goods = goods;
    }

    public String getPostage_explain() {
        return postage_explain;
    }

    public void setPostage_explain(String postage_explain) {
        this.postage_explain = postage_explain;
    }

    public String getCoupon_explain() {
        return coupon_explain;
    }

    public void setCoupon_explain(String coupon_explain) {
        this.coupon_explain = coupon_explain;
    }

    public String getLeave_msg() {
        return leave_msg;
    }

    public void setLeave_msg(String leave_msg) {
        this.leave_msg = leave_msg;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public String getShop_subtotal() {
        return shop_subtotal;
    }

    public void setShop_subtotal(String shop_subtotal) {
        this.shop_subtotal = shop_subtotal;
    }

    public String getShop_addr() {
        return shop_addr;
    }

    public void setShop_addr(String shop_addr) {
        this.shop_addr = shop_addr;
    }

    public List<JPGiftInfo> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<JPGiftInfo> giftList) {
        this.giftList = giftList;
    }
}
