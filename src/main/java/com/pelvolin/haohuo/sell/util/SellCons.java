/*
 * Holds the constants shared by the selling, order and after-sales code: an image directory, two
 * photo codes, endpoint URLs, status and type codes, and broadcast and event names. Most endpoint
 * URLs join one host prefix with a path, so changing that prefix moves all of them together. Every
 * field except imgPath is a compile-time constant, which Java copies into the classes that use it,
 * so those classes must be recompiled after a value here changes.
 */
package com.pelvolin.haohuo.sell.util;

import android.os.Environment;

public class SellCons {
    /**
     * Computed once, when the class is first initialized, from the external storage root at that
     * moment. The trailing slash lets callers append a file name directly. Nothing here creates
     * the directory.
     */
    public static final String imgPath = Environment.getExternalStorageDirectory()+ "/shopapp/app/img/";
    /**
     * The photo-taking and gallery codes are the ints 1 and 2. Any code that branches on them
     * depends on the two values staying different.
     */
    public static final int TAKE_PHOTE = 0x01;
    public static final int SELECT_GALLERY_PHOTO = 0x02;
    /**
     * A complete URL in its own right, not built from the shared host prefix below.
     */
    public static final String CONTACT_URL = "http://v1.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID&skillId=YOUR_SKILL_ID";



    /**
     * ------------------------------- 订单3.0start--------------------------------------
     */
    public static final String SELL_URL_ORDER_MTRADE_HEADER = "http://mtrade.shop.example/";
    /**
     * 订单列表(订单查询接口)
     */
    public static final String ORDER3_SELECT_LIST_URL = "order3/select/list";

    /**
     * 删除已取消或已完成、关闭订单
     */
    public static final String ORDER3_DELETE_URL = SELL_URL_ORDER_MTRADE_HEADER + "order/delete";

    /**
     * 取消该笔订单
     */
    public static final String ORDER3_CANCEL_URL = SELL_URL_ORDER_MTRADE_HEADER + "order/cancel";

    /**
     * 售后
     */
    public static final String ORDER3_SALES_BACK_URL = SELL_URL_ORDER_MTRADE_HEADER + "order/salesback";

    /**
     * 确认收货
     */
    public static final String ORDER3_CONFIRM_URL = SELL_URL_ORDER_MTRADE_HEADER + "order/confirm";

    /**
     * 物流
     */
    public static final String ORDER3_DELIVERY_URL = SELL_URL_ORDER_MTRADE_HEADER + "order/express";
    /**
     * 提醒发货
     */
    public static final String ORDER3_REMIND_DELIVERY_URL = SELL_URL_ORDER_MTRADE_HEADER + "order/reminddelivery";

    /**
     * 订单详情
     */
    public static final String ORDER3_DETAIL_URL = SELL_URL_ORDER_MTRADE_HEADER + "order/detail";


    /**
     * -------------------------------订单3.0end--------------------------------------
     */

    /**
     * -------------------------------售后相关协议--------------------------------------
     */
    /**
     * 售后退款详情
     */
    public static final String REFUND_INFO_URL = SELL_URL_ORDER_MTRADE_HEADER + "refund/info";
    /**
     * 售后协商详情
     */
    public static final String REFUND_LOTTER_INFO_URL = SELL_URL_ORDER_MTRADE_HEADER + "refund/negotiation";
    /**
     * 售后退款原因
     */
    public static final String REFUND_REASON_URL = SELL_URL_ORDER_MTRADE_HEADER + "refund/reason";
    /**
     * 提交快递单号
     */
    public static final String REFUND_EXPRESS_URL = "refund/express";
    /**
     * 申请（修改）退款退货
     */
    public static final String REFUND_APPLY_URL_NEW = SELL_URL_ORDER_MTRADE_HEADER + "refund/apply";
    /**
     * 申请退款退货时，上传图片接口
     */
    public static final String UPLOAD_IMAGE = SELL_URL_ORDER_MTRADE_HEADER + "refund/upimg";
    /**
     * 售后相关 提交物流信息
     */
    public static final String REFUND_DELIVERY = SELL_URL_ORDER_MTRADE_HEADER + "refund/delivery";
    /**
     * 售后相关 取消
     */
    public static final String REFUND_CANCEL_URL = SELL_URL_ORDER_MTRADE_HEADER + "refund/cancel";
    /**
     * 售后相关 提醒商家
     */
    public static final String REFUND_REMIND_SELLER_URL = SELL_URL_ORDER_MTRADE_HEADER + "refund/urgeprocess";
    /**
     * 售后相关 申请介入
     */
    public static final String REFUND_CONSULT_URL = SELL_URL_ORDER_MTRADE_HEADER + "refund/consult";
    /**
     * 售后相关 退款详情
     */
    public static final String REFUND_REFDETAIL_URL = SELL_URL_ORDER_MTRADE_HEADER + "constant/refdetail";
    /**
     * 售后相关 申请上门自提
     */
    public static final String REFUND_PICKUP_URL = SELL_URL_ORDER_MTRADE_HEADER + "refund/pickup";

    /**
     * 售后相关 申请修改自提
     */
    public static final String MODIFY_PICKUP_URL = SELL_URL_ORDER_MTRADE_HEADER + "refund/modifypickup";
    /**
     * 售后相关 反馈用户自提时间
     */
    public static final String CREATE_PICKUP_URL = SELL_URL_ORDER_MTRADE_HEADER + "refund/createpickup";
    /**
     * 售后相关 退款去向
     */
    public static final String MONEYTRACE_URL = SELL_URL_ORDER_MTRADE_HEADER + "refund/moneytrace";
    /**
     * -------------------------------售后相关协议end--------------------------------------
     */

    public static final String REFRUND = "1";
    /**
     * These type codes are strings, so callers must compare them with equals rather than ==.
     */
    public static final String REFRUND_GOODS = "2";
    public static final String REFUND_BEFORE_SHIPMENT = "3";
    /**
     * The pickup and self-send codes reuse "1" and "2", the same strings as REFRUND and
     * REFRUND_GOODS. A bare value therefore does not say which group it belongs to; the field it
     * was read from decides that.
     */
    public static final String SEND_BY_PICKUP = "1";
    public static final String SEND_BY_SELF = "2";
    /**
     * "10" and "20" are strings, so comparing them as text is not the same as comparing them as
     * numbers.
     */
    public static final String SENDED = "10";
    public static final String TAKE_OVER = "20";

    /**
     * A fixed key string. Every place that stores or reads it must use this exact spelling.
     */
    public static final String AFTERSALES_CONSULTATION_RECORD = "consultation_record";

    /**
     * -------------------------------订单相关协议start--------------------------------------
     **/
    public static final int PAGE_NUM = 20;
    /**
     * PAGE_NUM and SHOW_CUSTOMER_BTN are ints, unlike the string codes around them.
     */
    public static final int SHOW_CUSTOMER_BTN = 1;

    /**
     * Order list type codes are strings. Only the three values named here have constants.
     */
    public static final String ORDER_ALL_TYPE = "0";
    public static final String ORDER_DFK_TYPE = "1";
    public static final String ORDER_YSZ_TYPE = "4";
    // 支付方式
    public static final String ORDER_PAY_TYPE_NOT_SUPPORT = "0";
    /**
     * Pay-type codes are strings with gaps between the values. Any value not listed has no named
     * constant in this class.
     */
    public static final String ORDER_PAY_TYPE_ZFB_PC = "2";
    public static final String ORDER_PAY_TYPE_ZFB_WAP = "5";
    public static final String ORDER_PAY_TYPE_ZFB_SDK = "6";
    public static final String ORDER_PAY_TYPE_WX_SDK = "7";
    public static final String ORDER_PAY_TYPE_WX_PC = "8";
    public static final String ORDER_PAY_TYPE_WX_FRIEND = "10";
    public static final String ORDER_PAY_TYPE_YINLIAN = "11";
    /**
     * An int, not a string like the pay-type codes above, so it cannot be compared with them
     * directly.
     */
    public static final int ORDER_PAY_TYPE_NOT_SUPPORT_ICON = -1;

    /**
     * equals is case-sensitive, so only these exact upper-case strings match.
     */
    public static final String PAY_CODE_SUCCESS = "SUCCESS";
    public static final String PAY_CODE_FAIL = "FAIL";
    public static final String PAY_CODE_CANCEL = "CANCEL";
    // 订单状态
    public static final String ORDER_STATUS_UNPAY = "1";
    /**
     * Order status codes are strings. "4" and "21" are separate codes, so a check for one does not
     * match the other.
     */
    public static final String ORDER_STATUS_PAY = "3";
    public static final String ORDER_STATUS_DELIVERY = "4";
    public static final String ORDER_STATUS_SUCCESS = "5";
    public static final String ORDER_STATUS_CLOSE = "6";
    public static final String ORDER_STATUS_EXCEPTION = "9";
    public static final String ORDER_STATUS_DELIVERYING = "21";

    /**
     * Broadcast action names must match character for character between sender and receiver.
     * Editing a value here without editing every registration stops delivery without any error.
     */
    public static final String CUSTOMER_SERVICE_DETAIL_ACTION = "android.intent.aciton.customer_service_detail.refresh_action";
    public static final String REFRESH_DETAIL_ACTION = "android.intent.aciton.detail.refresh_action";
    public static final String REFRESH_REFUND_ACTION="android.intent.action.refund.refresh_action";
    public static final String FINISHS_ORDER_ACTION="android.intent.action.order.finish_action";
    public static final String REFRESH_SHOPPING_ACTION="android.intent.action.shopping.refresh_action";
    public static final String REFRESH_ORDERDETAIL_ACTION="android.intent.action.orderdetail.refresh_action";
    public static final String REFRESH_ORDERCONFIRM_ACTION="android.intent.action.orderconfirm.refresh_action";
    /**
     * The event name and the tag are separate strings, and both sides of the event must use the
     * same pair.
     */
    public static final String EVENT_BUS_REFRESH_ORDER_EVENT="refresh_order_event";
    public static final String EVENT_BUS_REFRESH_ORDER_TAG="refresh_order_tag";
    /**-------------------------------订单相关协议end--------------------------------------**/
}
