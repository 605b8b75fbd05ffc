/*
 * Measures load timings for one page at a time and reports them as statistic events. pageStart
 * clears earlier timings, records the page id and a start point on the elapsed-realtime clock, and
 * increments a per-page load counter kept in preferences; screens then mark data-filling and
 * image-loading start and end points. pageRequest reports network and parse time of a response for
 * the current page, and pageEnd reports page, data-filling and image-loading durations, then
 * clears the state. Both reports are skipped unless ProduceManager.needSendData returns true for
 * the performance key.
 */
package com.pelvolin.haohuo.statist.manager;

import android.os.SystemClock;
import android.text.TextUtils;

import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.statist.StatisticAgent;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.PreferencesManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PerformanceStatistic {

    public static final String TAG = "PerformanceStatistic";

    public static final String COLLECT_DATA_PERFORMANCE = "collect_data_performance";
    public static final String COLLECT_PAGE_PERFORMANCE = "collect_page_performance";

    /**
     * These page ids double as preference keys for the load counters; clearLoadNum resets exactly
     * these five.
     */
    public static final String PAGE_HOME = "page_home";
    public static final String PAGE_BRAND_DETAIL = "page_home_brand_in";
    public static final String PAGE_GOODS_DETAIL = "page_temai_goods";
    public static final String PAGE_SHOPPING_CART = "page_temai_bag";
    public static final String PAGE_ORDER_PREVIEW = "page_temai_orderconfirmation";

    /**
     * All time points are SystemClock.elapsedRealtime milliseconds, and 0 means the point has not
     * been set since the last clearData.
     */
    private long pageStartTime;
    private long dataFillingStartTime;
    private long dataFillingEndTime;
    private long imageLoadingStartTime;
    private long imageLoadingEndtime;

    private String page_id ;

    private static PerformanceStatistic INSTANCE = new PerformanceStatistic();

    private PerformanceStatistic() {
    }

    public static PerformanceStatistic getInstance() {
        return INSTANCE;
    }

    public void setDataFillingEndTime() {
        dataFillingEndTime = getCurrentTimePoint();
    }

    public void setDataFillingStartTime() {
        // Only the first call after clearData sets the start, so repeated calls keep the earliest
        // point, while the end setters overwrite and keep the latest.
        if (dataFillingStartTime == 0) {
            dataFillingStartTime = getCurrentTimePoint();
        }
    }

    public void setImageLoadingEndtime() {
        imageLoadingEndtime = getCurrentTimePoint();
    }

    public void setImageLoadingStartTime() {

        if (imageLoadingStartTime == 0) {
            imageLoadingStartTime = getCurrentTimePoint();
        }
    }

    private void clearData() {
        page_id = "";
        pageStartTime = 0;
        dataFillingStartTime = 0;
        dataFillingEndTime = 0;
        imageLoadingStartTime = 0;
        imageLoadingEndtime = 0;
    }

    private long getCurrentTimePoint() {
        // Elapsed realtime counts from boot and does not follow wall-clock changes, so differences
        // between points are stable durations.
        return SystemClock.elapsedRealtime();
    }

    public void pageStart(String page_id) {

        // Clearing first discards the timings of a previous page that never reached pageEnd.
        clearData();

        this.page_id = page_id;

        pageStartTime = getCurrentTimePoint();

        // The count persists in preferences; e.g. a third start of page_home stores 3, which
        // pageRequest and pageEnd report as num.
        int num = getLoadNum(page_id);
        num++;
        PreferencesManager.putInt(page_id, num);
    }

    public int getLoadNum(String page_id) {
        return PreferencesManager.getInt(page_id, 0);
    }

    public void clearLoadNum() {
        clearData();
        PreferencesManager.putInt(PAGE_HOME, 0);
        PreferencesManager.putInt(PAGE_BRAND_DETAIL, 0);
        PreferencesManager.putInt(PAGE_GOODS_DETAIL, 0);
        PreferencesManager.putInt(PAGE_SHOPPING_CART, 0);
        PreferencesManager.putInt(PAGE_ORDER_PREVIEW, 0);
    }

    /**
     * 数据请求性能统计
     */
    public void pageRequest(MapBean response) {

        if (!ProduceManager.needSendData("bi_sendperformance")) {
            return;
        }

        if (TextUtils.isEmpty(page_id)) {
            JPLog.e(TAG, "page_id is null.");
            return;
        }

        // The request start and end points are read from the response map; a missing start
        // defaults to 0.
        long request_starttime = response.getLong("key_before_request", 0);
        long request_endtime = response.getLong("key_after_request");

        long parse_endtime = getCurrentTimePoint();

        JSONObject json = new JSONObject();
        try {

            json.put("page_id", page_id);
            json.put("num", getLoadNum(page_id));
            json.put("url", response.getString("key_absolute_url", ""));
            // Durations are sent as strings here but as numbers in pageEnd; e.g. before 1000 and
            // after 1350 give request_time "350", and a parse end of 1420 gives parse_time "70".
            json.put("request_time", String.valueOf(request_endtime - request_starttime));
            json.put("parse_time", String.valueOf(parse_endtime - request_endtime));

        } catch (JSONException e) {
            // ignore exception
        }

        String data = json.toString();

        JPLog.i(TAG, "performance# data=" + data);

        StatisticAgent.onEvent(COLLECT_DATA_PERFORMANCE, data);
    }

    /***
     * 页面加载时间性能统计
     */
    public void pageEnd() {

        if (!ProduceManager.needSendData("bi_sendperformance")) {
            return;
        }

        if (!(isValidData())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {

            json.put("page_id", page_id);
            json.put("num", getLoadNum(page_id));
            // Page loading runs from pageStart to the last data-filling end; e.g. start 5000 with
            // filling from 5200 to 5600 gives page_loading_time 600 and data_filling_time 400.
            json.put("page_loading_time", dataFillingEndTime - pageStartTime);
            json.put("data_filling_time", dataFillingEndTime - dataFillingStartTime);
            long image_loading_time = imageLoadingEndtime - imageLoadingStartTime;
            // When image loading started but never ended the end is 0, the difference is negative
            // and -1 is sent; when neither point was set the value is 0.
            if (image_loading_time < 0) {
                image_loading_time = -1;
            }
            json.put("image_loading_time", image_loading_time);
        } catch (JSONException e) {
            // ignore exception
        }

        String data = json.toString();

        JPLog.i(TAG, "performance# page=" + data);

        StatisticAgent.onEvent(COLLECT_PAGE_PERFORMANCE, data);
        // Clearing after sending means a second pageEnd without a new pageStart fails validation
        // and sends nothing.
        clearData();
    }

    private boolean isValidData() {

        boolean flag = true;

        // Image times are not required here; invalid data also clears the state so stale points
        // cannot carry into the next page.
        if (TextUtils.isEmpty(page_id) || pageStartTime == 0 || dataFillingStartTime == 0 || dataFillingEndTime == 0) {
            flag = false;
            clearData();
        }

        return flag;
    }

}
