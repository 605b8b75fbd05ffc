/*
 * Sends one statistics upload and reads back the server's status. postStaticalData puts sign, api
 * and data (plus exposure_type for flags 4 and 5) into a parameter map, passes it to
 * doStatistRequest, and wraps the HTTP status and the JSON "code" field in a MapBean.
 * doStatistRequest decides where the parameters go: with bShow true they are appended to the URL
 * query and the body string is empty, otherwise they are encoded as the body string. Headers
 * always come from NetEngine.getCommonParams.
 */
package com.pelvolin.haohuo.statist.net;

import com.pelvolin.haohuo.basic.core.net.HttpRequest;
import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.utils.JPLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*
* 用于上传统计信息
* */
public class StatistNet {

    private StatistNet() {
    }

    /* 提交统计信息 */
    public static MapBean postStaticalData(String url, String sign, String apiName, String data, int flag,
                                           boolean bShow) {
        Map<String, String> params = new HashMap<>();
        params.put("sign", sign);
        params.put("api", apiName);
        params.put("data", data);
        // Any flag other than 4 or 5 leaves exposure_type out of the request.
        if (flag == 4) {
            params.put("exposure_type", "exposure");
        } else if (flag == 5) {
            params.put("exposure_type", "lunbo");
        }

        HttpRequest.Response hr = doStatistRequest(NetEngine.HttpMethod.POST, url, params, bShow);
        MapBean mapBean = new MapBean();
        // The HTTP status is recorded even when the body is missing or cannot be parsed; the code
        // field stays unset in those cases.
        mapBean.setHttpCode(hr.httpCode);

        try {
            if (hr.data != null) {
                String responseStr = new String(hr.data);
                JSONObject res = new JSONObject(responseStr);
                JPLog.i("", "statist result = " + res);
                String code = res.optString("code");
                mapBean.setCode(code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mapBean;
    }

    /* 执行统计请求 */
    public static HttpRequest.Response doStatistRequest(NetEngine.HttpMethod method, String api,
                                                        Map<String, String> params, boolean bShow) {
        Map<String, String> commonParams = new HashMap<>();
        // bShow为true时参数放到url中展示
        if (bShow && params != null) {
            commonParams.putAll(params);
        }
        if (!commonParams.isEmpty()) {
            api += (api.contains("?") ? "&" : "?") + NetEngine.mapToUrlParams(commonParams);
        }

        Map<String, String> headers = NetEngine.getCommonParams();
        // bShow为true时参数放到url中展示
        String paramsStr = bShow ? "" : NetEngine.mapToUrlParams(params);

        return NetEngine.doRequest(method, api, paramsStr, headers);
    }

}
