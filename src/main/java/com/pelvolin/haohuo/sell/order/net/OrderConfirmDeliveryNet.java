/*
 * Posts a confirm-delivery request for one order, stamped with the current time, and emits the
 * server's MapBean without parsing it once the Observable is subscribed.
 */
package com.pelvolin.haohuo.sell.order.net;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.utils.JPUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class OrderConfirmDeliveryNet {
    public static final String API = "https://api.shop.example/order/confirm";

    public static Observable<MapBean> getOrderConfirmDeliveryNet(final String orderNo) {
        return Observable.create(new Observable.OnSubscribe<MapBean>() {
            @Override
            public void call(Subscriber<? super MapBean> subscriber) {
                Map<String, String> params = new HashMap<>();
                params.put("order_no", orderNo);
                // The time is taken through AppEngine.getApplication() each time call runs, so
                // resubscribing sends a new request_time.
                String nowTime = JPUtils.getInstance().getSystemCurrentTime(AppEngine.getApplication());
                params.put("request_time", nowTime);
                // The reply is passed on as is; success must be judged by the caller from the
                // bean's code.
                MapBean mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, API, params);
                subscriber.onNext(mapBean);
                subscriber.onCompleted();
            }
        });
    }
}
