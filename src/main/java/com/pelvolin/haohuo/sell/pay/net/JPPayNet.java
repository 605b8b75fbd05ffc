/*
 * Wraps two order-payment POST calls on NetEngine. Each builds a string map that includes a
 * request_time from JPUtils and returns the MapBean the engine gives back. requestImmediatelyPay
 * first rewrites the pay type where needed and, on code "1000", copies each field of the data
 * object into the bean as a string. requestSynchronousPay sends the result query and, on the same
 * code, wraps data in a JPPayResultBean under key "data". Parse errors are printed and swallowed,
 * so callers get the bean either way and must check its code themselves.
 */
package com.pelvolin.haohuo.sell.pay.net;

import android.content.Context;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.bean.JPPayResultBean;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.ThirdKeys;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 订单支付相关接口
 */

public class JPPayNet {

    /**
     * 订单发起支付
     *
     * @param context
     * @param pay_no
     * @param order_no
     * @param pay_type
     */
    public static MapBean requestImmediatelyPay(final Context context, String pay_no, String order_no, String pay_type) {
        // The WeChat API handle is used here only to check whether the app is installed and
        // supports the API; it does not start a payment.
        IWXAPI api = WXAPIFactory.createWXAPI(context, ThirdKeys.AppID);
        if ("7".equals(pay_type)) {
            if (!(api.isWXAppInstalled() && api.isWXAppSupportAPI())) {
                /**微信未安装或不支持时，按类型6提交**/
                pay_type = "6";
            }
        }
        // Runs after the check above, so a type already rewritten stays "6". For example, "2"
        // becomes "6", "7" without WeChat becomes "6", and "7" with WeChat stays "7".
        if ("2".equals(pay_type) || "5".equals(pay_type)) {
            /**类型2和5按类型6提交**/
            pay_type = "6";
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("pay_type", pay_type);
        map.put("order_no", order_no);
        map.put("request_time", JPUtils.getInstance().getSystemCurrentTime(AppEngine.getApplication()));
        MapBean bean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, "https://api.shop.example/order/pay", map);
        try {
            JSONObject jsonRoot = bean.popJson();
            String code = bean.getCode();
            if ("1000".equals(code)) {
                JSONObject object = jsonRoot.optJSONObject("data");
                if (object != null) {
                    Iterator<String> it = object.keys();
                    // Every value is read with getString, so numbers and nested objects go into
                    // the bean in their string form.
                    while (it.hasNext()) {
                        String key = it.next();
                        String strValue = object.getString(key);
                        bean.put(key, strValue);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * 同步执行订单支付
     *
     * @param context
     * @param pay_no
     * @param pay_type
     * @param client_pay_code
     * @param order_no
     */
    public static MapBean requestSynchronousPay(final Context context, String pay_no, String pay_type, String client_pay_code, String order_no) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pay_no", pay_no);
        map.put("order_no", order_no);
        map.put("pay_type", pay_type);
        map.put("client_pay_code", client_pay_code);
        map.put("request_time", JPUtils.getInstance().getSystemCurrentTime(AppEngine.getApplication()));
        MapBean bean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, "https://api.shop.example/order/result", map);
        try {
            JSONObject jsonRoot = bean.popJson();
            String code = bean.getCode();
            if ("1000".equals(code)) {
                JSONObject object = jsonRoot.optJSONObject("data");
                if (object != null) {
                    // Unlike the pay call, the data object is kept whole inside a JPPayResultBean
                    // rather than flattened into string entries.
                    JPPayResultBean payResultBean = new JPPayResultBean(object);
                    bean.put("data", payResultBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
