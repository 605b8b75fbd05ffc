/*
 * Posts a cancel request for one order with a reason and the current time, and emits the server's
 * MapBean unparsed once the Observable is subscribed.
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

/**
 * 取消订单
 */

public class OrderCancelNet {
    public static final String API = "https://api.shop.example/order/cancel";

    public static Observable<MapBean> getOrderCancelNet(final String orderNo, final String reason) {
        return Observable.create(new Observable.OnSubscribe<MapBean>() {
            @Override
            public void call(Subscriber<? super MapBean> subscriber) {
                Map<String, String> params = new HashMap<>();
                params.put("order_no", orderNo);
                params.put("reason", reason);
                // The time is read through AppEngine.getApplication() when call runs, not when the
                // Observable is built, so each subscription sends a fresh request_time.
                String nowTime = JPUtils.getInstance().getSystemCurrentTime(AppEngine.getApplication());
                params.put("request_time", nowTime);
                // No result code check is done here; callers inspect the bean's code themselves.
                MapBean mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, API, params);
                subscriber.onNext(mapBean);
                subscriber.onCompleted();
            }
        });
    }
}
