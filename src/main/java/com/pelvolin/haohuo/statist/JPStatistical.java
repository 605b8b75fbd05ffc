/*
 * Gives the app one entry point for its own statistics. The page, action, cube, exposure and lunbo
 * methods forward their arguments unchanged to StatisticAgent, while session ids, key-page records
 * and the JPID are persisted through StatistPrefs and ConfigPrefs. initStatistTime records a
 * timestamp in runtime. resetSessionId later measures the time since then against the session
 * timeout and default time from StatistPrefs, to decide whether to report a new boot-up and post a
 * configuration refresh. getSignData appends a key from PelvolinJni before hashing.
 */
package com.pelvolin.haohuo.statist;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.goods.manager.ConfigureEventBusManager;
import com.pelvolin.haohuo.utils.ConfigPrefs;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.lib.PelvolinJni;
import com.pelvolin.lib.utils.DeviceInfoUtil;
import com.pelvolin.lib.utils.Utils;

/***
 * 聚品自有的统计系统
 * 
 */
public class JPStatistical {

	public static final String TAG = JPStatistical.class.getSimpleName();

	private volatile static JPStatistical statistical;

	public static final int statistical_interface_startApp = 1;// 进入应用程序
	public static final int statistical_interface_page = 2;// 进入某个页面，页面延迟
	public static final int statistical_interface_action = 3;// 某个页面的某个操作
	public static final int statistical_interface_exposure = 4;// 曝光接口
	public static final int statistical_interface_lunbo = 5;// 布局轮播接口
	/**
	 * Static, so it is shared process-wide. A value of 0 means initStatistTime has not run yet,
	 * which resetSessionId treats as the first session.
	 */
	public static long runtime = 0;// 上次初始化统计的时间
	public static final String TRANSFER_NON = "0"; // 不进行统计
	public static final String TRANSFER_NOW = "1";// 直接请求
	public static final String TRANSFER_BATCH = "2"; // 进行批量请求

	private Context mContext;
	private boolean isResetting = false;

	private JPStatistical() {
		// Taken at the first getInstance call; every prefs lookup in this class uses this Context.
		mContext = AppEngine.getApplication();
	}

	public static JPStatistical getInstance() {
		if (statistical == null) {
			synchronized (JPStatistical.class) {
				if (statistical == null) {
					statistical = new JPStatistical();
				}
			}
		}
		return statistical;
	}

	/**
	 * 页面统计
	 *
	 * @param starttime
	 *            开始时间
	 * @param endtime
	 *            结束时间
	 */
	public void pageStatic(String starttime, String endtime) {
		StatisticAgent.onPage(starttime, endtime);
	}

	/***
	 * 页面统计
	 */
	public void pageStatic(String starttime, String endtime, String server_jsonstr) {
		StatisticAgent.onPage(starttime, endtime, server_jsonstr);
	}

	/**
	 * @param activityname
	 *            activity名称
	 * @param extend_params
	 *            扩展参数
	 */
	public void actionStatist(String activityname, String extend_params) {
		StatisticAgent.onEvent(activityname, extend_params);
	}

	/**
	 * 程序插入框图统计
	 */
	public void cubeStatist(String activityname, String extend_params, String cube_position) {
		StatisticAgent.onBlockEvent(activityname, extend_params, cube_position);
	}

	/**
	 * @param activityname
	 *            activity名称
	 * @param extend_params
	 *            扩展参数
	 */
	public void actionStatist(String activityname, String extend_params, String server_jsonstr) {
		StatisticAgent.onEvent(activityname, extend_params, server_jsonstr);
	}

	/***
	 * 扩展用
	 */
	public void actionStatist(String activityname, String starttime, String endtime, String extend_params, String result, String cube_position, String server_jsonstr) {
		StatisticAgent.onEvent(activityname, starttime, endtime, extend_params, result, cube_position, server_jsonstr);
	}

	/**
	 * 商品的曝光统计
	 */
	public void exposeStatic(String goodsid_list, String server_jsonstr) {
		StatisticAgent.onExposure(goodsid_list, server_jsonstr);
	}

	public void lunboStatic(String lunbo_url, String lunbo_loc, String lunbo_type, String server_jsonstr) {
		StatisticAgent.onLunbo(lunbo_url, lunbo_loc, lunbo_type, server_jsonstr);
	}

	/**
	 * 获取MD5加密签名
	 */
	public String getSignData(String sign) {
		// The signature is the MD5 of the input with the key from PelvolinJni appended.
		sign += PelvolinJni.getJpStatisticalKey();

		return Utils.toMd5(sign);
	}

	/**
	 * 生成新的用户访问会话的sessionid,sessionid生成规则：appticks_appname_timestamp
	 */
	public String setSessionId() {
		String sessionid;
		String appticks = ConfigPrefs.getInstance(mContext).getAppTicks();
		if (!TextUtils.isEmpty(appticks)) {
			// With app ticks "7" the id is "7_<app name>_<time>"; with none it starts with "0"
			// instead.
			sessionid = appticks + "_" + JPUtils.getInstance().getAppNameParam(mContext) + "_" + JPUtils.getInstance().getSystemCurrentTime(mContext);
		} else {
			sessionid = "0" + "_" + JPUtils.getInstance().getAppNameParam(mContext) + "_" + JPUtils.getInstance().getSystemCurrentTime(mContext);
		}
		// Saved, so getSessionId returns the same id until setSessionId runs again.
		StatistPrefs.getInstance(mContext).saveSessionId(sessionid);
		JPLog.i("", "Start new session: " + sessionid);
		return sessionid;
	}

	/**
	 * 获取sessionid
	 */
	public String getSessionId() {
		String sessionid = StatistPrefs.getInstance(mContext).getSessionId();
		if (TextUtils.isEmpty(sessionid)) {
			// Creates and stores an id on first use, so callers never receive an empty one.
			sessionid = setSessionId();
		}
		return sessionid;
	}

	/**
	 * 清除关键页面信息
	 */
	public void clearKeyPageInfo() {
		StatistPrefs stat_prefs = StatistPrefs.getInstance(mContext);
		stat_prefs.setKeyPageName("");
		stat_prefs.setKeyPageParams("");
	}

	/**
	 * 添加关键页面信息
	 */
	public void addKeyPageInfo(String pageName, String pageData) {
		// Both values are required, so a name and its params are added together or not at all.
		if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(pageData)) {
			return;
		}
		StatistPrefs stat_prefs = StatistPrefs.getInstance(mContext);
		stat_prefs.addKeyPageName(pageName);
		stat_prefs.addKeyPageParams(pageData);
	}

	/**
	 * 初始化统计时间
	 */
	public void initStatistTime() {
		// elapsedRealtime counts from boot and ignores wall-clock changes, so the difference taken
		// in resetSessionId is a true duration.
		runtime = SystemClock.elapsedRealtime();
	}

	/**
	 * 重新设置sessionid的方法
	 */
	public void resetSessionId() {
		// Milliseconds since initStatistTime; when runtime is 0 this is the whole time since boot.
		// runtime is not updated in this method, so only a later initStatistTime moves the
		// reference point.
		long millisecond = SystemClock.elapsedRealtime() - runtime;
		long policy_defaultTime = StatistPrefs.getInstance(mContext).getPolicy_defaultTime();
		long defaultTime = policy_defaultTime; // 默认配置时间
		long sessionTimeOut = StatistPrefs.getInstance(mContext).getPolicy_sessionTimeOut(); // sessionId过期时间

		// isResetting is true only while this body runs, so a call that finds it set skips the
		// checks.
		if (!isResetting) {
			isResetting = true;
			// Both policy times are stored in seconds, hence the * 1000. With a 30 s timeout and
			// 45 s since initStatistTime, 45000 > 30000, so a boot-up is reported.
			if (millisecond > sessionTimeOut * 1000) { // 当离开应用超过一定时间时,重新设置sessionid
				// A nonzero runtime means an earlier start was timed, so the stored source is
				// cleared. A zero runtime is only logged as the first session.
				if (runtime != 0) {
					JPLog.d(TAG, "Reset session start!");
					// 清空渠道
					JPStatistParams.getInstance().setSource("");
				}else{
					JPLog.d(TAG, "First session start!");
				}
				// 新会话的启动统计
				StatisticAgent.onBootup();
			}
			// The configuration refresh is skipped when runtime is 0. Otherwise it is posted
			// through ConfigureEventBusManager once more than defaultTime seconds have passed.
			if (runtime != 0) {
				// 当应用从后台到前台时
				if (millisecond > defaultTime * 1000) {
					// 更新统计配置
					String url = "lib 库中发起重新拉起配置请求";
					ConfigureEventBusManager.getInstance().post(url);
				}
			}
		}
		// The flag is cleared on every exit, including when the body was skipped.
		isResetting = false;
	}

	/**
	 * 获取JPID,没有则使用设备id
	 */
	public String getJPID(Context mContext) {
		String jpid = ConfigPrefs.getInstance(mContext).getJPID();
		if (TextUtils.isEmpty(jpid)) {
			// Falls back to the device id and stores it, so later calls return the stored value.
			// The parameter shadows the field mContext.
			jpid = DeviceInfoUtil.getDeviceId(mContext);
			ConfigPrefs.getInstance(mContext).setJPID(jpid);
		}
		return jpid;
	}

}
