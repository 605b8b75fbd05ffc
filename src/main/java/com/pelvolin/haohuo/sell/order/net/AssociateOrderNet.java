/*
 * Loads the orders linked to one order number, together with cancel reasons and a top tip, and
 * stores them in a MapBean. Parsing runs only when the result code is "1000"; any other code
 * passes through with just what the request itself put in the bean. The Observable performs the
 * request on subscription and emits one MapBean before completing.
 */
package com.pelvolin.haohuo.sell.order.net;

import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.bean.AssociateOrderBean;
import com.pelvolin.haohuo.sell.bean.ReasonBean;
import com.pelvolin.lib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class AssociateOrderNet {
    public static final String CODE_DATA_NOMORE = "2001";
    private static final String url = "https://api.shop.example/order/relation";
    public static Observable<MapBean> getAssociateOrderNet(final String order_no) {
        return Observable.create(new Observable.OnSubscribe<MapBean>() {
            @Override
            public void call(Subscriber<? super MapBean> subscriber) {
                Map<String, String> params = new HashMap<>();
                params.put("order_no", order_no);
                MapBean mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, url, params);

                // Success is recognised only by the exact string "1000".
                if ("1000".equals(mapBean.getCode())) {
                    JSONObject data = mapBean.popJson().optJSONObject("data");
                    if (data != null) {
                        JSONArray listArray = data.optJSONArray("order_list");
                        // The list and reasons entries are set only for non-empty arrays, so
                        // callers must handle their absence as well as a non-success code.
                        if (!Utils.isEmpty(listArray)) {
                            List<AssociateOrderBean> list = new ArrayList<>();
                            for (int i = 0; i < listArray.length(); i++) {
                                // optJSONObject yields null for an element that is not an object,
                                // and that null reaches the bean constructor.
                                AssociateOrderBean vo = new AssociateOrderBean(listArray.optJSONObject(i));
                                list.add(vo);
                            }
                            mapBean.put("list", list);
                        }
                        JSONArray reasonArray = data.optJSONArray("cancelReasons");
                        if (!Utils.isEmpty(reasonArray)) {
                            List<ReasonBean> list = new ArrayList<>();
                            for (int i = 0; i < reasonArray.length(); i++) {
                                ReasonBean bean = new ReasonBean(reasonArray.optJSONObject(i));
                                list.add(bean);
                            }
                            mapBean.put("reasons", list);
                        }

                        // topTips is always put once data exists, as an empty string when the key
                        // is missing.
                        String topTips = data.optString("topTips");
                        mapBean.put("topTips", topTips);
                    }
                }


                subscriber.onNext(mapBean);
                subscriber.onCompleted();
            }
        });
    }
}
