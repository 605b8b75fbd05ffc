/*
 * String constants, one per app event, that senders and receivers match on exactly. Each value
 * must stay distinct.
 */
package com.pelvolin.haohuo.utils;

public class EventBusTagsCofi {

	/** 登录成功 */
	public static final String LOGIN_SUC = "login_suc";
	/** 优惠券使用状态发生改变 */
	public static final String COUPON_USE_CHANGE = "coupon_use_change";
	/** 刷新首页的购物车数量 */
	public static final String REFRESH_MAIN_SHOPP_CART_NUM = "refresh_main_shopp_cart_num";

	public static final String REFRESH_SHOPPING_CAR = "refresh_shopping_car";
	/** 用户红包数量发生改变 */
	public static final String USER_REDCOUNT_CHANGE = "UserRedCountChange";
	/** 邀请列表中添加受邀用户 */
	public static final String ADD_INVITE_PERSON_SUCCESS = "add_invite_person_success";
	/** 兑换码激活券成功 */
	public static final String ACTIVATION_COUPON_SUCCESS = "activation_coupon_success";

}
