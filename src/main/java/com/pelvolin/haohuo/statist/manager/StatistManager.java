/*
 * Starts the network post of one compressed statistic payload as a background task. The target
 * address is a static field that a non-empty, different URL from StatistPrefs overwrites before
 * each post, and the HTTP method setting is read inside the background work, sending by GET only
 * when it says GET.
 */
package com.pelvolin.haohuo.statist.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.statist.StatistPrefs;
import com.pelvolin.haohuo.statist.net.StatistNet;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.lib.utils.MyAsyncTask;

public class StatistManager {
    // statistical_url 统计数据上报服务器地址
    public static String statistical_url = "http://api.stats.example/chant/receiver/receive.do"; // 服务器日志请求地址

    public StatistManager() {
    }

    /**
     * 配置的请求方式为GET时，使用GET请求发送数据
     */
    public static AsyncTask<Void, Void, MapBean> postStaticalData(final Context mContext, final String sign, final String api, final String data, final int status) {
        StatistPrefs mStatistPrefs = StatistPrefs.getInstance(mContext); // 统计配置数据
        String url = mStatistPrefs.getStatistical_url();
        // Because the field is static, a configured URL replaces the default for all later calls
        // and stays in place even if the configuration is later cleared.
        if(!TextUtils.isEmpty(url) && !url.equals(statistical_url)){
            statistical_url = url;
        }
        JPLog.i(JPStatistical.TAG, "statist statistical_url=" + statistical_url);
        MyAsyncTask<Void, Void, MapBean> task = new MyAsyncTask<Void, Void, MapBean>() {

            @Override
            protected MapBean doInBackground(Void... params) {
                boolean isGetWay = false;
                String method = StatistPrefs.getInstance(mContext).getHttp_method();
                // The match ignores case, so "get" also selects GET; any other or null value takes
                // the non-GET path.
                if ("GET".equalsIgnoreCase(method)) {
                    isGetWay = true;
                }
                MapBean mapbean = StatistNet.postStaticalData(statistical_url, sign, api, data, status, isGetWay);
                return mapbean;
            }

        };
        // Returns the task from doExecute; RequestManager ignores this return value.
        return task.doExecute();
    }

}
