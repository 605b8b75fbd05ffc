/*
 * Wraps the sell-side order endpoints (list, detail, confirm, delivery reminder, sales-back list,
 * cancel, delete and logistics) as static POST calls through NetEngine.doRequestWithCommonParams,
 * each stamping a request_time parameter. Methods that return content parse it only when the
 * response code is "1000" and store the typed result under "data" in the returned MapBean.
 * Confirm, remind-delivery, cancel and delete return the engine's MapBean untouched, leaving the
 * caller to check its code. Parsing errors are printed and swallowed, so a failed parse looks to
 * the caller like a success code with no "data" entry.
 */
package com.pelvolin.haohuo.sell.net;

import android.text.TextUtils;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.bean.JPLogisticsBean;
import com.pelvolin.haohuo.sell.bean.JPOrderDataBean;
import com.pelvolin.haohuo.sell.bean.JPOrdersBean;
import com.pelvolin.haohuo.sell.bean.JPOrdersDetailBean;
import com.pelvolin.haohuo.sell.bean.SellGoodsBean;
import com.pelvolin.haohuo.utils.JPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SellOrderNet {

    /**
     * page, pageNum and period are sent as decimal strings, e.g. page 2 becomes "2", under the
     * keys "page", "pagenum" and "period".
     */
    public static MapBean order3SelectList(int page, int pageNum, String type, int period){
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("pagenum", String.valueOf(pageNum));
        params.put("type", type);
        params.put("period", String.valueOf(period));
        params.put("request_time", JPUtils.getInstance().getSystemCurrentTime(AppEngine.getApplication()));

        MapBean mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, "order3/select/list", params);

        try {
            // "data" is fetched before the code is checked; if popJson yields null, the resulting
            // NullPointerException is caught below and no "data" entry is added.
            final JSONObject jsonObject = mapBean.popJson().optJSONObject("data");
            if("1000".equals(mapBean.getCode()) && jsonObject != null) {

                JPOrderDataBean orderDataBean = new JPOrderDataBean(jsonObject);

                final JSONArray array = jsonObject.optJSONArray("order_list");
                List<JPOrdersBean> orderList = new ArrayList<JPOrdersBean>();
                if (array == null || array.length() == 0) {
                } else {
                    JPOrdersBean orderEntity;
                    final int length = array.length();
                    for (int i = 0; i < length; i++) {
                        final JSONObject json = array.optJSONObject(i);
                        orderEntity = new JPOrdersBean(json);
                        if (orderEntity != null) {
                            orderList.add(orderEntity);
                        }
                    }
                }
                // Callers receive the JPOrderDataBean built from the whole "data" object under
                // "data"; it is stored only when the code is "1000" and "data" is an object.
                mapBean.put("data", orderDataBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapBean;
    }

    public static MapBean order3Detail(String order_no, String pay_type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_no", order_no);
        // A null or empty pay_type is sent as an empty string, so the key is always present with a
        // non-null value.
        params.put("pay_type", TextUtils.isEmpty(pay_type)?"":pay_type);
        params.put("request_time", JPUtils.getInstance().getSystemCurrentTime(AppEngine.getApplication()));
        MapBean mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, "https://mtrade.shop.example/order/detail", params);

        try {
            final JSONObject object = mapBean.popJson().optJSONObject("data");
            if ("1000".equals(mapBean.getCode()) && object != null) {
                JPOrdersDetailBean orderEntity = new JPOrdersDetailBean(object);
                mapBean.put("data", orderEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapBean;
    }

    public static MapBean order3Confirm(String orderNo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_no", orderNo);
        params.put("request_time", JPUtils.getInstance().getSystemCurrentTime(AppEngine.getApplication()));

        // The response is not parsed; the caller reads the returned MapBean's code to learn
        // whether the order was confirmed.
        return NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, "https://mtrade.shop.example/order/confirm", params);
    }

    public static MapBean order3RemindDelivery(String orderNo, String seller_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_no", orderNo);
        params.put("seller_id", seller_id);
        params.put("request_time", JPUtils.getInstance().getSystemCurrentTime(AppEngine.getApplication()));

        // Like confirm, the raw MapBean is returned and success is judged by the caller from its
        // code.
        return NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, "https://mtrade.shop.example/order/reminddelivery", params);
    }

    public static MapBean order3SalesBack(int page, int pagenum ) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("pagenum", String.valueOf(pagenum));
        params.put("request_time", JPUtils.getInstance().getSystemCurrentTime(AppEngine.getApplication()));

        MapBean mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, "https://mtrade.shop.example/order/salesback", params);

        try {
            // Here "data" is an array rather than an object; optJSONArray gives null when it is
            // missing or of another type.
            final JSONArray array = mapBean.popJson().optJSONArray("data");

            // Unlike the other parsers, a "1000" code always produces a list under "data": a
            // missing "data" and an empty [] both give an empty list rather than no entry.
            if ("1000".equals(mapBean.getCode())) {
                List<SellGoodsBean> orderList = new ArrayList<SellGoodsBean>();
                if (array == null || array.length() == 0) {
                } else {
                    final int length = array.length();
                    for (int i = 0; i < length; i++) {
                        // optJSONObject returns null for a non-object element, and that null is
                        // still passed to SellGoodsBean, so one bean is added per array slot, e.g.
                        // three slots give three beans.
                        final JSONObject json = array.optJSONObject(i);
                        orderList.add(new SellGoodsBean(json));
                    }
                }
                mapBean.put("data", orderList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapBean;
    }

    public static MapBean order3Cancel(String order_no, String reason) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_no", order_no);
        params.put("reason", reason);
        params.put("request_time", JPUtils.getInstance().getSystemCurrentTime(AppEngine.getApplication()));

        // The reason string is passed through as given, null included, and the response is
        // returned unparsed.
        return NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, "https://mtrade.shop.example/order/cancel", params);
    }

    public static MapBean order3Delete(String order_no) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_no", order_no);
        params.put("request_time", JPUtils.getInstance().getSystemCurrentTime(AppEngine.getApplication()));

        return NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, "https://mtrade.shop.example/order/delete", params);
    }

    public static MapBean getDeliveryDetail(String order_no, String deliveryCode, String logistics) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_no", order_no);
        // The server key is the lowercase "deliverycode" even though the Java parameter is
        // camel-case.
        params.put("deliverycode", deliveryCode);
        params.put("logistics", logistics);
        params.put("request_time", JPUtils.getInstance().getSystemCurrentTime(AppEngine.getApplication()));
        MapBean mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, "https://mtrade.shop.example/order/express", params);
        try {
            JSONObject remind_result = mapBean.popJson();
            if ("1000".equals(mapBean.getCode())) {
                final JSONObject data = remind_result.optJSONObject("data");
                if (data != null) {
                    // Parsed only when the code is "1000" and "data" is an object; otherwise
                    // "data" stays absent and the caller sees only the code.
                    JPLogisticsBean bean = new JPLogisticsBean(data);
                    mapBean.put("data", bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapBean;
    }

}
