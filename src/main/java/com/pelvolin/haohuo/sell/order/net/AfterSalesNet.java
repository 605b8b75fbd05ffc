/*
 * Fetches one page of after-sales orders and converts the JSON into a MapBean whose data entry is
 * a list of beans. The tab argument chooses both the server listing and the shape parsed. For "2",
 * data is a plain array of CanAfterSalesBean; for "1", it is an object holding an announcement and
 * an ordergoods array of HadAfterSalesBean. Work happens on subscription, emitting one MapBean and
 * then completing.
 */
package com.pelvolin.haohuo.sell.order.net;

import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.bean.CanAfterSalesBean;
import com.pelvolin.haohuo.sell.bean.HadAfterSalesBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class AfterSalesNet {
    public static final String API = "https://api.shop.example/order/salesback";
    /**
     * Numeric forms of the tab values; the request below compares tab as the strings "1" and "2".
     */
    public static final int TYPE2_HAD_AFTERSALES = 1;
    public static final int TYPE_CAN_AFTERSALES = 2;

    public static Observable<MapBean> getAfterSaleNetNet(final String tab, final String page) {
        return Observable.create(new Observable.OnSubscribe<MapBean>() {
            @Override
            public void call(Subscriber<? super MapBean> subscriber) {
                Map<String, String> params = new HashMap<>();
                params.put("page", page);
                params.put("tab", tab);
                MapBean mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, API, params);
                JSONObject jsonObject = mapBean.popJson();
                try {
                    // tab must be non-null, since equals is called on it; any value other than "1"
                    // or "2" is still sent but leaves no data entry in the bean.
                    if (tab.equals("2")) {
                        List<CanAfterSalesBean> list = new ArrayList<>();
                        JSONArray dataJSONArray = jsonObject.optJSONArray("data");
                        if (dataJSONArray != null) {
                            for (int i = 0; i < dataJSONArray.length(); i++) {
                                // getJSONObject throws on a non-object element, and the catch sits
                                // outside the loop, so one bad element ends parsing and this
                                // branch's data entry is never put.
                                list.add(new CanAfterSalesBean(dataJSONArray.getJSONObject(i)));
                            }
                        }
                        // Put even when the response has no data array, giving an empty list.
                        mapBean.put("data", list);
                    } else if (tab.equals("1")) {
                        List<HadAfterSalesBean> list = new ArrayList<>();
                        JSONObject dataJSONObject = jsonObject.optJSONObject("data");
                        if (dataJSONObject != null) {
                            mapBean.put("announcement", dataJSONObject.optString("announcement"));
                            JSONArray orderGoodsJSONArray = dataJSONObject.optJSONArray("ordergoods");
                            if (orderGoodsJSONArray != null) {
                                for (int i = 0; i < orderGoodsJSONArray.length(); i++) {
                                    list.add(new HadAfterSalesBean(orderGoodsJSONArray.getJSONObject(i)));
                                }
                            }
                        }
                        mapBean.put("data", list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                subscriber.onNext(mapBean);
                subscriber.onCompleted();
            }
        });
    }

}
