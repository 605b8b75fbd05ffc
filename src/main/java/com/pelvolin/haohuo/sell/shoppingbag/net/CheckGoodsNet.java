/*
 * Posts the bag check request and, on code "1000", unpacks the data object into a list of
 * JPShoppingBagGoods plus its msg and msg_code, storing all three back in the MapBean. The
 * two-argument overload fills in fixed defaults and delegates to the five-argument one. That one
 * does the work inside a cold Observable that runs once per subscription.
 */
package com.pelvolin.haohuo.sell.shoppingbag.net;

import android.support.annotation.Nullable;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.bean.JPShoppingBagGoods;
import com.pelvolin.haohuo.utils.JPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * 购物车核对商品
 */

public class CheckGoodsNet {

    public static final String API = "https://api.shop.example/cart/check";

    public static Observable<MapBean> checkGoodsNet(@Nullable final String couponCode, @Nullable final String activityIds) {
        // Defaults: page_from is "1", and addr and pay_type are empty strings.
        return checkGoodsNet(couponCode, activityIds, "1", "", "");
    }

    public static Observable<MapBean> checkGoodsNet(@Nullable final String couponCode, @Nullable final String activityIds, String page_from, String addr, String pay_type) {
        return Observable.create(new Observable.OnSubscribe<MapBean>() {
            @Override
            public void call(Subscriber<? super MapBean> subscriber) {
                Map<String, String> params = new HashMap<>();
                // HashMap accepts null, so a null coupon code or activity id is stored as a null
                // value rather than left out.
                params.put("coupon_code", couponCode);
                params.put("activity_ids", activityIds);
                params.put("page_from", page_from);
                params.put("addr", addr);
                params.put("pay_type", pay_type);
                params.put("request_time", JPUtils.getInstance().getSystemCurrentTime(AppEngine.getApplication()));
                MapBean result = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, API, params);
                if("1000".equals(result.getCode())){
                    JSONObject dataJson = result.popJson().optJSONObject("data");
                    List<JPShoppingBagGoods> list = new ArrayList<>();
                    JSONArray goodsArray = dataJson.optJSONArray("goods");
                    // optString gives "" and optInt gives 0 when the key is absent, so msg and
                    // msg_code always get a value here.
                    String msg = dataJson.optString("msg");
                    int msg_code = dataJson.optInt("msg_code");
                    // The list keeps the order of the goods array, e.g. an array of two entries
                    // gives a two-element list with entry 0 first.
                    for (int i = 0; i < goodsArray.length(); i++) {
                        JSONObject jsonObject = goodsArray.optJSONObject(i);
                        list.add(new JPShoppingBagGoods(jsonObject));
                    }
                    result.put("msg", msg);
                    result.put("msg_code", msg_code);
                    result.put("data", list);
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }
}
