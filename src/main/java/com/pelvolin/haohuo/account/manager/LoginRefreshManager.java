/*
 * Wraps one EventBus named "login" that passes login and logout events between screens and
 * managers. Subscribers register through the shared instance, and posts may carry a tag so that,
 * for example, a post tagged SIGN_ERROE reaches LoginManager's sign-error handler.
 */
package com.pelvolin.haohuo.account.manager;

import org.simple.eventbus.EventBus;

/**
 * 登录管理器，登出，登录消息总线通信
 * 
 */
public class LoginRefreshManager {
	private EventBus mEventBus;

	public static final String USER_CHANGE = "user_change";
	public static final String MODIFY_PASSWORD = "modify_password";// 修改密码成功广播
	public static final String AUTHOR_MOBILE = "author_mobile";// 授权手机成功广播
	public static final String FORGET_PASSWORD = "forget_password";
	public static final String PROTECT_CHANGE = "protect_change";
	public static final String EXIT_APP = "exit_app";
	public static final String SIGN_ERROE = "sign_error";

	private static LoginRefreshManager instance;

	/**
	 * The constructor is public, so a separately built instance has its own bus and does not see
	 * events posted through getInstance.
	 */
	public LoginRefreshManager() {
		mEventBus = new EventBus("login");
	}

	public static LoginRefreshManager getInstance() {
		// Created lazily on first use and then shared.
		if (instance == null) {
			instance = new LoginRefreshManager();
		}
		return instance;
	}

	public void register(Object subscriber) {
		mEventBus.register(subscriber);
	}

	public void unRegister(Object subscriber) {
		mEventBus.unregister(subscriber);
	}

	public void post(Object event) {
		mEventBus.post(event);
	}

	public void post(Object event, String tag) {
		mEventBus.post(event, tag);
	}
}
