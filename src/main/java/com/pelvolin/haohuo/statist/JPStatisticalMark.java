/*
 * Holds a fixed set of string keys, one public static final field for each page view, tap, ad
 * exposure or timing marker, grouped by screen with short notes beside them. The values follow a
 * prefix scheme: page_ for screens, click_ for taps, exposure_ for ads shown, collect_ for
 * measured timings, plus two result codes. The class has no methods and no mutable state, so no
 * call order applies, and other code reads the fields directly. Each field is a compile-time
 * constant, so its value is copied into every class that uses it at compile time, and a changed
 * value takes effect only after those callers are rebuilt.
 */
package com.pelvolin.haohuo.statist;

import cn.jiajixin.nuwa.Hack;

/**
 * The only constructor is private, so no other top-level class can create or extend this one, and
 * fields are read as JPStatisticalMark.NAME.
 */
public class JPStatisticalMark {

    /**
     * Nothing in this class calls the constructor, so no instance is ever made and the constants
     * are only used statically; the class literal gives this class a compile-time dependency on
     * Hack.
     */
    private JPStatisticalMark() {
        // 引用补丁库的 Hack 类
        Class<Hack> hackClass = Hack.class;
    }

    // 页面
    public static final String PAGE_TAB = "page_tab";
    /**
     * Page keys start with page_ and name a screen, while click keys start with click_ and usually
     * read click_<screen>_<control>; CLICK_CENTER_REG below reuses the center segment of this key.
     */
    public static final String PAGE_CENTER = "page_center";

    /**
     * The result codes are the strings "1" and "0", not numbers or booleans, so callers must
     * compare them with equals; a value such as "2" or "true" matches neither.
     */
    public static final String RESULT_SUCCESS = "1";
    public static final String RESULT_FAILURE = "0";

    public static final String CLICK_CENTER_REG = "click_center_reg";

    /**
     * The three claim-details keys share the click_claimdetails_ stem; the first names the service
     * entry, and the other two name choices in a popup.
     */
    public static final String CLICK_CLAIMDETAILS_SERVICE = "click_claimdetails_service";
    /**
     * The field name ends in an underscore, but the value joins popup and servicephone with a
     * hyphen, as the next value does; any match against these keys must use the exact hyphenated
     * text.
     */
    public static final String CLICK_CLAIMDETAILS_POPUP_ = "click_claimdetails_popup-servicephone";
    public static final String CLICK_CLAIMDETAILS_POPUP_SERVICEONLINE = "click_claimdetails_popup-serviceonline";

    // 签到页
    // 签到导航页：按钮点击
    public static final String PAGE_CHECK = "page_check";
    /**
     * The home-screen tap keys read click_home_ followed by the target, so this key pairs the home
     * screen with the check page declared just above.
     */
    public static final String CLICK_HOME_CHECK = "click_home_check";
    // 签到页：按钮点击
    public static final String CLICK_CHECK_BUTTON = "click_check_button";

    //收藏商品
    public final static String CLICK_GOODS_COLLECTION = "click_goods_collection";
    //取消收藏
    public final static String CLICK_GOODS_CANCEL = "click_goods_cancel";
    //收藏品牌
    public final static String CLICK_BRAND_FAVOR = "click_branddetails_collection";
    //取消收藏品牌
    public final static String CLICK_BRAND_CANCEL_FAVOR = "click_branddetails_collection_cancel";


    // 待验证的收藏店铺列表
    public static final String PAGE_COLLECTION = "page_collection";
    /**
     * This value is the one above plus _brand, so a prefix match on page_collection counts both
     * keys together.
     */
    public static final String PAGE_COLLECTION_BRAND = "page_collection_brand";

    // H5
    public static final String PAGE_H5 = "page_h5";

    // 视频页
    public static final String PAGE_SCAN = "page_scan";

    // 设置页
    public static final String PAGE_ABOUT = "page_about"; //关于本店

    //品牌预告点击收藏的统计
    public static final String CLICK_BRANDYUGAO_COLLECTION = "click_brandyugao_collection";
    /**
     * Each collect key in these groups has a partner ending in _cancel, so a pair differs only by
     * that suffix, as with click_brandyugao_collection and click_brandyugao_collection_cancel.
     */
    public static final String CLICK_BRANDYUGAO_COLLECTION_CANCEL = "click_brandyugao_collection_cancel";

    //商品预告收藏
    public static final String CLICK_GOODSYUGAO_COLLECTION = "click_goodsyugao_collection";
    /**
     * This pair follows the same suffix rule, with goodsyugao as the middle segment in place of
     * brandyugao.
     */
    public static final String CLICK_GOODSYUGAO_COLLECTION_CANCEL = "click_goodsyugao_collection_cancel";

    //品牌预告点击收藏的统计
    public static final String CLICK_YUGAODETAILS_COLLECTION = "click_yugaodetails_collection";
    /**
     * The note above this pair matches the one for the brandyugao pair, but the values differ
     * (yugaodetails here), so the two pairs are counted apart.
     */
    public static final String CLICK_YUGAODETAILS_COLLECTION_CANCEL = "click_yugaodetails_collection_cancel";

    //品牌预告点击收藏的统计
    public static final String CLICK_STARTDETAILS_COLLECTION = "click_startdetails_collection";
    /**
     * This pair repeats the same note a third time; only the startdetails segment tells it apart
     * from the pairs above.
     */
    public static final String CLICK_STARTDETAILS_COLLECTION_CANCEL = "click_startdetails_collection_cancel";
    // 全部
    public final static String CLICK_ALL_SORT = "click_branddetails_sort_multiple";
    // 折扣
    public final static String CLICK_MORE_COUPON = "click_branddetails_discount";
    // 价格排序
    public final static String CLICK_PRICE_SORT = "click_branddetails_sort_price";
    // 销量
    public final static String CLICK_SALES_SORT = "click_branddetails_sort_sales";
    // 显示尺码
    public final static String CLICK_SHOW_STOCK = "click_branddetails_sort_stock";

    //专场返回
    public final static String CLICK_BRANDDETAILS_BACK = "click_branddetails_back";

    //--------------------  商品详情start --------------------
    public static final String PAGE_GOODS = "page_goods";  // 商品详情页
    /**
     * The goods-detail taps share the click_goods_ stem with the collect and cancel keys near the
     * top of the class.
     */
    public static final String CLICK_GOODS_SHARE = "click_goods_share";
    public static final String CLICK_GOODS_TB = "click_goods_tb";
    //--------------------  商品详情end --------------------

    //--------------------  首页start --------------------
    public static final String PAGE_GUIDE = "page_guide";  // 引导页面
    /**
     * The _sliding suffix separates a swipe on the category bar from a tap on it; both keys keep
     * the same stem.
     */
    public static final String CLICK_HOME_NAVIGATION = "click_home_navigation";  // 首页分类导航
    public static final String CLICK_HOME_NAVIGATION_SLIDING = "click_home_navigation_sliding";  // 首页分类导航滑动
    /**
     * The two home brand keys share page_home_brand_ and differ only in the last word, in or list.
     */
    public static final String PAGE_HOME_BRAND_IN = "page_home_brand_in";  // 首页品牌
    public static final String PAGE_HOME_BRAND_LIST = "page_home_brand_list";  // 首页品牌列表
    public static final String PAGE_SEARCH = "page_search";  // 搜索页
    //--------------------  首页end --------------------


    //退货流程start
    public static final String PAGE_TEMAI_ORDERLIST_DFK = "page_temai_orderlist_dfk";
    /**
     * The five order-list keys differ only in their last segment, and each is a separate value, so
     * a total for the order list must add all five.
     */
    public static final String PAGE_TEMAI_ORDERLIST_DFH = "page_temai_orderlist_dfh";
    public static final String PAGE_TEMAI_ORDERLIST_YSD = "page_temai_orderlist_ysd";
    public static final String PAGE_TEMAI_ORDERLIST_WDSH = "page_temai_orderlist_wdsh";
    public static final String PAGE_TEMAI_ORDERLIST_YSZ = "page_temai_orderlist_ysz";
    /**
     * The return-goods keys share page_temai_returngoods, and the apply and reason variants extend
     * it, so a prefix match on this value also catches them.
     */
    public static final String PAGE_TEMAI_RETURNGOODS = "page_temai_returngoods";  // 退货直达
    public static final String PAGE_TEMAI_RETURNGOODS_APPLY = "page_temai_returngoods_apply";  // 退货申请
    public static final String PAGE_TEMAI_RETURNGOODS_REASON = "page_temai_returngoods_reason";  // 退货理由
    public static final String CLICK_TEMAI_RETURNGOODS = "click_temai_returngoods";  // 点击退货直达
    /**
     * This key and the next carry the same note, but the next adds _popup_ after returngoods, so
     * the two taps stay separate.
     */
    public static final String CLICK_TEMAI_RETURNGOODS_SERVICE = "click_temai_returngoods_service";  // 点击申请售后
    public static final String CLICK_TEMAI_RETURNGOODS_POPUP_SERVICE = "click_temai_returngoods_popup_service";  // 点击申请售后
    /**
     * The field name begins CLIECK_ while the value begins click_; code must use the field name
     * exactly as written.
     */
    public static final String CLIECK_TEMAI_RETURNGOODS_EXAMPLE = "click_temai_returngoods_example";  // 点击查看示例
    // 退货理由
    public static final String CLICK_RETURNGOODS_REMIND1 = "click_returngoods_remind1"; // 订单还未发货，请与客服联系！点击取消
    /**
     * The trailing digit is the only difference between this key and the one above.
     */
    public static final String CLICK_RETURNGOODS_REMIND2 = "click_returngoods_remind2"; // 订单还未发货，请与客服联系！点击确定
    public static final String PAGE_TEMAI_RETURNWAIT = "page_temai_returnwait"; // 退货进度页
    public static final String PAGE_TEMAI_REFUND = "page_temai_refund"; // 退款成功页
    public static final String PAGE_TEMAI_RULE = "page_temai_rule"; // 退款规则页
    public static final String CLICK_TEMAI_RETURNGOODS_DETAILES = "click_temai_returngoods_detailes"; // 点击退款规则说明
    /**
     * The field name spells RETRUN, but the value is page_temai_returnrecord, so any search for
     * the key should use the value.
     */
    public static final String PAGE_TEMAI_RETRUNRECORD = "page_temai_returnrecord"; // 退款记录页
    //退货流程end


    //--------------------  点击 --------------------
    //搜索按钮
    public final static String CLICK_SEARCH_BUTTON = "click_search_button";

    /**
     * This fitting-room tap sits in the click group, apart from the other fit keys declared under
     * PAGE_FIT below.
     */
    public static final String CLICK_FIT_CHECKOUT = "click_fit_checkout";

    //jp搜索按钮
    public final static String CLICK_NAVIGATION_SEARCH = "click_navigation_search";

    /**
     * The three home-corner taps share click_home_ and end in the target screen: collection,
     * shopping bag or center.
     */
    public static final String CLICK_HOME_COLLECTION = "click_home_collection";
    public static final String CLICK_HOME_SHOPPINGBAG = "click_home_shoppingbag";
    public static final String CLICK_HOME_CENTER = "click_home_center";

    //切换主频道
    public final static String CLICK_CHANGETAB = "click_changetab";
    /**
     * This value is the stem of CLICK_NAVIGATION_SEARCH above, so a prefix match on
     * click_navigation counts both.
     */
    public static final String CLICK_NAVIGATION = "click_navigation";


    // 登录页
    public static final String PAGE_LOGIN = "page_login";  // 登录页面
    /**
     * Forgot-password screens have three distinct keys here and below (page_find_passwords_email,
     * page_forget and page_forget_passwords), each with its own value.
     */
    public static final String PAGE_FIND_PASSWORDS_EMAIL = "page_find_passwords_email";  // 忘记密码
    public static final String PAGE_FIND_PASSWORDS_EMAIL_CONFIRM = "page_find_passwords_email_confirm";  // 忘记密码二次确认
    public static final String PAGE_ADDRESS = "page_address";  // 管理地址
    /**
     * The note repeats the one above, but the values differ: page_address versus page_addaddress.
     */
    public static final String PAGE_ADDADDRESS = "page_addaddress";  // 管理地址
    public static final String PAGE_CODE = "page_code";  // 地址新建页面
    public static final String PAGE_FORGET = "page_forget";  // 忘记密码
    public static final String PAGE_INFORMATION = "page_information";  //个人信息
    /**
     * The field name spells INFOMATION, but the value is page_information_nickname, which extends
     * PAGE_INFORMATION above.
     */
    public static final String PAGE_INFOMATION_NICKNAME = "page_information_nickname";  //昵称
    public static final String PAGE_REGISTER = "page_register";  // 注册
    public static final String PAGE_REGISTER_USERINFO = "page_register_userinfo";  // 完善资料
    /**
     * This key sits among the login keys but shares the page_raffle_ stem with the raffle group
     * declared further down.
     */
    public static final String PAGE_RAFFLE_RECEIVESUC = "page_raffle_receivesuc";
    //官意邀请
    public static final String PAGE_INVITE = "page_invite";
    /**
     * The task keys extend page_task with a per-channel suffix, so a prefix match on page_task
     * catches all three.
     */
    public static final String PAGE_TASK = "page_task";
    public static final String PAGE_TASK_USERQQ = "page_task_userqq";
    public static final String PAGE_TASK_USERWEIXIN = "page_task_userweixin";

    // 家居试衣间
    public static final String PAGE_FIT = "page_fit";
    public static final String CLICK_FIT_CHECKIN = "click_fit_checkin";
    public static final String CLICK_FIT_OUT = "click_fit_out";
    /**
     * This key and the next form an on/off pair that differs only by the last segment, infoon or
     * infooff.
     */
    public static final String CLICK_FIT_INFOON = "click_fit_infoon";
    public static final String CLICK_FIT_INFOOFF = "click_fit_infooff";
    /**
     * The two verify keys differ only in their last word, phone or code.
     */
    public static final String PAGE_INFO_VERIFYPHONE = "page_info_verifyphone";
    public static final String PAGE_INFO_VERIFYCODE = "page_info_verifycode";
    //消息
    public static final String PAGE_MESSAGE = "page_message";

    public static final String CLICK_LOGIN_REG = "click_login_reg";  // 点击注册
    public static final String CLICK_LOGIN_FORGET = "click_login_forget";  // 点击忘记密码
    /**
     * The value spells requet the same way as the field, and so does the register key below;
     * callers must match that spelling.
     */
    public static final String CLICK_LOGIN_REQUET_VERIFYCODE = "click_login_requet_verifycode";  // 快捷登录 获取验证码
    /**
     * The four third-party login keys differ only by the provider suffix after click_login_third_.
     */
    public static final String CLICK_LOGIN_THIRD_QQ = "click_login_third_qq";  // 第三方登录 QQ
    public static final String CLICK_LOGIN_THIRD_TAOBAO = "click_login_third_taobao";  // 第三方登录 淘宝
    public static final String CLICK_LOGIN_THIRD_WEIBO = "click_login_third_weibo";  // 第三方登录 微博
    public static final String CLICK_LOGIN_THIRD_WEIXIN = "click_login_third_weixin";  // 第三方登录 微信
    public static final String CLICK_REG_REQUET_VERIFYCODE = "click_reg_requet_verifycode";  // 注册 获取验证码
    public static final String CLICK_REG_NEXTSTEP1_BTN = "click_reg_nextstep1_btn";  // 注册 下一步
    /**
     * Mobile and account login each have their own key, and the _eyes key adds a control on the
     * account page.
     */
    public static final String CLICK_MOBILE_LOGIN_BTN = "click_mobile_login_btn";  // 手机快捷登录
    public static final String CLICK_ACCOUNT_LOGIN_BTN = "click_account_login_btn";  // 账号登录
    public static final String CLICK_ACCOUNT_LOGIN_EYES = "click_account_login_eyes";  // 账号登录 眼睛
    public static final String PAGE_FORGET_PASSWORDS = "page_forget_passwords";  // 修改账号密码
    public static final String CLICK_FINDPWD_REQUEST_VERIFY_CODE = "click_findpwd_request_verify_code";  // 忘记密码 获取验证码
    public static final String CLICK_FINDPWD_NEXTSTEP1_BTN = "click_findpwd_nextstep1_btn";  // 忘记密码 下一步
    /**
     * The value is page_changepassword with no underscore between the words, unlike the field
     * name.
     */
    public static final String PAGE_CHANGE_PASSWORD = "page_changepassword";  // 修改账号密码
    public static final String PAGE_SEX_SELECT = "page_sex_select";  // 选择性别
    public static final String CLICK_SEX_PASS = "click_sex_pass";  // 选择性别 跳过
    public static final String CLICK_SEX_SUB = "click_sex_sub";  // 选择性别 下一步
    public static final String PAGE_LOGIN_SHORTCUT = "page_login_shortcut";  // 手机短信登录页面
    public static final String PAGE_LOGIN_PASSWORD = "page_login_password";  // 账号密码登录
    /**
     * The four verification page keys share page_verification_ and differ by step: phone,
     * consignee, order or total.
     */
    public static final String PAGE_VERIFICATION_PHONE = "page_verification_phone";  // 验证码
    public static final String PAGE_VERIFICATION_CONSIGNEE = "page_verification_consignee";  // 验证收货人信息
    public static final String PAGE_VERIFICATION_ORDER = "page_verification_order";  // 订单填写
    public static final String PAGE_VERIFICATION_TOTAL = "page_verification_total";  // 验证付款页面
    /**
     * The old and new member-check keys differ only in the final word.
     */
    public static final String PAGE_VERIFYNUMBER_OLD = "page_verifynumber_old";  // 会员身份验证
    public static final String PAGE_VERIFYNUMBER_NEW = "page_verifynumber_new";  // 会员身份验证-填写新手机号
    /**
     * PAGE_SCORE is the stem of PAGE_SCOREMALL's value, so a prefix match on page_score counts
     * both.
     */
    public static final String PAGE_SCORE = "page_score";
    public static final String PAGE_SCOREMALL = "page_scoremall";
    /**
     * The confirm and cancel keys for an unusual order differ only by their last word.
     */
    public static final String CLICK_UNUSUAL_VERIFICATION_CONFIRM = "click_unusual_verification_confirm";  // 异常订单 -确认收货人-查询
    public static final String CLICK_UNUSUAL_VERIFICATION_CANCEL = "click_unusual_verification_cancel";  // 异常订单 -取消

    //我要兑换
    public static final String PAGE_EXCHANGE_IWANT = "page_exchange_iwant";
    /**
     * The exchange keys mirror the raffle keys below (_details, _suc, _recordlist,
     * _record_details), so a report can line up both flows by suffix.
     */
    public static final String PAGE_EXCHANGE_DETAILS = "page_exchange_details";
    public static final String PAGE_EXCHANGE_SUC = "page_exchange_suc";
    public static final String PAGE_EXCHANGE_RECORDLIST = "page_exchange_recordlist";
    public static final String PAGE_EXCHANGE_RECORD_DETAILS = "page_exchange_record_details";

    //我要抽奖
    public static final String PAGE_RAFFLE_IWANT = "page_raffle_iwant";
    /**
     * This group mirrors the exchange group above and adds page_raffle_choaddress for its extra
     * address step.
     */
    public static final String PAGE_RAFFLE_DETAILS = "page_raffle_details";
    public static final String PAGE_RAFFLE_CHOADDRESS = "page_raffle_choaddress";
    public static final String PAGE_RAFFLE_SUC = "page_raffle_suc";
    public static final String PAGE_RAFFLE_RECORDLIST = "page_raffle_recordlist";
    public static final String PAGE_RAFFLE_RECORD_DETAILS = "page_raffle_record_details";
    /*************** 特卖专场 **************/
    public static final String CLICK_TEMAI_SHOPPINGBAGEMPTY_TODAY = "click_temai_shoppingbagempty_today";  // 购物袋空态-查看今日上新
    /**
     * The empty-bag keys use the shoppingbagempty segment, so they stay separate from the
     * shoppingbag rejoin and del keys declared later.
     */
    public static final String CLICK_TEMAI_SHOPPINGBAGEMPTY_SCAN = "click_temai_shoppingbagempty_scan";  // 购物袋空态-扫描进货
    public static final String CLICK_TEMAI_SHOPPINGBAGEMPTY_REJOIN = "click_temai_shoppingbagempty_rejoin";  // 购物袋空态-重新添加
    public static final String CLICK_TEMAI_SHOPPINGBAGEMPTY_DEL = "click_temai_shoppingbagempty_del";  // 购物袋空态-删除

    public static final String PAGE_TEMAI_ADDRESSMG = "page_temai_addressmg";  // 特卖地址管理
    /**
     * The bag page and the later click_temai_shoppingbag_ keys share the temai segment but differ
     * in prefix, page_ versus click_.
     */
    public static final String PAGE_TEMAI_BAG = "page_temai_bag";  // 领货专场购物袋页(选购页)

    public static final String CLICK_CODE_CONFIRM = "click_code_confirm";  //验证码页 确认

    /**
     * The four coupon page keys differ only by state: available, expired, input or used.
     */
    public static final String PAGE_TEMAI_COUPONAVAILABLE = "page_temai_couponavailable";  //可用优惠券
    public static final String PAGE_TEMAI_COUPONEXPIRED = "page_temai_couponexpired";  //已过期优惠券
    public static final String PAGE_TEMAI_COUPONINPUT = "page_temai_couponinput";  //输入优惠券
    public static final String PAGE_TEMAI_COUPONUSED = "page_temai_couponused";  //已使用优惠券
    public static final String PAGE_TEMAI_EXPLAIN = "page_temai_explain";  //每满减,优惠信息说明
    /**
     * The three free keys differ only in the last word: address, order or regcode.
     */
    public static final String PAGE_TEMAI_FREEADDRESS = "page_temai_freeaddress";  //领货专场地址
    public static final String PAGE_TEMAI_FREEORDER = "page_temai_freeorder";  //领货专场填写订单
    public static final String PAGE_TEMAI_FREEREGCODE = "page_temai_freeregcode";  //领货专场的填写邀请码
    public static final String PAGE_TEMAI_GOODS = "page_temai_goods";  //宝贝详情
    public static final String PAGE_TEMAI_LOGISTICS = "page_temai_logistics";  //物流跟踪
    /**
     * The order-confirmation, details, failed and list keys all extend page_temai_order, so a
     * prefix match on it counts all four.
     */
    public static final String PAGE_TEMAI_ORDERCONFIRMATION = "page_temai_orderconfirmation";  //待确认订单
    public static final String PAGE_TEMAI_ORDERDETAILS = "page_temai_orderdetails";  //单个订单
    public static final String PAGE_TEMAI_ORDERFAILED = "page_temai_orderfailed";  //下单失败
    public static final String PAGE_TEMAI_ORDERLIST = "page_temai_orderlist";  //历史订单
    /**
     * The payment result pages differ only by payfailed or paysuccess.
     */
    public static final String PAGE_TEMAI_PAYFAILED = "page_temai_payfailed";  //订单支付失败
    public static final String PAGE_TEMAI_PAYSUCCESS = "page_temai_paysuccess";  //订单支付成功
    public static final String PAGE_ACTIVE = "page_active";

    /**
     * In this group and the ones below, the note after each semicolon describes the field on its
     * own line.
     */
    public static final String CLICK_POPUP_OPEN = "click_popup_open";/** 打开领货专场 */
    public static final String CLICK_POPUP_SKIP = "click_popup_skip";/** 跳过领货专场 */

    public static final String CLICK_TEMAI_DISCOUNT_OPEN = "click_temai_discount_open";/** 领货专场促销-展开 */
    public static final String CLICK_TEMAI_DISCOUNT_CLOSE = "click_temai_discount_close";/** 领货专场促销-收起 */
    /**
     * The value spells manjain the same way as the field, so matches must use that spelling.
     */
    public static final String CLICK_TEMAI_DISCOUNT_MANJAIN = "click_temai_discount_manjain";/** 领货专场促销-每满减 */

  /* 商品详情页 */
    public static final String CLICK_TEMAI_INPAGE_SHOPAREA = "click_temai_inpage_shoparea";/** 领货专场内页-进入商家专区 */
    /**
     * These in-page keys share click_temai_inpage_ and end in the control name.
     */
    public static final String CLICK_TEMAI_INPAGE_SETTLE = "click_temai_inpage_settle";/** 领货专场内页-去结算 */
    public static final String CLICK_TEMAI_INPAGE_JOINBAG = "click_temai_inpage_joinbag";/** 领货专场内页-加入购物袋 */
    public static final String CLICK_TEMAI_INPAGE_SHOPPINGBAG = "click_temai_inpage_shoppingbag";/** 领货专场内页-进入购物袋 */
    public static final String CLICK_TEMAI_INPAGE_SHARE = "click_temai_inpage_share";/** 领货专场内页-分享有奖 */

    /**
     * Join and view differ only in the last segment after click_temai_pintuan_.
     */
    public static final String CLICK_TEMAI_PINTUAN_JOIN = "click_temai_pintuan_join";/** 拼团-参团 */
    public static final String CLICK_TEMAI_PINTUAN_VIEW = "click_temai_pintuan_view";/** 拼团-查看 */

  /* 替买订单查询 */
    public static final String CLICK_TEMAI_ORDERLIST_FOLLOW = "click_temai_orderlist_follow";/** 我的订单列表-关注 */
    /**
     * The order-list tap keys all extend click_temai_orderlist_, so a prefix match on it counts
     * all eight.
     */
    public static final String CLICK_TEMAI_ORDERLIST_TODAY = "click_temai_orderlist_today";/** 我的订单列表-查看今日上新 */
    public static final String CLICK_TEMAI_ORDERLIST_NOTICE = "click_temai_orderlist_notice";/** 我的订单列表-马上去关注 */
    public static final String CLICK_TEMAI_ORDERLIST_PAY = "click_temai_orderlist_pay";/** 我的订单列表-付款 */
    public static final String CLICK_TEMAI_ORDERLIST_PAST = "click_temai_orderlist_past";/** 我的订单列表-订单已失效 */
    public static final String CLICK_TEMAI_ORDERLIST_TAOBAO = "click_temai_orderlist_taobao";/** 我的订单列表-再去淘宝购物下单 */
    public static final String CLICK_TEMAI_ORDERLIST_REBUY = "click_temai_orderlist_rebuy";/** 我的订单列表-重新购买 */
    public static final String CLICK_TEMAI_ORDERLIST_RECEIPT = "click_temai_orderlist_receipt";/** 我的订单列表-确认收货 */

    /**
     * The order-detail payment keys pair with the pending-order keys below: alipay, unionpay and
     * weixin match by name, while complex here lines up with morepay there.
     */
    public static final String CLICK_TEMAI_ORDERDETAILS_ALIPAY = "click_temai_orderdetails_alipay";/** 订单详情-支付宝支付 */
    public static final String CLICK_TEMAI_ORDERDETAILS_UNIONPAY = "click_temai_orderdetails_unionpay";/** 订单详情-银联支付 */
    public static final String CLICK_TEMAI_ORDERDETAILS_WEIXIN = "click_temai_orderdetails_weixin";/** 订单详情-微信支付 */
    public static final String CLICK_TEMAI_ORDERDETAILS_COMPLEX = "click_temai_orderdetails_complex";/** 订单详情-合并支付 */
    public static final String CLICK_TEMAI_ORDERDETAILS_PEERPAY = "click_temai_orderdetails_peerpay";/** 订单详情-代付款 */
    /**
     * The value ends canorder, unlike click_temai_orderdetails_cancel further down, so the two
     * cancel taps are counted apart.
     */
    public static final String CLICK_TEMAI_ORDERDETAILS_CANORDER = "click_temai_orderdetails_canorder";/** 订单详情-取消订单 */

    /**
     * This value extends click_temai_orderdetails_cancel, declared further down, so a prefix match
     * on that value also counts this key.
     */
    public static final String CLICK_TEMAI_ORDERDETAILS_CANCEL_REASON = "click_temai_orderdetails_cancel_reason";/** 订单详情-取消订单原因 */
    public static final String CLICK_TEMAI_ORDERDETAILS_JUDGE = "click_temai_orderdetails_judge";/** 订单详情-评价晒单 */

  /* 物流跟踪 */
    public static final String CLICK_TEMAI_LOGISTICSDETIALS_SCAN = "click_temai_logisticsdetails_scan";/** 商品物流信息-扫描二维码 */
    /**
     * The field name spells LOGISTICSDETAILS, and the one above spells DETIALS, but both values
     * use logisticsdetails, and this value is the scan value plus _album, so a prefix match on the
     * scan value counts both.
     */
    public static final String CLICK_TEMAI_LOGISTICSDETAILS_ALBUM = "click_temai_logisticsdetails_scan_album";/** 商品物流信息-发货至相册 */
    /**
     * The customer logistics pages extend page_customer_logistics, while the company page uses
     * page_customer_choose_company instead.
     */
    public static final String PAGE_CUSTOMER_LOGISTICS = "page_customer_logistics";/** 填写物流信息 */
    public static final String PAGE_CUSTOMER_LOGISTICS_SCAN = "page_customer_logistics_scan";/** 填写物流信息-扫描 */
    public static final String PAGE_CUSTOMER_CHOOSE_COMPANY = "page_customer_choose_company";/** 填写物流信息-选择物流公司 */

  /* 待确认订单*/
    public static final String CLICK_TEMAI_PAY_UNIONPAY = "click_temai_pay_unionpay";/** 待确认订单-银联支付 */
    /**
     * The pending-order taps use click_temai_pay_ plus the method, a stem separate from
     * click_temai_orderdetails_ above.
     */
    public static final String CLICK_TEMAI_PAY_ALIPAY = "click_temai_pay_alipay";/** 待确认订单-支付宝支付 */
    public static final String CLICK_TEMAI_PAY_WEIXIN = "click_temai_pay_weixin";/** 待确认订单-微信支付 */
    public static final String CLICK_TEMAI_PAY_MOREPAY = "click_temai_pay_morepay";/** 待确认订单-合并支付 */
    public static final String CLICK_TEMAI_PAY_PEERPAY = "click_temai_pay_peerpay";/** 待确认订单-代付款 */
    public static final String CLICK_TEMAI_PAY_GOODSLIST = "click_temai_pay_goodslist";/** 待确认订单-隐藏商品列表 */
    /**
     * The conpage segment sets this key apart from the click_temai_pay_ keys above it.
     */
    public static final String CLICK_TEMAI_CONPAGE_GOTOPAY = "click_temai_conpage_gotopay";/** 待确认订单-去支付 */

  /* 代付款 */
    public static final String PAGE_PEERPAY_APPLY = "page_peerpay_apply";/** 代付款申请页 */
    /**
     * The page key and the send-tap key share peerpay but use different prefixes, page_ and
     * click_.
     */
    public static final String CLICK_PEERPAYAPPLY_SENDPEERPAY = "click_peerpayapply_sendpeerpay";/** 代付款申请-发送代付请求 */

  /* 支付结果 */
    public static final String CLICK_TEMAI_FAILPAY_REPAY = "click_temai_failpay_repay";/** 支付失败-重新支付 */
    /**
     * The failure taps share click_temai_failpay_, and the success taps below share
     * click_temai_sucpay_.
     */
    public static final String CLICK_TEMAI_FAILPAY_POPUP_CONFIRM = "click_temai_failpay_popup_confirm";/** 支付失败-弹窗确定 */
    public static final String CLICK_TEMAI_SUCPAY_AD = "click_temai_sucpay_ad";/** 支付成功-广告 */
    public static final String CLICK_TEMAI_SUCPAY_NOTICE = "click_temai_sucpay_notice";/** 支付成功-关注 */
    public static final String CLICK_TEMAI_SUCPAY_SHARE = "click_temai_sucpay_share";/** 支付成功-分享 */
    public static final String CLICK_TEMAI_SUCPAY_STROLL = "click_temai_sucpay_stroll";/** 支付成功-随便逛逛 */

  /* 购物袋 */
    public static final String CLICK_TEMAI_SHOPPINGBAG_SETTLE = "click_temai_shoppingbag_settle";/** 选购页-去结账 */
    /**
     * The add and cut keys differ only in their last word, one for each direction of a quantity
     * change.
     */
    public static final String CLICK_TEMAI_SHOPPINGBAG_ADD = "click_temai_shoppingbag_add";/** 选购页-增 */
    public static final String CLICK_TEMAI_SHOPPINGBAG_CUT = "click_temai_shoppingbag_cut";/** 选购页-减 */
    public static final String CLICK_TEMAI_SHOPPINGBAG_TAOBAO = "click_temai_shoppingbag_taobao";/** 选购页-跳转淘宝 */
    public static final String CLICK_TEMAI_SHOPPINGBAG_NOTICE = "click_temai_shoppingbag_notice";/** 选购页-开启关注 */
    /**
     * The rejoin and del keys here match the empty-bag keys above except for the shoppingbag
     * segment.
     */
    public static final String CLICK_TEMAI_SHOPPINGBAG_REJOIN = "click_temai_shoppingbag_rejoin";/** 选购页-商品失效-重新加入购物袋 */
    public static final String CLICK_TEMAI_SHOPPINGBAG_DEL = "click_temai_shoppingbag_del";/** 选购页-商品失效-删除 */
    public static final String CLICK_TEMAI_SHOPPINGBAG_REDUCTION = "click_temai_shoppingbag_reduction";/** 选购页-满减 */

    /**
     * These bag keys leave out the temai segment, so they never match a prefix search on
     * click_temai_shoppingbag_.
     */
    public static final String CLICK_SHOPPINGBAG_DISCOUNT = "click_shoppingbag_discount";  // 购物袋 查看优惠
    public static final String CLICK_SHOPPINGBAG_GOODSLIST = "click_shoppingbag_goodslist";  // 购物袋 查看商品列表
    public static final String CLICK_SHOPPINGBAG_ADDRESS = "click_shoppingbag_address";  // 购物袋 地址管理
    public static final String CLICK_SHOPPINGBAG_PAY = "click_shoppingbag_pay";  // 购物袋 去支付

  /* 售后 */
    public static final String CLICK_TEMAI_REMIND_JOINBAG = "click_temai_remind_joinbag";/** 领货专场-未抢到衣服-重新加入购物袋 */
    /**
     * The two remind keys differ only in their last word, joinbag or miss.
     */
    public static final String CLICK_TEMAI_REMIND_MISS = "click_temai_remind_miss";/** 领货专场-未抢到衣服-错过了 */


    /** 启动广告 **/
    public static final String EXPOSURE_AD_POPUP = "exposure_ad_popup";//曝光首次广告浮窗
    /**
     * The _sec suffix marks the second ad popup; exposure and click keys come as two pairs over
     * the same first and second popups.
     */
    public static final String EXPOSURE_AD_POPUP_SEC = "exposure_ad_popup_sec";//曝光第二次广告浮窗
    public static final String CLICK_AD_POPUP = "click_ad_popup";//点击首次广告
    public static final String CLICK_AD_POPUP_SEC = "click_ad_popup_sec";//点击第二次广告


    /**
     * The ad-flow keys share click_ad_, and the closepopup pair repeats the _sec rule from the
     * popup keys above.
     */
    public static final String CLICK_AD_LEADIN = "click_ad_leadin";// （首页）导入并关闭广告页面
    public static final String CLICK_AD_LEADOUT = "click_ad_leadout";// （广告页面）跳转首页
    public static final String CLICK_AD_CLOSEPOPUP = "click_ad_closepopup";// 点击关闭首次浮窗广告
    public static final String CLICK_AD_CLOSEPOPUP_SEC = "click_ad_closepopup_sec";// 点击关闭二次浮窗广告
    public static final String CLICK_AD_SLIDINGIN = "click_ad_slidingin";// 点击进入导流广告
    /**
     * The inscreen ad has page_, exposure_ and click_ keys with the same stem, one for each kind
     * of event.
     */
    public static final String PAGE_AD_INSCREEN = "page_ad_inscreen";// 落地导流广告
    public static final String EXPOSURE_AD_INSCREEN = "exposure_ad_inscreen";// 曝光广告插屏页面
    public static final String CLICK_AD_INSCREEN = "click_ad_inscreen";// 点击广告插屏页面
    public static final String CLICK_AD_TOP = "click_ad_top";//点击置顶广告
    public static final String CLICK_AD_ACTIVITY = "click_ad_activity";//点击活动广告
    public static final String CLICK_AD_RIGHTCORNER = "click_ad_rightcorner";//点击右上角广告活动


    /**
     * Both timing keys start with collect_, the only keys here with that prefix.
     */
    public static final String COLLECT_API_RESPONSETIME = "collect_api_responsetime";//接口响应时间
    public static final String COLLECT_MAINPAGE_LOADTIME = "collect_mainpage_loadtime";//首页加载时间

    public static final String CLICK_RIGHTCORNER = "click_rightcorner";//点击我的收藏，关注，购物袋，客服，直接跳入相应页面
    public static final String CLICK_INFORMATION_PHONE = "click_information_phone";//点击个人信息页的手机号

    /**
     * The coupon keys click_temai_coupon_act and click_temai_coupon_activation share a stem, so a
     * prefix match on the shorter value counts both.
     */
    public static final String CLICK_TEMAI_COUPON_ACT = "click_temai_coupon_act";//点击领货专场面板券
    public static final String CLICK_TEMAI_COUPON_ACTIVATION = "click_temai_coupon_activation";//点击可开通优惠券立即领取

    /**
     * CLICK_TEMAI_COUPONS_RECEIVE below extends this value, so a prefix match on it counts both.
     */
    public static final String CLICK_TEMAI_COUPONS = "click_temai_coupons";//我的优惠券点击券

    /**
     * The complete and skip keys share click_set_ and differ only in their last word.
     */
    public static final String CLICK_SET_COMPLETE = "click_set_complete";//点击设置完成
    public static final String CLICK_SET_SKIP = "click_set_skip";//点击跳过


    /**
     * These four keys cover two popups (open and close) times two answers (confirm and cancel), so
     * each answer is recorded per popup.
     */
    public static final String CLICK_OPENPOPUP_CONFIRM = "click_openpopup_confirm";/** 确认跳转领货专场 */
    public static final String CLICK_OPENPOPUP_CANCEL = "click_openpopup_cancel";/** 取消跳转领货专场 */
    public static final String CLICK_CLOSEPOPUP_CONFIRM = "click_closepopup_confirm";/** 确认关闭领货专场 */
    public static final String CLICK_CLOSEPOPUP_CANCEL = "click_closepopup_cancel";/** 取消关闭领货专场 */


    public static final String PAGE_KEFU_WEBPHONE = "page_kefu_webphone";/** 客服页面 */

    public static final String CLICK_TEMAI_COUPONS_RECEIVE = "click_temai_coupons_receive";/** 领货专场-我的优惠券-领取优惠券 */

    /**
     * The two bell keys differ by the center segment; one is on the order list, the other on the
     * personal center.
     */
    public static final String CLICK_TEMAI_NOTICE = "click_temai_notice";/**我的订单列表-小铃铛 */
    public static final String CLICK_TEMAI_CENTER_NOTICE = "click_temai_center_notice";/**个人中心小铃铛 */
    /**
     * Being a single segment after temai, this value is a prefix of no other key in the class.
     */
    public static final String CLICK_TEMAI_SERVICE = "click_temai_service";//点击售后
    public static final String CLICK_TEMAI_ORDERDETAILS_FOLLOW = "click_temai_orderdetails_follow";//点击关注免运费
    /**
     * The consult key is this value plus _consult, so a prefix match on the first value counts
     * both.
     */
    public static final String CLICK_TEMAI_LOGISTICSDETAILS_NORECEIPT = "click_temai_logisticsdetails_noreceipt";//点击未收到货，还未分配
    public static final String CLICK_TEMAI_LOGISTICSDETAILS_NORECEIPT_CONSULT = "click_temai_logisticsdetails_noreceipt_consult";//点击未领取笔数，查看详情
    /**
     * This key and CLICK_TEMAI_ORDERDETAILS_CANORDER carry the same meaning in their notes but
     * keep distinct values.
     */
    public static final String CLICK_TEMAI_ORDERDETAILS_CANCEL = "click_temai_orderdetails_cancel";//订单详情  取消订单的埋点

    /**
     * The order-detail receipt key shares its last word with click_temai_orderlist_receipt, so the
     * screen segment is what separates them.
     */
    public static final String CLICK_TEMAI_ORDERDETAILS_RECEIPT = "click_temai_orderdetails_receipt";//订单详情  确认收货 的埋点

    public static final String CLICK_TEMAI_ORDERDETAILS_DELORDER = "click_temai_orderdetails_delorder";//订单详情  删除订单的埋点

    /**
     * The rebuy key also has an order-list twin that differs only in orderdetails versus
     * orderlist.
     */
    public static final String CLICK_TEMAI_ORDERDETAILS_REBUY = "click_temai_orderdetails_rebuy";//订单详情  重新购买的埋点

    public static final String CLICK_TEMAI_ORDERDETAILS_PROBLEM = "click_temai_orderdetails_problem";//订单详情  订单异常的埋点

    /**
     * Here merged payment is morepay, while CLICK_TEMAI_ORDERDETAILS_COMPLEX above uses complex,
     * and the two are separate keys.
     */
    public static final String CLICK_TEMAI_ORDERDETAILS_MOREPAY = "click_temai_orderdetails_morepay";//订单详情  合并支付的埋点

    /**
     * This value is a prefix of no other orderdetails key, since the payment methods use alipay,
     * unionpay, weixin and peerpay rather than a pay_ suffix.
     */
    public static final String CLICK_TEMAI_ORDERDETAILS_PAY = "click_temai_orderdetails_pay";//订单详情  去支付的埋点

}
