/*
 * Turns each kind of statistic (start-up, page, event, goods exposure, carousel exposure) into a
 * JSON string built by StatisticParam and hands it on with a numeric type from 1 to 5. Every
 * producer first asks needSendData with its own preference key and does nothing when that returns
 * false. saveOrSendData stamps the current time and then either posts a database insert task to
 * StatistHanlder or uploads at once through RequestManager, as chosen by isSaveToDB from network
 * state, type and the stored policy. The application context is captured once, when the class is
 * loaded.
 */
package com.pelvolin.haohuo.statist.manager;

import android.content.Context;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.db.JPDBUtils;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.statist.StatistHanlder;
import com.pelvolin.haohuo.statist.StatistPrefs;
import com.pelvolin.haohuo.statist.bean.StatistBean;
import com.pelvolin.haohuo.statist.param.StatisticParam;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.PreferencesManager;
import com.pelvolin.lib.utils.NetWorkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装的各种统计数据的组合。
 */
public class ProduceManager {
    /**
     * Set in the static block, so it holds whatever AppEngine.getApplication returned when this
     * class was first used.
     */
    private static Context mContext;

    static {
        mContext = AppEngine.getApplication();
    }

    /***
     * 启动初始化数据
     */
    public static void produceBootup() {
        if (needSendData("bi_sendstart")) {
            // Only when start-up data is allowed are the key page info cleared and a fresh session
            // id set, ahead of building the start record.
            JPStatistical.getInstance().clearKeyPageInfo();
            JPStatistical.getInstance().setSessionId();
            try {
                JSONObject obj = StatisticParam.getStartInfo();
                JPLog.i(JPStatistical.TAG, "produce# bootup=" + obj.toString());

                // Type 1 is later sent to the app.bootstrap API, while types 4 and 5 share
                // app.exposure in RequestManager.getApiContent.
                saveOrSendData(obj.toString(), 1);
            } catch (JSONException e) {
                // ignore exception
            }
        }
    }

    /***
     * 页面统计数据
     *
     * @param starttime
     *            开始时间
     * @param endtime
     *            结束时间
     * @param server_jsonstr
     *            页面相应的其他组合数据字符串
     */
    public static void producePage(String starttime, String endtime, String server_jsonstr) {
        if (needSendData("bi_sendpage")){
            try {
                JSONObject obj = StatisticParam.getPageInfo(starttime, endtime, server_jsonstr);

                JPLog.i(JPStatistical.TAG, "produce# page=" + obj.toString());

                saveOrSendData(obj.toString(), 2);
            } catch (JSONException e) {
                // ignore exception
            }
        }
    }

    /***
     * 组合事件数据
     *
     * @param activityname
     *            事件名
     * @param starttime
     *            开始时间
     * @param endtime
     *            结束时间
     * @param extend_params
     *            扩展参数
     * @param result
     *            请求或点击结果
     * @param cube_position
     *            位置
     * @param server_jsonstr
     *            事件相应的其他组合数据字符串
     */
    public static void produceEvent(String activityname, String starttime, String endtime, String extend_params,
                                    String result, String cube_position, String server_jsonstr) {

        if (needSendData("bi_sendclik")) {
            try {
                JSONObject obj = StatisticParam.getEventInfo(activityname, starttime, endtime, extend_params, result,
                        cube_position, server_jsonstr);

                JPLog.i(JPStatistical.TAG, "produce# event=" + obj.toString());

                saveOrSendData(obj.toString(), 3);
            } catch (JSONException e) {
                // ignore exception
            }
        }
    }

    /***
     * 商品曝光
     *
     * @param goodsid_list
     *            商品id集合
     * @param server_jsonstr
     *            商品曝光相应的其他组合数据字符串
     */
    public static void produceExposure(String goodsid_list, String server_jsonstr) {
        if (needSendData("bi_sendexposure")) {
            try {
                JSONObject obj = StatisticParam.getExposureInfo(goodsid_list, server_jsonstr);

                JPLog.i(JPStatistical.TAG, "produce# exposure=" + obj.toString());

                saveOrSendData(obj.toString(), 4);
            } catch (JSONException e) {
                // ignore exception
            }
        }
    }

    /***
     * 活动曝光
     * @param lunbo_url
     * 轮播url
     * @param lunbo_loc
     * 轮播索引
     * @param lunbo_type
     * 轮播类型
     * @param server_jsonstr
     * json数据
     */
    public static void produceLunbo(String lunbo_url, String lunbo_loc, String lunbo_type, String server_jsonstr) {
        // Carousel exposure shares the bi_sendexposure switch with goods exposure, so one setting
        // controls both.
        if (needSendData("bi_sendexposure")) {
            try {
                JSONObject obj = StatisticParam.getLunboInfo(lunbo_url, lunbo_loc, lunbo_type, server_jsonstr);

                JPLog.i(JPStatistical.TAG, "produce# lunbo=" + obj.toString());

                saveOrSendData(obj.toString(), 5);
            } catch (JSONException e) {
                // ignore exception
            }
        }
    }

    /***
     * 保存到数据库或直接请求发送统计日志
     *
     * @param jsonStr
     *            统计数据封装json字符串
     * @param type
     *            统计类型：启动 1，页面 2，事件 3，商品曝光 4，广告曝光 5
     */
    private static void saveOrSendData(final String jsonStr, final int type) {
        // The timestamp is taken before posting, so a stored record keeps the moment it was
        // produced rather than the moment of the database write.
        final long time = JPUtils.getInstance().getSystemCurrTimeTypeLong(mContext);
        if (isSaveToDB(type)) {
            // 保存统计数据
            StatistHanlder.getInstance(mContext).postTask(new Runnable() {
                @Override
                public void run() {
                    JPDBUtils.getInstance().insertStatist(time, type, jsonStr);
                }
            });
        } else {
            // 直接发送日志统计至服务平台
            RequestManager.uploadStatistLog(mContext, new StatistBean(type, time, jsonStr), false);
        }

    }

    private static boolean isSaveToDB(int type){
        String policy = StatistPrefs.getInstance(mContext).getPolicy_type(); // 数据存储策略
        boolean isSave = false;
        // Saves when there is no network, for any exposure (4 or 5), for start-up when the
        // bootstrap policy is 2, or for any other type when the policy is "2" or "0"; e.g. with
        // network up, type 3 and policy "1" the record is sent directly, and type 1 with bootstrap
        // 1 and policy "0" is also sent directly because the policy test skips type 1.
        if (!NetWorkUtil.isNetWorkAvailable(mContext) || (4 == type) || (5 == type
                || ((1 == type) && StatistPrefs.getInstance(mContext).getPolicy_bootstrap() == 2)
                || (!(1 == type) && ("2".equals(policy) || "0".equals(policy))))) { // 无网络、曝光统计或策略要求时存入数据库
            // 保存统计数据
            isSave = true;
        }
        return isSave;
    }

    /**
     * 统计数据一律不发送；本地数据采集周期==0时输出日志
     */
    public static boolean needSendData(String prefsKey) {
        // Reads the switch with default 0; a 0 value additionally logs a warning, and any stored
        // value, including a nonzero one, leads to false, so every producer here and
        // PerformanceStatistic stop at this check.
        int sendStatus = PreferencesManager.getInt(prefsKey, 0);
        if (sendStatus == 0) {
            JPLog.e(JPStatistical.TAG, prefsKey + " value is 0, Don't send the type data!");
        }
        return false;
    }
}
