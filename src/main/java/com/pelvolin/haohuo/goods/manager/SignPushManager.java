/*
 * Decides whether to show a local sign-in reminder notification. refreshSignPush stores the intent
 * and calls CheckIsSignPush. The notification is posted only if reminders are enabled, the user's
 * last sign-in falls before today, no shared sign-in time for today exists, and at least 23 h 50
 * min have passed since the last reminder. The show time is then saved under "LastTime". Day
 * boundaries use the default time zone's raw offset.
 */
package com.pelvolin.haohuo.goods.manager;

import android.content.Intent;
import android.text.TextUtils;

import cn.jiajixin.nuwa.Hack;

import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.utils.JPApiPrefs;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.PreferencesManager;
import com.pelvolin.haohuo.utils.PropertiesUtil;
import com.pelvolin.haohuo.utils.notifiation.JpNotifiationManager;

import java.util.TimeZone;

public class SignPushManager {
    private Intent mIntent;
    /**
     * This field is public and static, and it is created lazily without synchronization.
     */
    public static SignPushManager signManage;

    public SignPushManager() {
        // Reference to Hack so patches can replace this class
        Class<Hack> c = Hack.class;
    }

    public static SignPushManager getInstance() {
        if (null == signManage) {
            signManage = new SignPushManager();
        }
        return signManage;
    }

    public boolean CheckIsSignPush() {
        JPLog.e("》》", "》》---mIntent=" + mIntent);
        long nowTime = System.currentTimeMillis();
        if (isSignPush() && null != mIntent && checkIsShowed(nowTime)) {
            // The intent must carry extras, because title and contentInfo are read from them
            // without a null check.
            JpNotifiationManager.showCustomMessageNotification("TYPE_SIGN", mIntent.getExtras().getString("title"), mIntent.getExtras().getString("contentInfo"), mIntent);
            // Saving the show time lets checkIsShowed block another reminder for almost a day.
            PreferencesManager.putLong("LastTime", nowTime);
            return true;
        }
        return false;
    }

    public boolean isSignPush() {
        JPApiPrefs jpApiPrefs = JPApiPrefs.getInstance(AppEngine.getApplication());
        boolean push = jpApiPrefs.isSignNotice();
        boolean sign = isFirstToday(UserPrefs.getInstance(AppEngine.getApplication()).getSignInTime());
        JPLog.e("", "localNoti push=" + push + ", sign=" + sign + ", share_sign=" + getShareSignState());
        // All three conditions must hold: the reminder setting is on, the user has not signed in
        // today, and no shared sign-in time for today exists.
        if (push && sign && !getShareSignState()) {
            JPLog.e("", "localNoti sign success");
            return true;
        } else {
            JPLog.e("", "localNoti sign failed");
            return false;
        }
    }

    private boolean checkIsShowed(long curretTime) {
        JPLog.e("lung", "last = " + PreferencesManager.getLong("LastTime") + "---curretTime =" + curretTime);
        // The threshold is 82,800,000 + 3,000,000 = 85,800,000 ms, which is ten minutes short of a
        // day. For example, a reminder shown at 20:00 allows the next one from 19:50 the following
        // day.
        return curretTime - PreferencesManager.getLong("LastTime") >= 23 * 60 * 60 * 1000 + 50 * 60 * 1000;
    }

    private boolean getShareSignState() {
        // The "sign" property is read as epoch milliseconds; a missing, empty or unparsable value
        // leaves time at 0.
        String sign_time = PropertiesUtil.getInstance().getProperties().getProperty("sign");
        JPLog.e("", "localNoti sign_time=" + sign_time);
        long time = 0;
        if (!TextUtils.isEmpty(sign_time)) {
            try {
                time = Long.parseLong(sign_time);
            } catch (NumberFormatException e) {
            }

        }
        // A zero time counts as not signed, while any parsed time on today or later counts as
        // signed, which suppresses the reminder.
        return time == 0 ? false : !isFirstToday(time);
    }

    public void refreshSignPush(Intent intent) {
        mIntent = intent;
        CheckIsSignPush();
    }

    /**
     * 判断时间是否早于今天
     */
    private boolean isFirstToday(long mili) {
        // Both times become whole days since the epoch in local standard time; the raw offset
        // ignores daylight saving. Example: with a +8 h offset (28,800,000 ms), mili 0 gives
        // 28,800,000 / 86,400,000 = day 0. Same-day and future times return false.
        long preDay = (mili + TimeZone.getDefault().getRawOffset()) / 1000 / 60 / 60 / 24;
        long nowDay = (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / 1000 / 60 / 60 / 24;
        return nowDay > preDay;

    }

    /**
     * This setting is the reminder switch that isSignPush reads through isSignNotice.
     */
    public void setSignNotice(boolean b) {
        JPApiPrefs prefs = JPApiPrefs.getInstance(AppEngine.getApplication());
        prefs.setSignNotice(b);
    }

}
