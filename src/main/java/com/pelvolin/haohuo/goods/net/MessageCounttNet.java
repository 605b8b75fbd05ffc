/*
 * Static request helpers for message counters, the message list and message deletion. Each sends
 * its parameters through NetEngine with the common params and returns the resulting MapBean. After
 * popJson, a response code of "1000" marks success, and only then is the data payload copied into
 * the bean, either as flat keys or as a bean list. Parsing exceptions are printed and the bean is
 * still returned.
 */
package com.pelvolin.haohuo.goods.net;

import com.pelvolin.haohuo.account.bean.JPMessageBean;
import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.utils.PropertiesUtil;
import com.pelvolin.lib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 消息
 */
public class MessageCounttNet {
    /**
     * Sends the "sign" property as signtime; String.valueOf turns a missing property into the text
     * "null" rather than a null value.
     */
    public static MapBean getMessageCount(String url) {
        String maxtime = null;
        Map requestMap = new HashMap();
        maxtime = String.valueOf(PropertiesUtil.getInstance().getProperties().getProperty("sign"));
        requestMap.put("signtime", maxtime);
        MapBean mapBean = NetEngine.doRequestWithCommonParams(url, requestMap);
        try {
            JSONObject jsonObject = mapBean.popJson();
            if ("1000".equals(mapBean.getCode())) {
                JSONObject dataJO = jsonObject.optJSONObject("data");
                if (dataJO != null) {
                    // optString yields an empty string for absent fields, so every counter key is
                    // set whenever a data object exists.
                    mapBean.put("noreadnum", dataJO.optString("noreadnum"));
                    mapBean.put("feedbackUnread", dataJO.optString("feedbackUnread"));
                    mapBean.put("nopaynumber", dataJO.optString("nopaynumber"));
                    mapBean.put("afterSaleNumber", dataJO.optString("afterSaleNumber"));
                    mapBean.put("couponnum", dataJO.optString("couponnum"));
                    mapBean.put("transportNumber", dataJO.optString("transportNumber"));
                    mapBean.put("orderdelivery", dataJO.optString("orderdelivery"));

                    JSONObject activityObject = dataJO.optJSONObject("activity");
                    // Activity fields are copied as ints, and optInt gives 0 for missing ones.
                    if (!Utils.isEmpty(activityObject)) {
                        mapBean.putInt("fred_type", activityObject.optInt("fred_type"));
                        mapBean.putInt("frid", activityObject.optInt("frid"));
                        mapBean.putInt("fred_state", activityObject.optInt("fred_state"));
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mapBean;
    }


    /**
     * Posts uid and page to Message/getMessages, with page sent as decimal text.
     */
    public static MapBean getMessageListData(String uid, int page) {
        Map reqParam = new HashMap();
        reqParam.put("uid", uid);
        reqParam.put("page", String.valueOf(page));
        MapBean map = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, "Message/getMessages", reqParam);

        try {
            JSONObject mJSDebugObj = map.popJson();
            if ("1000".equals(map.getCode())) {
                JSONArray dataJA = mJSDebugObj.optJSONArray("data");
                List<JPMessageBean> list = new ArrayList<JPMessageBean>();
                if (dataJA != null) {
                    // Each array element becomes a JPMessageBean. The list replaces "data" only
                    // when the array exists, so a missing array leaves "data" untouched by this
                    // method.
                    for (int i = 0; i < dataJA.length(); i++) {
                        JSONObject messageObject = dataJA.optJSONObject(i);
                        JPMessageBean jpMessageBean = new JPMessageBean(messageObject);
                        list.add(jpMessageBean);
                    }
                    map.put("data", list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }


    /**
     * Posts uid to Message/deleteMessage and returns the bean after popJson; the caller reads the
     * outcome from its code and message.
     */
    public static MapBean getDelMessage(String uid) {
        Map reqParam = new HashMap();
        reqParam.put("uid", uid);

        MapBean map = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, "Message/deleteMessage", reqParam);
        JSONObject dataObject = null;
        try {
            JSONObject mJSDebugObj = map.popJson();
            if ("1000".equals(map.getCode())) {
                dataObject = mJSDebugObj.optJSONObject("data");

                // 返回的数据字段不写入结果
                if (false) {
                    Iterator<String> keys = dataObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = dataObject.getString(key);
                        map.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
