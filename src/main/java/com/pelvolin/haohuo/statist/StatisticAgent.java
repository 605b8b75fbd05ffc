/*
 * Static entry points for recording statistics: each method forwards to a ProduceManager producer,
 * and the shorter overloads fill in defaults before delegating. Events given without explicit
 * times use one StatisticParam.getTime() value as both start and end, with result "1" and an empty
 * cube position and business parameters.
 */
package com.pelvolin.haohuo.statist;

import android.text.TextUtils;

import com.pelvolin.haohuo.statist.manager.ProduceManager;
import com.pelvolin.haohuo.statist.param.StatisticParam;

public class StatisticAgent {
    /**
     * 启动
     */
	public static void onBootup() {

        ProduceManager.produceBootup();
    }

    public static void onPage(String pagename, String pagelabel) {

        // A page without business parameters passes an empty string rather than null.
        onPage(pagename, pagelabel, "");
    }

    public static void onPage(String pagename, String pagelabel, String business_params) {

        ProduceManager.producePage(pagename, pagelabel, business_params);
    }
	/**
     * event
     *
     * @param extend_params 拓展参数
     */
    public static void onEvent(String activityname, String extend_params) {
        onEvent(activityname, extend_params, "");
    }

    public static void onEvent(String activityname, String extend_params, String business_params) {
        String time = StatisticParam.getTime();
        // A single timestamp is read once and used for both start and end.
        onEvent(activityname, time, time, extend_params, "1", "", business_params);
    }

    public static void onEvent(String activityname, String start_time, String end_time, String extend_params, String result, String cube_position,
                               String business_params) {

        ProduceManager.produceEvent(activityname, start_time, end_time, extend_params, result, cube_position, business_params);
    }


    /**
     * 带块位置的事件，activityname 为空时不统计
     *
     * @param extend_params 拓展参数
     * @param cube_position 块位置
     */
    public static void onBlockEvent(String activityname, String extend_params, String cube_position) {
        // Null or empty names are filtered here through TextUtils.isEmpty, while the plain onEvent
        // overloads forward them unchanged.
        if (!TextUtils.isEmpty(activityname)) {
            String time = StatisticParam.getTime();
            onEvent(activityname, time, time, extend_params, "1", cube_position, "");
        }
    }

    /************************************************** banner *****************************************/

    /**
     * banner
     */
    public static void onLunbo(String lunbo_url, String lunbo_loc, String lunbo_type, String business_params) {

        ProduceManager.produceLunbo(lunbo_url, lunbo_loc, lunbo_type, business_params);

    }

    /************************************************** exposure *****************************************/
    /**
     * 商品列表曝光统计接口
     *
     * @param goodsid_list    商品id列表
     */
    public static void onExposure(String goodsid_list, String business_params) {
        ProduceManager.produceExposure(goodsid_list, business_params);

    }

}
