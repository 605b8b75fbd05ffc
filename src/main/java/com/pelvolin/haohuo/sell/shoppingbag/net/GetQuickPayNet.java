/*
 * Requests a quick settlement for an address, pay type and coupon: each subscription posts those
 * three values plus request_time. On code "1000", and only if a data object is present, it wraps
 * that object in a QuickPayBean under "data". The MapBean is emitted once and the stream
 * completes, and this method never signals onError. A private helper parses a fixed JSON body
 * through NetEngine.parseCommonParams without making any network call.
 */
package com.pelvolin.haohuo.sell.shoppingbag.net;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.core.net.HttpRequest;
import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.shoppingbag.bean.QuickPayBean;
import com.pelvolin.haohuo.utils.JPUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class GetQuickPayNet {

    public static final String API = "https://api.shop.example/cart/quicksettlement";

    public static Observable<MapBean> getQuickPayNet(final String addrId, final String payTypeld, final String couponCode){
        return Observable.create(new Observable.OnSubscribe<MapBean>() {
            @Override
            public void call(Subscriber<? super MapBean> subscriber) {
                Map<String, String> params = new HashMap<>();
                // These keys are camelCase (addrId, payTypeld, couponCode), unlike the snake_case
                // keys of the other cart requests, so renaming them changes what the server
                // receives.
                params.put("addrId", addrId);
                params.put("payTypeld", payTypeld);
                params.put("couponCode", couponCode);
                params.put("request_time", JPUtils.getInstance().getSystemCurrentTime(AppEngine.getApplication()));
                MapBean result = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, API, params);
                if("1000".equals(result.getCode())){
                    JSONObject json = result.popJson().optJSONObject("data");
                    // When data is missing or is not an object, optJSONObject returns null and no
                    // QuickPayBean is stored, so a "1000" result may still lack one.
                    if(json != null){
                        QuickPayBean quickPayBean = new QuickPayBean(json);
                        result.put("data", quickPayBean);
                    }
                }
                // The MapBean is emitted for every code, so subscribers branch on getCode() and on
                // the type of "data".
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Builds a Response by hand, with httpCode 200 and the JSON below as its body, and returns
     * whatever parseCommonParams makes of it. No request is sent.
     */
    private static MapBean test(){
        String json = "{\n" +
                "    \"code\": \"1000\",\n" +
                "    \"info\": \"\",\n" +
                "    \"data\": {\n" +
                "        \"address\": {\n" +
                "            \"addr\": \"222天津市天津市公安局和实话实说大会获悉\",\n" +
                "            \"cdcode\": \"110101\",\n" +
                "            \"city\": \"北京市\",\n" +
                "            \"id\": \"191167\",\n" +
                "            \"default\": \"1\",\n" +
                "            \"mobile\": \"13800000000\",\n" +
                "            \"username\": \"testuser\",\n" +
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
        // getBytes() uses the platform default charset, which is UTF-8 on Android, so the Chinese
        // text in the body keeps its encoding.
        response.data = json.getBytes();
        response.httpCode = 200;
        return NetEngine.parseCommonParams(response);
    }
}
