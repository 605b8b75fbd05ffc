/*
 * Holds shared constants: server result codes as strings, share broadcast keys and results, and
 * broadcast action names with a matching permission. It also holds two shopping page URLs and the
 * flag values that select a header mode in the web view Activity. One mutable static flag,
 * isPushMsg, lives here as well.
 */
package com.pelvolin.haohuo.utils;

public class Cons {

    /**
     * The codes are Strings, so they must be compared with equals, not ==.
     */
    public static final String CODE_SUCCESS = "1000";

    public static final String CODE_1001 = "1001";
    public static final String CODE_1002 = "1002";
    public static final String CODE_1003 = "1003";
    public static final String CODE_1004 = "1004";
    public static final String CODE_1005 = "1005";

    public static final String CODE_2001 = "2001";
    public static final String CODE_2002 = "2002";
    public static final String CODE_2003 = "2003";
    public static final String CODE_2004 = "2004";
    public static final String CODE_2005 = "2005";
    public static final String CODE_2006 = "2006";

    public static final String CODE_2103 = "2103";
    public static final String CODE_2104 = "2104";
    public static final String CODE_2110 = "2110";

    public static final String CODE_2202 = "2202";
    public static final String CODE_2203 = "2203";
    public static final String CODE_2204 = "2204";
    public static final String CODE_2205 = "2205";
    public static final String CODE_2210 = "2210";

    public static final String CODE_3004 = "3004";

    /**
     * 分享提示语
     */
    public static final String SHARE_ACTION = "share_action";//广播action
    public static final String SHARE_EXTRA = "share_extra";//intent额外数据信息
    public static final int SHARE_FAIL = 0;//分享失败
    public static final int SHARE_OK = 1;//分享成功
    public static final int SHARE_CANCEL = -1;//分享取消
    /**
     * This is the only mutable field here; it is a process-wide flag that starts as false and
     * keeps whatever value any code sets.
     */
    public static boolean isPushMsg = false;
    /**
     * A broadcast sent with this action is paired with the permission below, which limits who may
     * send or receive it.
     */
    public static final String REFRESH_MAIN_DIALOG = "android.intent.action.refresh_main_dialog";
    /** Only this app may send or receive the refresh broadcast. */
    public static final String REFRESH_MAIN_DIALOG_PERMISSION = "com.pelvolin.haohuo.permission.REFRESH_MAIN_DIALOG";

    /**
     * The hexadecimal literal is simply the int value 2.
     */
    public static final int APP_UPGRADE_GUIDE_VER_CODE = 0X00000002;
    public static final String PELVOLIN_WEB_SHARE_ACTION = "com.pelvolin.web_share_action";

    public static final String BC_MY_BAG_URL = "http://h5.m.taobao.com/mlapp/cart.html";//淘宝购物车
    public static final String BC_ORDER_LIST_URL = "http://h5.m.taobao.com/mlapp/olist.html";//淘宝订单列表

    //webViewActivity 动态头部
    public static final int FLAG_WEBVIEW_DEFAULT = -1;//没有动态头部
    public static final int FLAG_WEBVIEW_ABOUT = 0;//标示关于页面
    public static final int FLAG_WEBVIEW_COUPON = 2;
    public static final int FLAG_WEBVIEW_ACTIVE = 3;
    public static final int FLAG_WEBVIEW_BUYNOTICE = 4;
    public static final int FLAG_WEBVIEW_TAB = 5;


}
