/*
 * Tracks one third-party login attempt at a time and reports its outcome as an action statistic. A
 * doXxxStatistic call records which of four providers started (type 1 to 4) and the start time;
 * the next doLoginSuccess or doLoginFailure builds the event name for that type, sends it with
 * start time, end time, username and a result of "1" or "0" to JPStatistical, then resets type to
 * 0. Success or failure calls made while type is 0 only log and send nothing. The single instance
 * keeps this state between calls, so only the latest started attempt is remembered.
 */
package com.pelvolin.haohuo.statist.manager;

import android.content.Context;

import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUtils;

public final class LoginStatistic {
    /**
     * Double-checked locking singleton; volatile makes the fully constructed instance visible to
     * other threads reading it without the lock.
     */
    private static volatile LoginStatistic instance;
    private Context mContext = null;
    /**
     * 0 means no third-party login is in progress; 1 QQ, 2 WeChat, 3 Weibo, 4 Taobao, as set by
     * the do methods below.
     */
    private int type = 0;
    private String username = "";
    /**
     * "1" after a success and "0" after a failure; the value stays until the next report.
     */
    private String result = "0";
    private String starttime;
    private String endtime;
    private static final String TAG = LoginStatistic.class.getSimpleName();

    private LoginStatistic(){
        mContext = AppEngine.getApplication();
    }

    public static LoginStatistic getInstance(){
        if (instance == null){
            synchronized (LoginStatistic.class){
                if (instance == null){
                    instance = new LoginStatistic();
                }
            }
        }
        return instance;
    }

    // 设置统计用户名
    public void setUsername(String username){
        this.username = username;
    }

    public void doQQStatistic(){
        // Starting another provider before a result arrives overwrites type and starttime, so the
        // earlier attempt is never reported.
        type = 1;
        starttime = JPUtils.getInstance().getSystemCurrentTime(mContext);
        JPLog.e(TAG, "QQ联登开始...");
    }
    public void doWXStatistic(){
        type = 2;
        starttime = JPUtils.getInstance().getSystemCurrentTime(mContext);
        JPLog.e(TAG, "微信联登开始...");
    }
    public void doWeiboStatistic(){
        type = 3;
        starttime = JPUtils.getInstance().getSystemCurrentTime(mContext);
        JPLog.e(TAG, "微博联登开始...");
    }
    public void doTaobaoStatistic(){
        type = 4;
        starttime = JPUtils.getInstance().getSystemCurrentTime(mContext);
        JPLog.e(TAG, "淘宝联登开始...");
    }

    // 登录成功
    public void doLoginSuccess(){
        if (type == 0){
            JPLog.e(TAG, "登录成功，非联登过程...");
            return;
        }

        result = "1";
        endtime = JPUtils.getInstance().getSystemCurrentTime(mContext); // 联登产生和最终登录结束的时间对应即可
        // The username is refreshed from UserPrefs only on success; a failure report uses whatever
        // was last set through setUsername or kept from an earlier success.
        username = UserPrefs.getInstance(mContext).getUserName();
        String activityname = "";
        if (1 == type) {
            activityname = "click_login_third_qq";
            JPLog.e(TAG, "QQ联登成功");
        } else if (2 == type) {
            activityname = "click_login_third_weixin";
            JPLog.e(TAG, "微信联登成功");
        } else if (3 == type) {
            activityname = "click_login_third_weibo";
            JPLog.e(TAG, "微博联登成功");
        } else if (4 == type) {
            activityname = "click_login_third_taobao";
            JPLog.e(TAG, "淘宝联登成功");
        }

        JPStatistical.getInstance().actionStatist(activityname, starttime, endtime, username, result, "", "");
        // Resetting type turns a second success or failure call for the same attempt into a logged
        // no-op.
        type = 0;
    }

    // 登录失败
    public void doLoginFailure(){
        if (type == 0){
            JPLog.e(TAG, "登录失败，非联登过程...");
            return;
        }

        result = "0";
        endtime = JPUtils.getInstance().getSystemCurrentTime(mContext);
        String activityname = "";
        if (1 == type) {
            activityname = "click_login_third_qq";
            JPLog.e(TAG, "QQ联登失败");
        } else if (2 == type) {
            activityname = "click_login_third_weixin";
            JPLog.e(TAG, "微信联登失败");
        } else if (3 == type) {
            activityname = "click_login_third_weibo";
            JPLog.e(TAG, "微博联登失败");
        } else if (4 == type) {
            activityname = "click_login_third_taobao";
            JPLog.e(TAG, "淘宝联登失败");
        }

        JPStatistical.getInstance().actionStatist(activityname, starttime, endtime, username, result, "", "");
        type = 0;
    }
}
