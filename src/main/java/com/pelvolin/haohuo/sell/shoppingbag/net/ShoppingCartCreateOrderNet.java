/*
 * Creates an order from the bag: each subscription posts the address, pay type, shop data and
 * coupon code, plus username only when it is non-empty. On code "1000" it stores the data
 * JSONObject under "data". The MapBean is emitted once for any code and the stream completes. A
 * private helper feeds a fixed JSON body straight into NetEngine.parseCommonParams to produce a
 * MapBean without a request.
 */
package com.pelvolin.haohuo.sell.shoppingbag.net;

import android.text.TextUtils;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.core.net.HttpRequest;
import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.utils.JPUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * 购物车创建订单
 */

public class ShoppingCartCreateOrderNet {

    public static final String API = "https://api.shop.example/order/create";

    public static Observable<MapBean> getCreateOrderInfo(final String username, final String addr, final String pay_type, final String shop_data, final String coupon_code){
        return Observable.create(new Observable.OnSubscribe<MapBean>() {
            @Override
            public void call(Subscriber<? super MapBean> subscriber) {
                Map<String, String> params = new HashMap<>();
                // TextUtils.isEmpty is true for both null and "", so either value leaves username
                // out of the request entirely.
                if(!TextUtils.isEmpty(username)){
                    params.put("username", username);
                }
                // These four keys are always put, so a null argument is stored as a null value in
                // the map.
                params.put("addr", addr);
                params.put("pay_type", pay_type);
                params.put("shop_data", shop_data);
                params.put("coupon_code", coupon_code);
                params.put("request_time", JPUtils.getInstance().getSystemCurrentTime(AppEngine.getApplication()));
                MapBean result = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, API, params);
                if("1000".equals(result.getCode())){
                    // Unlike the other cart requests, data is not wrapped in a bean: the raw
                    // JSONObject is stored, and it is null when data is absent or is not an
                    // object.
                    JSONObject obj = result.popJson().optJSONObject("data");
                    result.put("data", obj);
                }
                // Callers must check getCode() before treating "data" as a JSONObject, since other
                // codes leave the map as parsed.
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Returns the MapBean that parseCommonParams builds from the JSON below, which is passed as
     * the body of a hand-made Response with httpCode 200. Nothing is sent over the network.
     */
    private static MapBean test(){
        String json = "{\n" +
                "    \"code\": \"1000\",\n" +
                "    \"info\": \"\",\n" +
                "    \"data\": {\n" +
                "        \"address\": {\n" +
                "            \"addr\": \"222天津市天津市公安局和实话实说大会获悉\",\n" +
                "            \"areaid\": \"110101\",\n" +
                "            \"city\": \"北京市\",\n" +
                "            \"id\": \"191167\",\n" +
                "            \"isdefault\": \"1\",\n" +
                "            \"mobile\": \"13800000000\",\n" +
                "            \"name\": \"testuser\",\n" +
                "            \"postcode\": \"\",\n" +
                "            \"province\": \"北京市\",\n" +
                "            \"source\": \"1\",\n" +
                "            \"tel\": \"\",\n" +
                "            \"town\": \"东城区\",\n" +
                "            \"addressDetail\": \"北京市北京市东城区222天津市天津市公安局和实话实说大会获悉\"\n" +
                "        },\n" +
                "        \"payment\": {\n" +
                "            \"type\": \"6\",\n" +
                "            \"name\": \"支付宝\",\n" +
                "            \"alias\": \"支付宝\",\n" +
                "            \"status\": \"1000\",\n" +
                "            \"msg\": \"\",\n" +
                "            \"msg_type\": \"1\",\n" +
                "            \"has_discount\": \"0\",\n" +
                "            \"pic_url\": \"http://static.shop.example/images/app/alipay_icon.png?ts=20151015220001\",\n" +
                "            \"sort\": \"9999\",\n" +
                "            \"is_hidden\": \"2\",\n" +
                "            \"isHidden\": \"2\"\n" +
                "        },\n" +
                "        \"activity_ids\": \"\",\n" +
                "        \"amount\": {\n" +
                "            \"orderAmount\": \"0.01\",\n" +
                "            \"orderFree\": \"0.00\"\n" +
                "        }\n" +
                "    }\n" +
                "}";
        HttpRequest.Response response = new HttpRequest.Response();
        // getBytes() encodes with the platform default charset, which is UTF-8 on Android, so the
        // Chinese text keeps its encoding on its way into parseCommonParams.
        response.data = json.getBytes();
        response.httpCode = 200;
        return NetEngine.parseCommonParams(response);
    }
}
