/*
 * Posts a remind-delivery request for one order and seller, stamped with the current time, and
 * emits the server's MapBean without parsing it once the Observable is subscribed.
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

public class OrderRemindDeliveryNet {
    public static final String API = "https://api.shop.example/order/reminddelivery";

    public static Observable<MapBean> getOrderRemindDeliveryNet(final String orderNo, final String sellerIid) {
        return Observable.create(new Observable.OnSubscribe<MapBean>() {
            @Override
            public void call(Subscriber<? super MapBean> subscriber) {
                Map<String, String> params = new HashMap<>();
                params.put("order_no",orderNo);
                // The sellerIid argument is sent under the key seller_id.
                params.put("seller_id", sellerIid);
                // The time is taken when call runs, at each subscription, so resubscribing sends a
                // fresh request_time.
                String nowTime = JPUtils.getInstance().getSystemCurrentTime(AppEngine.getApplication());
                params.put("request_time", nowTime);
                // There is no code check here; success is left to the caller.
                MapBean mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST,API,params);
                subscriber.onNext(mapBean);
                subscriber.onCompleted();
            }
        });
    }
}
