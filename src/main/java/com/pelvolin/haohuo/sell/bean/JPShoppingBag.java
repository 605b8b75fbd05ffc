/*
 * Parses a cart JSON object into a serializable bean: counts and times, the cart goods wrapped as
 * ActivityGoods and flattened into one JPShoppingBagGoods list, a coupon, totals, a raw gift
 * array, a quick-settlement flag and an optional sales limit. Everything is read once in the JSON
 * constructor. Apart from setCoupon, the class exposes only getters and the public saleLimit
 * field.
 */
package com.pelvolin.haohuo.sell.bean;

import com.pelvolin.lib.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JPShoppingBag implements Serializable {
    private static final long serialVersionUID = 1L;
    private int cart_sku;
    private long server_current_time;
    private long cart_time_out;
    private int isSupportQuickSett = 0;
    private String activity_ids;
    /**
     * Public, and null unless the object carries a sales_limit object.
     */
    public SaleLimit saleLimit;
    private List<ActivityGoods> activity_goods;
    private List<JPShoppingBagGoods> goodsbean;
    private JPCoupon coupon;
    private String total_real_price;
    private String total_reduce_money;
    private JSONArray giftList;


    public JPShoppingBag(JSONObject json) {
        if (json == null) {
            return;
        }
        cart_sku = json.optInt("cart_sku");
        server_current_time = json.optLong("server_current_time");
        cart_time_out = json.optLong("cart_time_out");
        activity_ids = json.optString("activity_ids");
        activity_goods = new ArrayList<ActivityGoods>();
        JSONArray activityGoodsArray = json.optJSONArray("cart_goods");
        if (!Utils.isEmpty(activityGoodsArray)) {
            // The whole cart_goods array becomes a single ActivityGoods, so activity_goods holds
            // at most one element.
            activity_goods.add(new ActivityGoods(activityGoodsArray, 0, true));
        }
        goodsbean = new ArrayList<JPShoppingBagGoods>();
        // goodsbean is the concatenation, in order, of the cart goods of each ActivityGoods,
        // giving one flat list over all groups.
        for (int i = 0; i < activity_goods.size(); i++) {
            List<JPShoppingBagGoods> cart_goods = activity_goods.get(i).getCart_goods();
            goodsbean.addAll(cart_goods);
        }
        // A JPCoupon is always constructed, even when the coupon key is absent and optJSONObject
        // passes null.
        coupon = new JPCoupon(json.optJSONObject("coupon"));
        total_real_price = json.optString("total_real_price");
        total_reduce_money = json.optString("total_reduce_money");

        JSONObject giftObj = json.optJSONObject("gift");
        if (giftObj != null) {
            // Kept as raw JSON; it is null when the gift object is absent or has no list array.
            giftList = giftObj.optJSONArray("list");
        }
        // 是否支持快速结算标记
        isSupportQuickSett = json.optInt("isSupportQuickSett");
        JSONObject saleLimitJo = json.optJSONObject("sales_limit");
        if (saleLimitJo != null) {
            saleLimit = new SaleLimit(saleLimitJo);
        }
    }

    public JPShoppingBag() {
    }

    public int getIsSupportQuickSett() {
        return isSupportQuickSett;
    }

    public JSONArray getGiftList() {
        return giftList;
    }

    public int getCart_sku() {
        return cart_sku;
    }

    public long getServer_current_time() {
        return server_current_time;
    }

    public long getCart_time_out() {
        return cart_time_out;
    }

    public String getActivity_ids() {
        return activity_ids;
    }

    public List<JPShoppingBagGoods> getGoodsbean() {
        return goodsbean;
    }

    public JPCoupon getCoupon() {
        return coupon;
    }

    public void setCoupon(JPCoupon coupon) {
        this.coupon = coupon;
    }

    public List<ActivityGoods> getActivity_goods() {
        return activity_goods;
    }
    public String getTotal_real_price() {
        return total_real_price;
    }

    public String getTotal_reduce_money() {
        return total_reduce_money;
    }
}
