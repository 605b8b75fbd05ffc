package com.pelvolin.haohuo.basic.core.net;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.net.RequestManager;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.ConfigPrefs;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.PreferencesManager;
import com.pelvolin.lib.PelvolinJni;
import com.pelvolin.lib.utils.Utils;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * Sends the app's API requests through HttpRequest and turns the {"code","info","data"} answer into
 * a MapBean. Every call carries the common parameters and an apisign; ${name} placeholders in the
 * URL (ApiUrlUtils) are filled from the call's and the common parameters; relative paths go to the
 * default API host (RequestManager.getAbsoluteUrl). Around each request NetBean events are posted
 * on the default EventBus: "event_before_request", "event_after_request" and
 * "event_after_response". Failures never throw: the MapBean then has httpCode 0 (no connection) or
 * the HTTP status, and code "".
 */
public class NetEngine {

    private static final String TAG = "NetEngine";

    private static final String EVENT_BEFORE_REQUEST = "event_before_request";
    private static final String EVENT_AFTER_REQUEST = "event_after_request";
    private static final String EVENT_AFTER_RESPONSE = "event_after_response";

    private static final String KEY_BEFORE_REQUEST = "key_before_request";
    private static final String KEY_AFTER_REQUEST = "key_after_request";
    private static final String KEY_ABSOLUTE_URL = "key_absolute_url";

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]*)\\}");

    public enum HttpMethod {
        GET, POST
    }

    /**
     * Event payload: the URL as the caller gave it (placeholders filled), then the HTTP response
     * (after the request) and the parsed result (after the response).
     */
    public static class NetBean {
        public String relativeUrl;
        public HttpRequest.Response response;
        public MapBean result;
    }

    private NetEngine() {
    }

    /**
     * Same as the three-argument form with POST.
     */
    public static MapBean doRequestWithCommonParams(String url, Map<String, String> params) {
        return doRequestWithCommonParams(HttpMethod.POST, url, params);
    }

    /**
     * Blocks until the answer is in. params may be null and may hold null values (sent as ""); a
     * parameter of the call replaces a common one of the same name (jpUid, jpSign).
     */
    public static MapBean doRequestWithCommonParams(HttpMethod method, String url, Map<String, String> params) {
        Map<String, String> all = getCommonParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                all.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }

        // Values that fill a placeholder are not sent a second time.
        Matcher matcher = PLACEHOLDER.matcher(url);
        StringBuffer sb = new StringBuffer();
        Map<String, String> send = new LinkedHashMap<>(all);
        while (matcher.find()) {
            String name = matcher.group(1);
            send.remove(name);
            matcher.appendReplacement(sb, Matcher.quoteReplacement(encode(all.get(name))));
        }
        matcher.appendTail(sb);
        String filledUrl = sb.toString();
        send.put("apisign", getApiSign(send));

        NetBean netBean = new NetBean();
        netBean.relativeUrl = filledUrl;
        EventBus.getDefault().post(netBean, EVENT_BEFORE_REQUEST);

        long beforeRequest = SystemClock.elapsedRealtime();
        HttpRequest.Response response = doRequest(method, filledUrl, mapToUrlParams(send), null);
        long afterRequest = SystemClock.elapsedRealtime();
        netBean.response = response;
        EventBus.getDefault().post(netBean, EVENT_AFTER_REQUEST);

        MapBean result = parseCommonParams(response);
        result.putLong(KEY_BEFORE_REQUEST, beforeRequest);
        result.putLong(KEY_AFTER_REQUEST, afterRequest);
        result.putString(KEY_ABSOLUTE_URL, RequestManager.getInstance().getAbsoluteUrl(filledUrl));
        netBean.result = result;
        EventBus.getDefault().post(netBean, EVENT_AFTER_RESPONSE);
        return result;
    }

    /**
     * One plain request. paramsStr is already form-encoded: appended to the query for GET, the
     * body for POST. A relative url goes to the default API host.
     */
    public static HttpRequest.Response doRequest(HttpMethod method, String url, String paramsStr, Map<String, String> headers) {
        String absoluteUrl = RequestManager.getInstance().getAbsoluteUrl(url);
        if (method == HttpMethod.GET) {
            if (!TextUtils.isEmpty(paramsStr)) {
                absoluteUrl += (absoluteUrl.contains("?") ? "&" : "?") + paramsStr;
            }
            return new HttpRequest(absoluteUrl).startGet(null, headers);
        }
        byte[] body = paramsStr == null ? new byte[0] : paramsStr.getBytes(UTF_8);
        return new HttpRequest(absoluteUrl).startPost(null, body, headers);
    }

    /**
     * httpCode from the response; code and msg from the body's "code" and "info" when the body is
     * a JSON object, which popJson then hands out.
     */
    public static MapBean parseCommonParams(HttpRequest.Response response) {
        MapBean result = new MapBean();
        result.setHttpCode(response.httpCode);
        if (response.data != null) {
            try {
                JSONObject json = new JSONObject(new String(response.data, UTF_8));
                result.setCode(json.optString("code"));
                result.setMsg(json.optString("info"));
                result.setJson(json);
            } catch (Exception e) {
                JPLog.e(TAG, "parseCommonParams# body is not a JSON object", e);
            }
        }
        return result;
    }

    /**
     * The parameters every request carries, taken from the stored login, the app and the
     * preferences the server fills (setting/init, usertype). Also used as HTTP headers.
     */
    public static Map<String, String> getCommonParams() {
        Context context = AppEngine.getApplication();
        JPUtils utils = JPUtils.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("jpUid", TextUtils.isEmpty(JPAPP.uid) ? "0" : JPAPP.uid);
        params.put("jpSign", nonNull(JPAPP.sign));
        params.put("jpAppName", utils.getAppNameParam(context));
        params.put("jpAppVersion", nonNull(Utils.getVerName(context)));
        params.put("jpPlatform", utils.getAppPlatFormParam(context));
        params.put("jpUtm", nonNull(utils.getUTM(context)));
        params.put("jpToSwitch", utils.getToSwitchParams(context));
        params.put("jpGoodsUtype", PreferencesManager.getString("goods_utype", ""));
        params.put("jpFreshUtype", PreferencesManager.getString("fresh_utype", ""));
        params.put("jpMktUtype", PreferencesManager.getString("mkt_utype", ""));
        params.put("jpUserGroup", PreferencesManager.getString("user_group", ""));
        params.put("jpFeature", PreferencesManager.getString("feature", ""));
        params.put("jpLoginSource", nonNull(UserPrefs.getInstance(context).getLoginSource()));
        params.put("jpId", nonNull(JPStatistical.getInstance().getJPID(context)));
        params.put("jpTicks", nonNull(ConfigPrefs.getInstance(context).getAppTicks()));
        return params;
    }

    /**
     * MD5 of the parameters sorted by name ("a=1&b=2", values as they are) followed by the app's
     * key sign.
     */
    public static String getApiSign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(nonNull(entry.getValue()));
        }
        return Utils.toMd5(sb.toString() + PelvolinJni.getJpKeySign());
    }

    /**
     * url with params added to its query, and an apisign over signParams.
     */
    public static String makeUrl(String url, Map<String, String> params, Map<String, String> signParams) {
        String query = mapToUrlParams(params);
        if (signParams != null) {
            query += (query.length() > 0 ? "&" : "") + "apisign=" + getApiSign(signParams);
        }
        if (query.length() == 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /**
     * "k1=v1&k2=v2", names and values URL-encoded as UTF-8; a null value is sent as "".
     */
    public static String mapToUrlParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            }
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(nonNull(value), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
