/*
 * Posts a coupon code and its activation source to the coupon/activate endpoint and returns the
 * response MapBean, with the JSON from popJson stored under "data" for the caller.
 */
package com.pelvolin.haohuo.sell.coupon.net;

import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.utils.JPUrl;

import java.util.HashMap;
import java.util.Map;

public class ActivationCouponNet {
    public static final String API = JPUrl.URL_HEADER_PAD + "coupon/activate";

    /**
     * No MyAsyncTask wraps this call, so the caller chooses the thread it runs on.
     */
    public static MapBean getActivationCouponNet(String cardCoupon_code, String active_from) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("coupon_code", cardCoupon_code);
        params.put("active_from", active_from);

        MapBean mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, API, params);

        mapBean.put("data", mapBean.popJson());
        return mapBean;
    }
}
