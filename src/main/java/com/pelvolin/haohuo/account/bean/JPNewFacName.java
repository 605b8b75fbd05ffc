/*
 * Names the registration source constants, each a "fac_"-prefixed string for one channel.
 */
package com.pelvolin.haohuo.account.bean;

public class JPNewFacName {
	// 新注册来源名称
	public static final String sinaFollowName = "fac_sina";// 关注新浪微博
	public static final String wxshareName = "fac_weixin";// 微信分享
	public static final String mallName = "fac_mall";// 商城
	public static final String scanName = "fac_scan";// 扫一扫
	public static final String favorName = "fac_favor";// 关注
}
