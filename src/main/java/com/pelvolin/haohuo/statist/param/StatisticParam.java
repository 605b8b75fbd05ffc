/*
 * Builds the JSON payloads for the app's statistics reports: start-up, page views, events,
 * carousel ("lunbo") and goods exposure. Every public builder starts from getCommonParams, which
 * gathers session, user, channel, app and device fields, and then adds its own keys. Most of those
 * keys are read from the JPStatistParams and StatistPrefs singletons at call time, so each payload
 * reflects the page state they hold when the builder runs. Null strings become "" through
 * getNonNull, and an empty server_jsonstr becomes "{}". Any JSONException from put is passed to
 * the caller.
 */
package com.pelvolin.haohuo.statist.param;

import android.content.Context;
import android.text.TextUtils;

import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.statist.StatistPrefs;
import com.pelvolin.haohuo.utils.ConfigPrefs;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.PreferencesManager;
import com.pelvolin.lib.utils.DeviceInfoUtil;
import com.pelvolin.lib.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/*
* StatistParam
* */
public class StatisticParam {

    /**
     * This is set once when the class is initialised, so AppEngine must already hold the
     * application before any method here is first called. Every builder reads preferences and
     * device info through this context.
     */
    private static Context mContext = AppEngine.getApplication();

    /**
     * Returns a new object on each call, so each builder can add or overwrite keys without
     * affecting the others.
     */
    private static JSONObject getCommonParams() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("session_id", JPStatistical.getInstance().getSessionId());

        String appticks = ConfigPrefs.getInstance(mContext).getAppTicks();
        String uid = UserPrefs.getInstance(mContext).getUid();

        // A missing tick value is sent as the string "0", so the key is always present.
        if (!TextUtils.isEmpty(appticks)) {
            obj.put("ticks", appticks);
        } else {
            obj.put("ticks", "0");
        }

        // An absent uid is sent as the number 0, while a known uid keeps its stored string form.
        // The field's JSON type therefore differs between the two cases.
        if (TextUtils.isEmpty(uid)) {
            obj.put("uid", 0);
        } else {
            obj.put("uid", uid);
        }

        String utm = JPUtils.getInstance().getUTM(mContext);
        obj.put("utm", utm);
        obj.put("app_name", JPUtils.getInstance().getAppNameParam(mContext));
        obj.put("app_version", Utils.getVerName(mContext));
        obj.put("os", "android");
        obj.put("os_version", DeviceInfoUtil.getOsversion());
        obj.put("deviceid", DeviceInfoUtil.getIMEI(mContext));
        obj.put("jpid", JPStatistical.getInstance().getJPID(mContext));
        obj.put("to_switch", JPUtils.getInstance().getToSwitchParams(mContext));
        // Both values fall back to "" when nothing is stored under these preference keys.
        obj.put("location", PreferencesManager.getString("location_province", ""));
        obj.put("c_label", PreferencesManager.getString("goods_utype", ""));
        obj.put("source", JPStatistParams.getInstance().getSource());

        return obj;
    }

    /**
     * 启动统计
     */
    public static JSONObject getStartInfo() throws JSONException {
        // Here starttime is the current time from getTime. The page and event builders take it
        // from the caller instead.
        JSONObject obj = getCommonParams();

        obj.put("starttime", getTime());
        obj.put("resolution", DeviceInfoUtil.getMobileResolution(mContext));
        obj.put("imsi", DeviceInfoUtil.getIMSI(mContext));
        obj.put("imei", DeviceInfoUtil.getIMEI(mContext));
        obj.put("devicename", DeviceInfoUtil.getDevicename());
        obj.put("carrier", DeviceInfoUtil.getSimOperatorName(mContext));
        obj.put("network", DeviceInfoUtil.getNetType(mContext));
        obj.put("latitude", DeviceInfoUtil.getLocationLatitude(mContext));
        obj.put("longitude", DeviceInfoUtil.getLocationInfo(mContext));
        obj.put("idfa", DeviceInfoUtil.getMacAddress(mContext));
        obj.put("country", "CN");
        obj.put("language", "zh-Hans");
        obj.put("apps", DeviceInfoUtil.getInstallAppList(mContext));
        obj.put("device_token", JPUtils.getInstance().getDeviceToken(mContext));

        return obj;
    }

    /**
     * 页面统计
     */
    public static JSONObject getPageInfo(String starttime, String endtime, String server_jsonstr)
            throws JSONException {
        JSONObject obj = getCommonParams();

        obj.put("starttime", getNonNull(starttime));
        obj.put("endtime", getNonNull(endtime));
        // Empty or null server data is replaced by the literal "{}", so the field always holds
        // JSON text.
        obj.put("server_jsonstr", TextUtils.isEmpty(server_jsonstr) ? "{}" : server_jsonstr);
        obj.put("pagename", JPStatistParams.getInstance().getPage_name());
        obj.put("extend_params", JPStatistParams.getInstance().getPage_extend_params());
        obj.put("pre_page", JPStatistParams.getInstance().getPre_page());
        obj.put("pre_extend_params", JPStatistParams.getInstance().getPre_extend_params());
        obj.put("wap_url", JPStatistParams.getInstance().getWap_url());
        obj.put("wap_pre_url", JPStatistParams.getInstance().getWap_pre_url());
        obj.put("gj_page_names", StatistPrefs.getInstance(mContext).getKeyPageName());
        obj.put("gj_ext_params", StatistPrefs.getInstance(mContext).getKeyPageParams());

        return obj;
    }

    /**
     * 事件统计
     */
    public static JSONObject getEventInfo(String activityname, String starttime, String endtime, String extend_params,
                                          String result, String cube_position, String server_jsonstr)
            throws JSONException {
        JSONObject obj = getCommonParams();

        obj.put("activityname", getNonNull(activityname));
        obj.put("extend_params", getNonNull(extend_params));
        obj.put("cube_position", getNonNull(cube_position));
        obj.put("server_jsonstr", TextUtils.isEmpty(server_jsonstr) ? "{}" : server_jsonstr);
        // These three values do not pass through getNonNull. With org.json's put, a null value
        // removes the key, so a null starttime, endtime or result is left out of the payload.
        obj.put("starttime", starttime);
        obj.put("endtime", endtime);
        obj.put("result", result);
        obj.put("pagename", JPStatistParams.getInstance().getPage_name());
        // Event payloads use the key names page_extends_param and pre_extends_param. The page,
        // carousel and exposure builders use extend_params and pre_extend_params for the same
        // values.
        obj.put("page_extends_param", JPStatistParams.getInstance().getPage_extend_params());
        obj.put("pre_page", JPStatistParams.getInstance().getPre_page());
        obj.put("pre_extends_param", JPStatistParams.getInstance().getPre_extend_params());
        obj.put("gj_page_names", StatistPrefs.getInstance(mContext).getKeyPageName());
        obj.put("gj_ext_params", StatistPrefs.getInstance(mContext).getKeyPageParams());

        return obj;
    }

    /**
     * 轮播统计
     */
    public static JSONObject getLunboInfo(String lunbo_url, String lunbo_loc, String lunbo_type,
                                          String server_jsonstr) throws JSONException {
        JSONObject obj = getCommonParams();

        obj.put("lunbo_url", getNonNull(lunbo_url));
        obj.put("lunbo_loc", getNonNull(lunbo_loc));
        obj.put("lunbo_type", getNonNull(lunbo_type));
        obj.put("server_jsonstr", TextUtils.isEmpty(server_jsonstr) ? "{}" : server_jsonstr);
        // exposure_ts is stamped with the moment the payload is built; the caller does not supply
        // it.
        obj.put("exposure_ts", getTime());
        obj.put("pagename", JPStatistParams.getInstance().getPage_name());
        obj.put("extend_params", JPStatistParams.getInstance().getPage_extend_params());
        obj.put("pre_page", JPStatistParams.getInstance().getPre_page());
        obj.put("pre_extend_params", JPStatistParams.getInstance().getPre_extend_params());
        obj.put("wap_url", JPStatistParams.getInstance().getWap_url());
        obj.put("wap_pre_url", JPStatistParams.getInstance().getWap_pre_url());
        obj.put("gj_page_names", StatistPrefs.getInstance(mContext).getKeyPageName());
        obj.put("gj_ext_params", StatistPrefs.getInstance(mContext).getKeyPageParams());

        return obj;
    }

    /**
     * 曝光统计
     */
    public static JSONObject getExposureInfo(String goodsid_list, String server_jsonstr) throws JSONException {
        JSONObject obj = getCommonParams();

        obj.put("goodsid_list", getNonNull(goodsid_list));
        // Unlike in the other builders, the server data is wrapped by formatExposureJson instead
        // of being passed through as it is.
        obj.put("server_jsonstr", formatExposureJson(server_jsonstr));
        obj.put("exposure_ts", getTime());
        obj.put("pagename", JPStatistParams.getInstance().getPage_name());
        obj.put("extend_params", JPStatistParams.getInstance().getPage_extend_params());
        obj.put("pre_page", JPStatistParams.getInstance().getPre_page());
        obj.put("pre_extend_params", JPStatistParams.getInstance().getPre_extend_params());
        obj.put("wap_url", JPStatistParams.getInstance().getWap_url());
        obj.put("wap_pre_url", JPStatistParams.getInstance().getWap_pre_url());
        obj.put("gj_page_names", StatistPrefs.getInstance(mContext).getKeyPageName());
        obj.put("gj_ext_params", StatistPrefs.getInstance(mContext).getKeyPageParams());

        return obj;
    }

    /*
    * 若str为null，返回字符串“”
    * */
    private static String getNonNull(String str) {
        return (null == str ? "" : str);
    }

    /*
    * 格式化曝光主数据的json
    * */
    private static String formatExposureJson(String exposure_list) {
        if (TextUtils.isEmpty(exposure_list)) {
            return "{}";
        }

        JSONObject obj = new JSONObject();
        try {
            obj.put("exposure_list", exposure_list);
        } catch (JSONException e) {
            return "{}";
        }

        return obj.toString();
    }

    /**
     * This is the shared time source for starttime in getStartInfo and for exposure_ts in the
     * carousel and exposure builders.
     */
    public static String getTime() {
        return JPUtils.getInstance().getSystemCurrentTime(mContext);
    }
}
