package com.pelvolin.haohuo.utils;

/**
 * Configure Key
 *
 */
public class PrefsKeyConstant {

    /** 省份 */
    public static final String LOCATION_PROVINCE = "location_province";
    /** 用户命中的规则ID */
    public static final String MKT_UTYPE = "mkt_utype";
    /** 个性化商品列表和搜索结果页 */
    public static final String USER_GROUP = "user_group";
    /** 商详页算法参数 */
    public static final String GOODS_UTYPE = "goods_utype";
    /** 首页现货大军Tab算法参数 */
    public static final String FRESH_UTYPE = "fresh_utype";

    /** 试验特性json串 */
    public static final String FEATURE = "feature";
    /** 省流量模式 */
    public static final String PREFS_KEY_FLOW = "save_flow_model";
    /** 更新版本 */
    public static final String PREFS_MENU_VERSION = "menu_version";
    /** 汇总提交数据时间 */
    public static final String BI_SENDSTART = "bi_sendstart";
    /** 上一次发送事件 */
    public static final String BI_SENDEXPOSURE = "bi_sendexposure";
    /** 上一次发送点击 */
    public static final String BI_SENDCLIK = "bi_sendclik";
    /** 上一次发送活动页PV */
    public static final String BI_SENDPAGE = "bi_sendpage";
    /** 上一次发送crash */
    public static final String BI_SENDCRASH = "bi_sendcrash";
    /** 上一次发送性能 */
    public static final String BI_SENDPERFORMANCE = "bi_sendperformance";
    /** 上一次发送API */
    public static final String BI_SENDAPI  = "bi_sendapi";
    /** 调整字体后的模式 */
    public static final String SIZE_SML = "jpSize";
    /** 用户是否登录了一次，有登录值时表示为true */
    public static final String UTM_IS_LOGIN = "utm_is_login";
}
