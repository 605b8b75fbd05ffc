/*
 * Adds a batch of goods to the bag as a cold RxJava Observable: each subscription builds the POST
 * parameters, runs the request synchronously on the subscribing thread, then emits the resulting
 * MapBean once and completes.
 */
package com.pelvolin.haohuo.sell.shoppingbag.net;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.utils.JPUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * 购物袋添加商品的接口
 */

public class AddToShoppingBagListNet {

    public static final String API = "https://api.shop.example/cart/addbatch";

    /**
     * The goods string is sent unchanged under the key goods. The MapBean is emitted whatever its
     * code, so callers must inspect it themselves.
     */
    public static Observable<MapBean> getAddListToShoppingBagNet(final String goods) {
        return Observable.create(new Observable.OnSubscribe<MapBean>() {
            @Override
            public void call(Subscriber<? super MapBean> subscriber) {
                Map<String, String> params = new HashMap<>();
                params.put("goods", goods);
                params.put("request_time", JPUtils.getInstance().getSystemCurrentTime(AppEngine.getApplication()));
                MapBean result = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, API, params);

                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }
}
