/*
 * Asks the server to pay one order with a chosen payment type. On a "1000" result it flattens the
 * top-level fields of the data object into the MapBean as strings. The request is sent when the
 * Observable is subscribed; it emits one MapBean and then completes.
 */
package com.pelvolin.haohuo.sell.order.net;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.utils.JPUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class OrderDetailPayNet {
    public static final String API = "https://api.shop.example/order/pay";

    public static Observable<MapBean> getOrderDetailPayNet(final String pay_type, final String order_no) {
        return Observable.create(new Observable.OnSubscribe<MapBean>() {
            @Override
            public void call(Subscriber<? super MapBean> subscriber) {
                Map<String, String> params = new HashMap<>();
                params.put("pay_type", pay_type);
                params.put("order_no", order_no);
                String nowTime = JPUtils.getInstance().getSystemCurrentTime(AppEngine.getApplication());
                params.put("request_time", nowTime);
                MapBean mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, API, params);
                // On any other code, or when data is missing, the bean is emitted with no copied
                // fields.
                if ("1000".equals(mapBean.getCode())) {
                    JSONObject data = mapBean.popJson().optJSONObject("data");

                    if (data != null) {
                        // Every top-level key in data is copied under its own name, so the set of
                        // keys callers can read depends entirely on the response.
                        Iterator<String> keyIter = data.keys();
                        while (keyIter.hasNext()) {
                            String key = keyIter.next();
                            // optString turns non-string values into text; for example
                            // {"amount":12} becomes the entry amount with value "12". Nested
                            // objects are stored as their JSON text, not parsed.
                            String value = data.optString(key);
                            mapBean.put(key, value);
                        }
                    }
                }
                subscriber.onNext(mapBean);
                subscriber.onCompleted();
            }
        });
    }
}
