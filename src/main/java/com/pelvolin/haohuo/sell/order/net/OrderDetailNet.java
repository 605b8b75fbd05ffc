/*
 * Fetches one order's detail by order number and payment type, stamped with the current time. On a
 * "1000" result it wraps the data object in a JPOrdersDetailBean stored under data. The request
 * runs when the Observable is subscribed and emits one MapBean, then completes.
 */
package com.pelvolin.haohuo.sell.order.net;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.bean.JPOrdersDetailBean;
import com.pelvolin.haohuo.utils.JPUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class OrderDetailNet {
    public static final String API = "https://api.shop.example/order/detail";

    public static Observable<MapBean> getOrderDetialNet(final String orderNo, final String payType) {
        return Observable.create(new Observable.OnSubscribe<MapBean>() {
            @Override
            public void call(Subscriber<? super MapBean> subscriber) {
                Map<String, String> params = new HashMap<>();
                params.put("order_no", orderNo);
                params.put("pay_type", payType);
                String nowTime = JPUtils.getInstance().getSystemCurrentTime(AppEngine.getApplication());
                params.put("request_time", nowTime);
                MapBean mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, API, params);
                // Other codes leave no data entry, so callers should check the code before reading
                // it.
                if ("1000".equals(mapBean.getCode())) {
                    // optJSONObject returns null if data is absent or not an object, and that null
                    // is handed to the bean constructor as is.
                    JPOrdersDetailBean orderEntity = new JPOrdersDetailBean(mapBean.popJson().optJSONObject("data"));
                    mapBean.put("data", orderEntity);
                }
                subscriber.onNext(mapBean);
                subscriber.onCompleted();
            }
        });
    }
}
