/*
 * Fetches the bag contents: each subscription posts the coupon and reset options. On code "1000"
 * it turns the data object into a JPShoppingBag stored under "data", then emits the MapBean once
 * and completes.
 */
package com.pelvolin.haohuo.sell.shoppingbag.net;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.bean.JPShoppingBag;
import com.pelvolin.haohuo.utils.JPUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * @description Get the shopping bag goods list data
 */

public class ShoppingBagListNet {

    public static final String API = "https://api.shop.example/cart/lists";

    public static Observable<MapBean> getShoppingBagListNet(final String isResrt, final String randStr, final String resetStr, final String couponCode, final String cancelCoupon){
        return Observable.create(new Observable.OnSubscribe<MapBean>() {
            @Override
            public void call(Subscriber<? super MapBean> subscriber) {
                Map<String, String> params = new HashMap<>();
                // isResrt must be non-null because equals is called on it. Only the exact value
                // "1" adds is_reset, rand_str and reset_str, and any other value sends none of the
                // three.
                if(isResrt.equals("1")){
                    params.put("is_reset", isResrt);
                    params.put("rand_str", randStr);
                    params.put("reset_str", resetStr);
                }
                // coupon_code and cancel_coupon are sent on every call, null values included.
                params.put("coupon_code", couponCode);
                params.put("cancel_coupon", cancelCoupon);
                params.put("request_time", JPUtils.getInstance().getSystemCurrentTime(AppEngine.getApplication()));
                MapBean result = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, API, params);
                if("1000".equals(result.getCode())){
                    JPShoppingBag bean = new JPShoppingBag(result.popJson().optJSONObject("data"));
                    result.put("data", bean);
                }
                // Other codes reach subscribers with "data" as parsed, so subscribers must check
                // getCode() first.
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }
}
