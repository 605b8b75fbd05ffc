/*
 * Collects click-event identifiers as string constants grouped by screen; the class has no
 * behavior. Each value is the constant's name in lower case, except the three CONTACT entries,
 * whose values carry a capital C. No two constants share a value, so an identifier maps back to a
 * single constant, and a new one should use a value not already taken here.
 */
package com.pelvolin.haohuo.statist;

/***
 * 统计本地配置
 * 
 */
public class StatistEventConf {

	// 点击事件名称，id
	// Home
	public static final String CLICK_HOME_CATE = "click_home_cate";// 点击分类图标
	/**
	 * These are compile-time constants, which Java copies into each class that uses them. A
	 * changed value therefore takes effect only in dependents that are recompiled.
	 */
	public static final String CLICK_HOME_SEARCH = "click_home_search";// 点击首页放大镜
	public static final String CLICK_HOME_LORRIES = "click_home_lorries";// 点击购物车
	public static final String CLICK_HOME_PERSONAL = "click_home_personal";// 点击个人中心
	public static final String CLICK_HOME_PRODUCT = "click_home_product";// 点击商品
	public static final String CLICK_HOME_CATEGORY = "click_home_category";// 点击标签(右半部分分类标签)
	// Category
	public static final String CLICK_CATEGORY_MORE = "click_category_more";// 点击查看更多
	/**
	 * The value is spelled as shown. Editing the literal changes the identifier callers pass on,
	 * while renaming the constant alone changes nothing at runtime.
	 */
	public static final String CLICK_CATEGORY_PRODUCK = "click_category_produck";// 点击商品
	public static final String CLICK_CATEGORY_SCREEN = "click_category_screen";// 点击筛选

	// Detail
	public static final String CLICK_DETAILS_PICTURE = "click_details_picture";// 点击图片
	/**
	 * The capital C in "Contact" is part of the value. String comparison is case-sensitive, so a
	 * lowercase spelling would be a different identifier.
	 */
	public static final String CLICK_DETAILS_CONTACT_TLE = "click_details_Contact_tle";// 点击第几个电话
	public static final String CLICK_DETAILS_CONTACT_QQ = "click_details_Contact_qq";// 点击第几个qq
	public static final String CLICK_DETAILS_CONTACT = "click_details_Contact";// 点击在线客服
	public static final String CLICK_DETAILS_LORRIES = "click_details_lorries";// 点击购物车
	public static final String CLICK_DETAILS_STORE = "click_details_store";// 点击小店
	public static final String CLICK_DETAILS_ADDLORRIES = "click_details_addlorries";// 点击加入购物车
	public static final String CLICK_DETAILS_PARAMETER = "click_details_parameter";// 点击商品参数
	public static final String CLICK_DETAILS_COLLECTION = "click_details_collection";// 点击收藏商品
	public static final String CLICK_DETAILS_SHARE = "click_details_share";// 点击商品分享

	// Collection
	public static final String CLICK_COLLECTION_PRODUCT = "click_collection_product";// 点击商品
	// History
	public static final String CLICK_HISTORY_PRODUCT = "click_history_product";// 点击商品

	// Place an Order 下单成功页面
	public static final String CLICK_SUCPAY_ARDERS = "click_sucpay_arders";// 点击订单
	public static final String CLICK_SUCPAY_STROLL = "click_sucpay_stroll";// 点击逛一逛

	// Pay for a defeated order 支付失败页面
	public static final String CLICK_FAILPAY_GOTOPAY = "click_failpay_gotopay";// 点击支付

	// Settlement 结算页面
	public static final String CLICK_LORRIES_PAY = "click_lorries_pay";// 点击支付
	public static final String CLICK_LORRIES_CUT = "click_lorries_cut";// 点击数量减少
	public static final String CLICK_LORRIES_ADD = "click_lorries_add";// 点击数量增加
	public static final String CLICK_LORRIES_DEL = "click_lorries_del";// 点击移除购物车

	// Pay 支付页面
	public static final String CLICK_PAY_ALIPAY = "click_pay_alipay";// 点击支付宝
	public static final String CLICK_PAY_WEIXIN = "click_pay_weixin";// 点击微信支付
	public static final String CLICK_PAY_YINLIAN = "click_pay_yinlian";// 点击银联支付
	/**
	 * Distinct from CLICK_FAILPAY_GOTOPAY and CLICK_ARDERS_GOTOPAY, although all three concern
	 * paying, so each screen's payment click has its own identifier.
	 */
	public static final String CLICK_PAY_GOTOPAY = "click_pay_gotopay";// 点击立即支付

	// Confirm the order 订单确认页面
	public static final String CLICK_ARDERS_GOTOPAY = "click_arders_gotopay";// 点击订单结算支付
	public static final String CLICK_ARDERS_DETAILS_GOTOPAY = "click_arders_details_gotopay";// 点击订单详情支付
	/**
	 * Declared in the order-confirmation group, but its value carries the branddetails prefix. The
	 * value, not the grouping, is what callers pass.
	 */
	public static final String CLICK_BRANDDETAILS_PRODUCT = "click_branddetails_product";// 点击品牌商品

	// 个人中心
	public static final String CLICK_CENTER_LOGIN = "click_center_login"; // 点击登录
	public static final String CLICK_CENTER_HELP = "click_center_help"; //点击帮助中心
	public static final String CLICK_CENTER_DATA = "click_center_data"; //点击个人资料
	/**
	 * The personal-center identifiers all share the click_center_ prefix followed by the
	 * constant's last part in lower case.
	 */
	public static final String CLICK_CENTER_ALLORDERS = "click_center_allorders"; //点击全部订单
	public static final String CLICK_CENTER_WAITPAYARDERS = "click_center_waitpayarders"; //点击待付款
	public static final String CLICK_CENTER_WAITSENDORDERS = "click_center_waitsendorders"; //点击待发货
	public static final String CLICK_CENTER_WAITRECEIVEDORSERS = "click_center_waitreceivedorsers"; //点击待签收
	public static final String CLICK_CENTER_HISTORY = "click_center_history"; //点击历史足迹
	public static final String CLICK_CENTER_COLLECTION = "click_center_collection"; //点击我的收藏
	public static final String CLICK_CENTER_SIGN = "click_center_sign"; //点击每日签到
	public static final String CLICK_CENTER_SERVICE = "click_center_service"; //点击在线客服
	public static final String CLICK_CENTER_ABOUT = "click_center_about"; //点击关于我们
	public static final String CLICK_CENTER_SET = "click_center_set"; //点击设置

	// 登录页面
	public static final String CLICK_LOGIN_SIGN = "click_login_sign"; // 点击注册
	public static final String CLICK_LOGIN_FORGET = "click_login_forget"; //点击忘记密码
}
