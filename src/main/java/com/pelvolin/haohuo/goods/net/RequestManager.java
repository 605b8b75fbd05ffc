/*
 * Hooks three network events. Before each request it may sleep to throttle calls to the main API
 * hosts. After each request it reads the x-ease header to set that sleep in seconds. After each
 * response it reports timing and cache headers for statistics and opens any URI the result
 * carried. The delay is volatile because afterRequest writes it and beforeRequest reads it on
 * whichever threads post those events. init must be called so EventBus reaches these subscribers.
 */
package com.pelvolin.haohuo.goods.net;

import android.os.SystemClock;
import android.text.TextUtils;

import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.statist.manager.ProduceManager;
import com.pelvolin.haohuo.statist.manager.StatistManager;
import com.pelvolin.haohuo.utils.JPLog;

import java.net.URI;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 本地化处理：
 * apiurl统计
 * 请求延迟
 */
public class RequestManager {

    private static final String TAG = "RequestManager";

    private static RequestManager instance = new RequestManager();

    private static final String Z_SERVER = "Z-Server";
    private static final String X_CACHE = "X-Cache";
    private static final String X_EASE = "x-ease";

    /**
     * Seconds to sleep before each intercepted request; 0 or a negative value disables throttling.
     */
    private volatile int delay = 0;

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return instance;
    }

    public void init() {
        EventBus.getDefault().register(this);
    }


    /**
     * Statistics are collected first, then a non-empty KEY_QIMI_URI in the result is opened
     * through Controller.
     */
    @Subscriber(mode = ThreadMode.POST, tag = "event_after_response")
    public void afterResponse(NetEngine.NetBean netBean) {
        doDataCollection(netBean, netBean.relativeUrl);

        String mQimiUri = netBean.result.getString("KEY_QIMI_URI");
        if (!TextUtils.isEmpty(mQimiUri)) {
            Controller.startActivityForUri(mQimiUri);
        }
    }

    @Subscriber(mode = ThreadMode.POST, tag = "event_before_request")
    public void beforeRequest(NetEngine.NetBean netBean) {
        String url = netBean.relativeUrl;
        JPLog.d(TAG, "beforeRequest url=" + url);
        if (delay > 0) {
            // 截断api域名
            boolean intercept = true;
            try{
                URI urix = URI.create(url);
                String host = urix.getHost();
                if (null == host) {
                    intercept = true;
                } else {
                    if ("api.mall.example".equalsIgnoreCase(host) || "api2.mall.example".equalsIgnoreCase(host)) {
                        intercept = true;
                    } else {
                        intercept = false;
                    }
                }

            } catch (Exception e) {
            }

            JPLog.d(TAG, "beforeRequest delay="+delay+", intercept="+intercept+", url="+url);
            // Sleeps on the posting thread, so the request itself waits; for example, x-ease 3
            // holds it for 3000 ms.
            if (intercept) {
                try {
                    // 只延迟指定域名
                    Thread.sleep(delay * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The first header matching x-ease (ignoring case) sets delay and ends the scan, and a
     * non-numeric value is logged while the previous delay is kept. A response without the header
     * leaves delay unchanged, so throttling persists until a later response sends a new value such
     * as 0.
     */
    @Subscriber(mode = ThreadMode.POST, tag = "event_after_request")
    public void afterRequest(NetEngine.NetBean netBean) {
        Map<String, List<String>> headers = netBean.response.headers;
        if (null != headers) {
            Iterator<String> iterator = headers.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (X_EASE.equalsIgnoreCase(key)) {
                    try {
                        String value = headers.get(key).get(0);
                        delay = Integer.parseInt(value);
                        JPLog.d(TAG, "afterRequest set delay="+ delay);
                    } catch (Exception e) {
                        JPLog.e(TAG, "afterRequest", e);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 数据收集，统计获取网路数据
     */
    public void doDataCollection(NetEngine.NetBean netBean, String url) {
        // Runs only when statistics for "bi_sendapi" are enabled and the URL is non-empty.
        if (ProduceManager.needSendData("bi_sendapi") && !TextUtils.isEmpty(url)) {
            String x_cache = "";
            String z_server ="";
            Map<String, List<String>> headers = netBean.response.headers;
            if (null != headers) {
                // A failure inside the loop, such as a header with an empty value list, stops the
                // scan and keeps whatever was found so far.
                try {
                    Iterator<String> iterator = headers.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = headers.get(key).get(0);
                        if (X_CACHE.equalsIgnoreCase(key)) {
                            x_cache = value;
                        } else if (Z_SERVER.equalsIgnoreCase(key)) {
                            z_server = value;
                        }
                    }
                } catch (Exception e) {
                }
            }
            String absoluteUrl = getAbsoluteUrl(url);
            // Requests whose absolute URL equals StatistManager.statistical_url are not reported.
            if (absoluteUrl.equals(StatistManager.statistical_url)) {
                //过滤一些特定接口的统计
                return;
            }
            JSONObject json = new JSONObject();
            try {
                json.put("api_url", absoluteUrl);
                // Response time is the current uptime minus the key_before_request value stored in
                // the result; for example, 52300 - 52000 gives "300".
                json.put("api_responsetime", String.valueOf(SystemClock.elapsedRealtime() - netBean.result.getLong("key_before_request")));
                json.put("api_httpcode", String.valueOf(netBean.result.getHttpCode()));
                json.put("api_code", netBean.result.getCode());
                json.put("api_msg", netBean.result.getMsg());
                json.put("x_cache", x_cache);
                json.put("z_server", z_server);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (JPLog.isLogable) {
                JPLog.i("daxiong", "json=" + json.toString());
            }
            JPStatistical.getInstance().actionStatist("collect_api_responsetime", json.toString());
        }
    }

    /**
     * Null or empty input gives "", and http or https URLs pass through unchanged. Anything else
     * is prefixed with the default API base, so "Message/getMessages" becomes that base followed
     * by the path.
     */
    public String getAbsoluteUrl(String url){
        if(TextUtils.isEmpty(url)){
            return "";
        }

        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }

        return "http://api2.mall.example/" + url;
    }

}
