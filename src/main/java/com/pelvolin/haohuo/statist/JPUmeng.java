/*
 * Forwards lifecycle, page and event calls unchanged to Umeng's MobclickAgent through static
 * methods, so callers depend on this class rather than on the SDK directly. Pairing onResume with
 * onPause, and onPageStart with onPageEnd for the same page name, is left to callers.
 */
package com.pelvolin.haohuo.statist;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class JPUmeng {

	public static void onResume(Context mContext) {
		MobclickAgent.onResume(mContext);
	}

	public static void onPause(Context mContext) {
		MobclickAgent.onPause(mContext);
	}

	public static void onPageStart(String pageName) {
		MobclickAgent.onPageStart(pageName);
	}

	public static void onPageEnd(String pageName) {
		MobclickAgent.onPageEnd(pageName);
	}

	public static void onEvent(Context mContext, String event_id, String lable) {
		MobclickAgent.onEvent(mContext, event_id, lable);
	}

	public static void onEvent(Context mContext, String event_id, Map<String, String> values) {
		MobclickAgent.onEvent(mContext, event_id, values);
	}

	public static void onEvent(Context mContext, String event_id) {
		MobclickAgent.onEvent(mContext, event_id);
	}

	public static void setDebugMode(boolean isMode) {
		MobclickAgent.setDebugMode(isMode);
	}
}
