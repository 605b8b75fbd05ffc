/*
 * Defines two broadcast action strings: one for an order finish signal and one for refreshing the
 * goods detail page.
 */
package com.pelvolin.haohuo.utils;

public class Constant {
    public static final String FINISHS_ORDER_ACTION = "android.intent.action.order.finish_action";//完成自己
    public static final String REFRESH_DETAIL_ACTION = "android.intent.aciton.detail.refresh_action";//商品详情页刷新广播
}
