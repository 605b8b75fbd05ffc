/*
 * Builds RxJava Observables for two address calls. The first fetches the delivery address list and
 * turns its JSON into a MapBean holding count, limit fields and JPDeliverInfo objects. The second
 * posts a new address for one order and passes the server's reply through unparsed. Each does its
 * network work inside call, so nothing is sent until subscription, and each emits one MapBean and
 * then completes.
 */
package com.pelvolin.haohuo.sell.order.net;

import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.JPDeliverInfo;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.utils.JPUrl;
import com.pelvolin.lib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class AddressNet {
    /**
     * Endpoint for getModifyAddressNet; the list call uses JPUrl.Address_List instead.
     */
    private static String modify_address_url = "https://api.shop.example/order/editaddr";

    public static Observable<MapBean> getAddressListNet() {

        return Observable.create(new Observable.OnSubscribe<MapBean>() {
            @Override
            public void call(Subscriber<? super MapBean> subscriber) {
                // The list request carries no extra parameters, and its result code is not checked
                // before parsing, so fields are filled whenever a data object is present.
                MapBean mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, JPUrl.Address_List, null);
                JSONObject jObject = mapBean.popJson();
                JSONObject data = jObject.optJSONObject("data");
                if (data != null) {
                    // optInt and optString fall back to 0 and an empty string when a key is
                    // missing.
                    mapBean.put("count", data.optInt("count"));
                    mapBean.put("limitNum", data.optInt("limitNum"));
                    mapBean.put("limitTips", data.optString("limitTips"));
                    JSONArray array = data.optJSONArray("list");
                    // The data key is set only for a non-empty list, so for an empty or missing
                    // list callers find no data entry rather than an empty list.
                    if (!Utils.isEmpty(array)) {
                        List<JPDeliverInfo> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JPDeliverInfo info = new JPDeliverInfo(array.optJSONObject(i));
                            list.add(info);
                        }

                        mapBean.put("data", list);

                    }
                }
                subscriber.onNext(mapBean);
                subscriber.onCompleted();
            }
        });
    }

    public static Observable<MapBean> getModifyAddressNet(final String addr, final String order_no) {

        return Observable.create(new Observable.OnSubscribe<MapBean>() {
            @Override
            public void call(Subscriber<? super MapBean> subscriber) {
                Map<String, String> params = new HashMap<>();
                params.put("addr", addr);
                params.put("order_no", order_no);
                MapBean mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, modify_address_url, params);

                subscriber.onNext(mapBean);
                subscriber.onCompleted();
            }
        });
    }
}
