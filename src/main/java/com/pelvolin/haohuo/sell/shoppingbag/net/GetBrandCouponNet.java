/*
 * Claims a coupon by id: each subscription posts coupon_id, emits the MapBean with the popped JSON
 * stored under "data", then completes.
 */
package com.pelvolin.haohuo.sell.shoppingbag.net;

import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * 领取品牌的优惠券
 */

public class GetBrandCouponNet {

    public static final String API = "https://api.shop.example/coupon/receive";

    public static Observable<MapBean> getBrandCouponNet(final String coupon_id) {
        return Observable.create(new Observable.OnSubscribe<MapBean>() {
            @Override
            public void call(Subscriber<? super MapBean> subscriber) {
                Map<String, String> params = new HashMap<>();
                params.put("coupon_id", coupon_id);
                // Unlike the cart requests in this package, no request_time is added here.
                MapBean result = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, API, params);
                JSONObject json = result.popJson();
                // No code check is made: the whole popped JSON object is stored under "data" for
                // every response, so callers read the code and fields themselves.
                result.put("data", json);
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }

}
