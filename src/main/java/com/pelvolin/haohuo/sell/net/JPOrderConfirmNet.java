/*
 * Sends the three checkout requests (default address, order preview and order creation) as POSTs
 * through NetEngine.doRequestWithCommonParams, each returning the engine's MapBean with parsed
 * results added. Every method takes the response JSON with popJson and treats only the code "1000"
 * as success. Only on success does it parse the "data" object into a bean or into plain entries.
 * Parsing exceptions are printed and swallowed, so callers always get the MapBean back and must
 * check its code and whether the expected key is present.
 */
package com.pelvolin.haohuo.sell.net;

import android.text.TextUtils;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.JPDeliverInfo;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.bean.JPOrderConfirmBean;
import com.pelvolin.haohuo.utils.JPUrl;
import com.pelvolin.haohuo.utils.JPUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JPOrderConfirmNet {

    public static MapBean getDefaultAddress() {
        String url = JPUrl.Address_Default;
        // The parameter map is null, so only whatever the engine adds itself is sent; "deliver" is
        // set only when the code is "1000" and "data" is a JSON object, so callers must allow for
        // it being absent.
        MapBean mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, url, null);
        try {
            JSONObject remind_result = mapBean.popJson();
            if ("1000".equals(mapBean.getCode())) {
                final JSONObject data = remind_result.optJSONObject("data");
                if (data != null) {
                    JPDeliverInfo deliver = new JPDeliverInfo(data);
                    mapBean.put("deliver", deliver);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapBean;
    }

    public static MapBean requestOrderConfirmData(String addr, String pay_type, String coupon_code) {
        String url = "https://api.shop.example/cart/orderpreview";

        Map<String, String> params = new HashMap<String, String>();
        params.put("addr", addr);
        params.put("pay_type", pay_type);
        params.put("coupon_code", coupon_code);
        // request_time is read from the device clock at call time, so every preview request
        // carries its own timestamp.
        params.put("request_time", JPUtils.getInstance().getSystemCurrentTime(AppEngine.getApplication()));

        MapBean mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, url, params);
        try {
            JSONObject remind_result = mapBean.popJson();
            if ("1000".equals(mapBean.getCode())) {
                final JSONObject data = remind_result.optJSONObject("data");
                if (data != null) {
                    JSONObject dataObject = remind_result.optJSONObject("data");
                    // The preview bean is stored under "data" only on success with an object
                    // "data"; otherwise the key is absent.
                    JPOrderConfirmBean bean = new JPOrderConfirmBean(dataObject);
                    mapBean.put("data", bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapBean;
    }

    public static MapBean requestCreateOrder(String username, String addr, String pay_type, String shop_data, String coupon_code, String expressCode) {
        String url = "https://api.shop.example/order/create";

        Map<String, String> params = new HashMap<String, String>();
        // username is optional: null or empty leaves the key out entirely, while the other fields
        // are always put into the map even when null.
        if (!TextUtils.isEmpty(username)) {
            params.put("username", username);
        }
        params.put("addr", addr);
        params.put("pay_type", pay_type);
        params.put("shop_data", shop_data);
        params.put("coupon_code", coupon_code);
        params.put("expressCode", expressCode);
        params.put("request_time", JPUtils.getInstance().getSystemCurrentTime(AppEngine.getApplication()));

        MapBean mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, url, params);

        try {
            JSONObject remind_result = mapBean.popJson();
            if ("1000".equals(mapBean.getCode())) {
                final JSONObject data = remind_result.optJSONObject("data");
                if (data != null) {

                    // Copies every field of "data" flat into the MapBean as strings, so callers
                    // read the server's fields by their own key names. If getString throws
                    // partway, copying stops there, but keys already copied stay in the MapBean.
                    Iterator<String> keyIter = data.keys();
                    String key;
                    String value;
                    while (keyIter.hasNext()) {
                        key = keyIter.next();
                        value = data.getString(key);
                        mapBean.put(key, value);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapBean;
    }

}
