/*
 * Fetches recommended goods for a type with a GET request that also names the app platform and
 * version. On a "1000" result it turns the goods array into OrderRecommendGoodsBean objects under
 * data. The request runs when the Observable is subscribed, emits one MapBean and completes.
 */
package com.pelvolin.haohuo.sell.order.net;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.order.bean.OrderRecommendGoodsBean;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.lib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class OrderRecommentGoodsNet {
    public static final String API = "https://api.shop.example/goodsintro/recommendations";

    public static Observable<MapBean> getRecommentGoodsNetData(final String type) {
        return Observable.create(new Observable.OnSubscribe<MapBean>() {
            @Override
            public void call(Subscriber<? super MapBean> subscriber) {
                Map<String, String> params = new HashMap<>();
                params.put("type", type);
                // platform and app_version are read from the application context at subscription
                // time.
                params.put("platform", JPUtils.getInstance().getAppPlatFormParam(AppEngine.getApplication()));
                params.put("app_version", Utils.getVerName(AppEngine.getApplication()));
                // Unlike the other order calls, this one uses GET and sends no request_time.
                MapBean mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET, API, params);

                if ("1000".equals(mapBean.getCode())) {
                    JSONObject upJsonObject = mapBean.popJson().optJSONObject("data");
                    if (upJsonObject != null) {
                        JSONArray goodsJSONArray = upJsonObject.optJSONArray("goods");
                        // data is put whenever the goods array exists, so an empty array gives an
                        // empty list, while a missing one leaves no entry.
                        if (goodsJSONArray != null) {
                            List<OrderRecommendGoodsBean> data = new ArrayList<>();
                            for (int i = 0; i < goodsJSONArray.length(); i++) {
                                // The try is per element: an element that is not a JSON object is
                                // logged and skipped while the rest are kept, so [obj, 5, obj]
                                // yields two beans.
                                try {
                                    data.add(new OrderRecommendGoodsBean(goodsJSONArray.getJSONObject(i)));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            mapBean.put("data", data);
                        }

                    }
                }
                subscriber.onNext(mapBean);
                subscriber.onCompleted();
            }
        });
    }
}
