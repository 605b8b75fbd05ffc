package com.pelvolin.haohuo.account.login;

/**
 *
 * 登录接口回调
 *
 */
public interface OnLoginListener {
	
	/**
	 * 关闭弹窗
	 */
	public void disPopWindow();
	
}
