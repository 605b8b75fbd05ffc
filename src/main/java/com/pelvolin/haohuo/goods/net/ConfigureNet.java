/*
 * Calls the app's configuration, notification, device-info, jump and version-check endpoints
 * through NetEngine and unpacks the JSON bodies into the MapBean that NetEngine returns. Each
 * request method follows the same order: build the params, run the request, read the body with
 * popJson, and parse only when response.getCode() is "1000". Parse failures are caught and
 * printed, so the caller still gets the response with whatever was stored before the failure.
 * getSettingStartDataNet passes the "data" object to parseSiteDate, which spreads the nested
 * config into flat response keys and also writes to PreferencesManager, H5ResourceManager and
 * MagicViewPersenter.
 */
package com.pelvolin.haohuo.goods.net;

import android.content.Context;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.basic.persenter.MagicViewPersenter;
import com.pelvolin.haohuo.goods.bean.ConfigBean;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.bean.NotiListBean;
import com.pelvolin.haohuo.goods.bean.PolicyBean;
import com.pelvolin.haohuo.goods.manager.H5ResourceManager;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.PreferencesManager;
import com.pelvolin.lib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigureNet {
    /**
     * Captured once when the class initialises and used by getSettingStartDataNet to build its
     * device and app params.
     */
    private static Context mContext = AppEngine.getApplication();

    /**
     * Sends null params, so only NetEngine's common params go out, using the NetEngine overload
     * that takes no HttpMethod.
     */
    public static MapBean requestLocalNotiNet(String link) {
        Map<String, String> params = null;
        MapBean response = NetEngine.doRequestWithCommonParams(link, params);
        try {
            JSONObject result = response.popJson();
            if ("1000".equals(response.getCode())) {
                // getJSONObject throws when "data" is missing, and the catch then skips both the
                // list and the log line. A missing "notificationlist" array instead gives an empty
                // list.
                JSONArray notificationlist = result.getJSONObject("data").optJSONArray("notificationlist");
                List<NotiListBean> list = new ArrayList<>();
                if (notificationlist != null) {
                    for (int i = 0; i < notificationlist.length(); i++) {
                        list.add(new NotiListBean(notificationlist.optJSONObject(i)));
                    }
                }
                // Stored only on code "1000", so callers must check the code before reading this
                // key.
                response.put("notificationlist", list);
            }
            JPLog.i("ConfigureNet", "RequestLocalNotiNet result" + response.getCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public static MapBean sendPhoneInfoNet(String link, String apps) {
        Map<String, String> params = new HashMap<>();
        params.put("apps", apps);
        MapBean response = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET, link, params);
        try {
            JSONObject result = response.popJson();
            if ("1000".equals(response.getCode())) {
                JSONObject data = result.getJSONObject("data");
                // getString throws when "ticks" is missing, which leaves "ticks" unset and skips
                // the result log.
                response.put("ticks", data.getString("ticks"));
                JPLog.d("ConfigureNet", "sendPhoneInfoNet ticks== " + data.getString("ticks"));
            }
            JPLog.i("ConfigureNet", "sendPhoneInfoNet result" + response.getCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 添加跳转信息
     */
    public static MapBean addJumpInfo(String link, String goods_id) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goods_id);
        return NetEngine.doRequestWithCommonParams(link, params);
    }

    /**
     * The four params describe the installed app (channel, version name, app name, platform), all
     * read from mContext.
     */
    public static MapBean getSettingStartDataNet(String link) {
        Map<String, String> params = new HashMap<>();
        params.put("utm", JPUtils.getInstance().getUTM(mContext));
        params.put("app_version", Utils.getVerName(mContext));
        params.put("app_name", JPUtils.getInstance().getAppNameParam(mContext));
        params.put("platform", JPUtils.getInstance().getAppPlatFormParam(mContext));
        MapBean response = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET, link, params);
        try {
            JSONObject resultObj = response.popJson();
            if ("1000".equals(response.getCode())) {
                // The whole body is kept as a string so callers can re-parse it. It is set only on
                // "1000", but the log at the end reads it in every case.
                response.putString("json", resultObj.toString());
                JSONObject dataObj = resultObj.optJSONObject("data");
                if (!Utils.isEmpty(dataObj)) {
                    JSONArray datas = dataObj.optJSONArray("full_ads");
                    List<ConfigBean> dataList = null;
                    // A missing or empty "full_ads" array leaves dataList null, and null is what
                    // gets stored under "data", not an empty list.
                    if (datas != null && datas.length() != 0) {
                        dataList = new ArrayList<>();
                        for (int i = 0; i < datas.length(); i++) {
                            dataList.add(new ConfigBean(datas.optJSONObject(i)));
                        }
                    }
                    response.put("data", dataList);
                    // Runs after "data" is stored, so full_ads survives even if parsing the site
                    // config stops partway.
                    parseSiteDate(response, dataObj);
                    JSONObject url_list = dataObj.optJSONObject("url_list");
                    if (!Utils.isEmpty(url_list)) {
                        response.putString("url_list", url_list.toString());
                    }
                    // Written only when the key is present and non-null, so an absent "size" keeps
                    // the previously saved "jpSize".
                    if (!dataObj.isNull("size")) {
                        PreferencesManager.putString("jpSize", dataObj.optString("size"));
                    }
                    JSONObject max_animate = dataObj.optJSONObject("max_animate");
                    // Called on every "1000" response that has a data object, even when
                    // "max_animate" is absent and the argument is null.
                    MagicViewPersenter.getInstance().putData(max_animate);
                }
            }
        } catch (Exception e) {
            JPLog.i("entry_s", " getSettingStart 异常");
            e.printStackTrace();
        }
        JPLog.i("ConfigureNet", "resutl str====" + response.getString("json"));
        return response;
    }

    /**
     * Does nothing unless "data" holds a non-empty "config". invite_switch, is_request_config and
     * favorite_notification are read from the outer data object, and every other key comes from
     * config.
     */
    private static void parseSiteDate(MapBean response, JSONObject dataObj) throws JSONException {
        JSONObject dataObject = dataObj.optJSONObject("config");
        if (!Utils.isEmpty(dataObject)) {
            // Falls back to 1 when the key is absent.
            response.putInt("invite_switch", dataObj.optInt("invite_switch", 1));
            JSONObject android_patch = dataObject.optJSONObject("js_android_patch");
            if (!Utils.isEmpty(android_patch)) {
                // The three patch values are set together or not at all, so callers can test
                // PATCH_ENABLE alone to know whether the URL and version are present.
                response.putInt("PATCH_ENABLE", android_patch.optInt("enabled_jspatch"));
                response.putString("PATCH_VERSION", android_patch.optString("jspatch_version"));
                response.putString("PATCH_URL", android_patch.optString("jspatch_url"));
            }

            // Starts H5 resource handling with the "localH5Detail" array, which is null when that
            // key is absent.
            H5ResourceManager.downloadH5Resource(dataObject.optJSONArray("localH5Detail"));
            JSONObject addr = dataObject.optJSONObject("addr");
            if (!Utils.isEmpty(addr)) {
                // The version falls back to a fixed default when "addr" lacks it.
                response.putInt("version", addr.optInt("version", 2014103101));
                response.putString("downloadurl", addr.optString("downloadurl"));
            }
            // Built and stored even when "policy" is absent, with a null JSON object passed to the
            // constructor.
            PolicyBean policy = new PolicyBean(dataObject.optJSONObject("policy"));
            response.put("policy", policy);
            JSONObject dropdown = dataObject.optJSONObject("dropdown");
            if (!Utils.isEmpty(dropdown)) {
                response.putString("dropdown_pic", dropdown.optString("pic"));
            }
            JSONObject homeTitle = dataObject.optJSONObject("homeTitle");
            // Always stored, possibly empty, so callers get a MapBean here whenever config exists.
            MapBean homeTitleBean = new MapBean();
            if (!Utils.isEmpty(homeTitle)) {
                homeTitleBean.putString("title", homeTitle.optString("title"));
                homeTitleBean.putString("link", homeTitle.optString("link"));
                homeTitleBean.putString("logo", homeTitle.optString("logo"));
                homeTitleBean.putInt("type", homeTitle.optInt("type"));
                homeTitleBean.putInt("id", homeTitle.optInt("id"));
            }
            response.put("homeTitleBean", homeTitleBean);

            JSONObject homePic = dataObject.optJSONObject("homePic");
            // Same pattern as homeTitleBean: an empty bean when "homePic" is missing.
            MapBean homePicBean = new MapBean();
            if (!Utils.isEmpty(homePic)) {
                homePicBean.putInt("type", homePic.optInt("type"));
                homePicBean.putInt("id", homePic.optInt("id"));
                homePicBean.putString("title", homePic.optString("title"));
                homePicBean.putString("link", homePic.optString("link"));
                homePicBean.putString("logo", homePic.optString("logo"));
            }
            response.put("homePicBean", homePicBean);

            response.putLong("servertime", dataObject.optLong("servertime"));

            JSONObject orderExpire = dataObject.optJSONObject("orderExpire");
            if (!Utils.isEmpty(orderExpire)) {
                // The expiry value sits under an inner key of the same name:
                // {"orderExpire":{"orderExpire":N}}.
                response.putInt("expiretime", orderExpire.optInt("orderExpire"));
            }
            // Defaults to "0" when absent. The other string keys here default to the empty string
            // through optString.
            response.putString("remobileSwitch", dataObject.optString("remobile_switch", "0"));
            response.putString("add_cart_guid_switch", dataObject.optString("add_cart_guid_switch"));

            response.putString("maa", dataObject.optString("maa"));
            JSONObject pushJson = dataObject.optJSONObject("push");
            if (!Utils.isEmpty(pushJson)) {
                response.putInt("pushSwitch", pushJson.optInt("pushSwitch"));
                response.putLong("pullTime", pushJson.optLong("pullTime"));
                response.putLong("pushRegisterRate", pushJson.optLong("pushRegisterRate"));
                response.putInt("pushConnectionTimeout", pushJson.optInt("pushConnectionTimeout"));
                response.putInt("pushTokenType", pushJson.optInt("pushTokenType"));
            }
            JSONObject obj_online = dataObject.optJSONObject("serviceOnline");
            if (!Utils.isEmpty(obj_online)) {
                response.putString("url", obj_online.optString("url"));
                response.putString("phone", obj_online.optString("phoneNumber"));
                response.putString("ipPhone", obj_online.optString("ipPhone"));
            }

            JSONObject is_request_config = dataObj.optJSONObject("is_request_config");
            if (!Utils.isEmpty(is_request_config)) {
                response.putInt("is_bargain_act", is_request_config.optInt("is_bargain_act"));
                response.putInt("show_coupons", is_request_config.optInt("show_coupons"));
                response.putInt("request_redpoint", is_request_config.optInt("request_redpoint"));
                response.putInt("is_get_utype", is_request_config.optInt("is_get_utype"));
                response.putInt("is_personalconfig", is_request_config.optInt("is_personalconfig"));
                // Defaults to 1, unlike its siblings, which default to 0.
                response.putInt("is_muser_https", is_request_config.optInt("is_muser_https", 1));
                // Each bi_ flag is persisted only when present and non-null, so an absent flag
                // keeps its earlier saved value instead of being reset to 0.
                if (!is_request_config.isNull("bi_sendpage")) {
                    PreferencesManager.putInt("bi_sendpage", is_request_config.optInt("bi_sendpage"));
                }
                if (!is_request_config.isNull("bi_sendexposure")) {
                    PreferencesManager.putInt("bi_sendexposure", is_request_config.optInt("bi_sendexposure"));
                }
                if (!is_request_config.isNull("bi_sendclik")) {
                    PreferencesManager.putInt("bi_sendclik", is_request_config.optInt("bi_sendclik"));
                }
                if (!is_request_config.isNull("bi_sendstart")) {
                    PreferencesManager.putInt("bi_sendstart", is_request_config.optInt("bi_sendstart"));
                }
                if (!is_request_config.isNull("bi_sendcrash")) {
                    PreferencesManager.putInt("bi_sendcrash", is_request_config.optInt("bi_sendcrash"));
                }
                if (!is_request_config.isNull("bi_sendapi")) {
                    PreferencesManager.putInt("bi_sendapi", is_request_config.optInt("bi_sendapi"));
                }
                if (!is_request_config.isNull("bi_sendperformance")) {
                    PreferencesManager.putInt("bi_sendperformance", is_request_config.optInt("bi_sendperformance"));
                }
            }

            JSONObject favorite_notification = dataObj.optJSONObject("favorite_notification");
            if (!Utils.isEmpty(favorite_notification)) {
                JSONObject before_setting = favorite_notification.optJSONObject("before_setting");
                JSONObject after_setting = favorite_notification.optJSONObject("after_setting");

                // The before and after texts are stored independently, so either pair can be
                // present without the other.
                if (!Utils.isEmpty(before_setting)) {
                    response.putString("before_but", before_setting.optString("button"));
                    response.putString("before_content", before_setting.optString("content"));
                }
                if (!Utils.isEmpty(after_setting)) {
                    response.putString("after_but", after_setting.optString("button"));
                    response.putString("after_content", after_setting.optString("content"));

                }
            }
        }
    }

    /**
     * @Description 服务器获取版本更新的请求
     */
    public static MapBean getVersionCheck(String mVersion, String mPlatform, String mAppname, String mUtm) {
        Map<String, String> params = new HashMap<>();
        params.put("app_version", mVersion);
        params.put("platform", mPlatform);
        params.put("app_name", mAppname);
        params.put("utm", mUtm);
        // Unlike the other methods, this one uses a fixed path and no caller-supplied link.
        MapBean response = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.GET,
                "setting/versioncheck",
                params);
        // Collected into a plain map that is always stored under "data", so a non-"1000" response
        // still yields an empty map. The map is left unset only if an exception occurs first.
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject result = response.popJson();
            if ("1000".equals(response.getCode())) {
                JSONObject data = result.optJSONObject("data");
                if (data != null) {
                    int status = data.optInt("status");
                    map.put("status", status);
                    // Only status 1 carries the "info" details. For any other status the map holds
                    // just "status".
                    if (status == 1) {
                        JSONObject infoJson = data.optJSONObject("info");
                        if (infoJson != null) {
                            String version = infoJson.optString("version");
                            String log = infoJson.optString("log");
                            String link = infoJson.optString("link");
                            int update = infoJson.optInt("update");
                            int force = infoJson.optInt("force");
                            String title = infoJson.optString("title");
                            String left_button = infoJson.optString("left_button");
                            String right_button = infoJson.optString("right_button");

                            map.put("version", version);
                            map.put("log", log);
                            map.put("link", link);
                            map.put("update", update);
                            map.put("force", force);
                            map.put("title", title);
                            map.put("left_button", left_button);
                            map.put("right_button", right_button);
                        }
                    }
                }
            }
            response.put("data", map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }
}
