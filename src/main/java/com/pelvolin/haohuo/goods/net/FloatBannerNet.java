/*
 * Fetches the data for the floating popup banner from the popup URL given by ApiUrlUtils. It
 * copies the HTTP status, server code, message and "data" object into a plain map. A JSON literal
 * helper builds a sample response of the same shape.
 */
package com.pelvolin.haohuo.goods.net;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.utils.ApiUrlUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatBannerNet {
    /**
     * 获取悬浮窗弹窗显示数据
     */
    public static Map<String, Object> getFloatBannerInfo() {
        MapBean mapBean;
        mapBean = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET, ApiUrlUtils.getInstance(AppEngine.getApplication()).getPopupUrl(), null);

        Map<String, Object> response = new HashMap<>();
        response.put("http_code", mapBean.getHttpCode());
        try {
            JSONObject result = mapBean.popJson();
            String code = result.getString("code");
            response.put("code", code);
            // The server's "info" field is exposed under the key "msg".
            response.put("msg", result.optString("info"));
            if ("1000".equals(code)) {
                JSONObject data = result.getJSONObject("data");
                response.put("data", data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * Parses the fixed literal below. It returns null if parsing throws.
     */
    private static JSONObject getTestData() {
        String test = "{" +
                "    \"code\": \"1000\",    " +
                "\"info\": \"ok\"," +
                "    \"data\": {" +
                "        \"start_time\": \"1431488400075\"," +
                "        \"end_time\": \"1441488420875\"," +
                "        \"config\": {" +
                "            \"type\": \"23\"," +
                "            \"look\": \"1287\"," +
                "            \"pic\": \"http://images.example/avatar/sample.png\"," +
                "            \"id\": \"58\"" +
                "        }" +
                "    }" +
                "} ";

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(test);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
