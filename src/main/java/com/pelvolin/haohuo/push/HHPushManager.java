/*
 * Wraps registration with the MiPushClient and stopping the PushManager service. initialize
 * registers with the app id and key; openPush then binds the stored user value from ConfigPrefs as
 * an alias, and closePush unregisters.
 */
package com.pelvolin.haohuo.push;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.pelvolin.haohuo.utils.ConfigPrefs;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 小米的push
 */
public class HHPushManager {

    public static final String APPID = "YOUR_MIPUSH_APP_ID";
    public static final String APPKEY = "YOUR_MIPUSH_APP_KEY";
    /**
     * A constant 1, so the guards in openPush and closePush always pass.
     */
    public static final int SWITCH_PUSH = 1;

    /**
     * 功能描述: 注册推送
     */
    public static void initialize(Application application) {

        MiPushClient.registerPush(application, APPID, APPKEY);
    }

    /**
     * 功能描述: 注册推送之后获取用户id设置给小米
     */

    public static void openPush(Context context) {
        if (SWITCH_PUSH == 1) {
            // No alias is set when the stored value is null or empty, since TextUtils.isEmpty
            // covers both.
            String mm_user = ConfigPrefs.getInstance(context).getAppTicks();
            if (!TextUtils.isEmpty(mm_user))
                MiPushClient.setAlias(context, mm_user, null);
        }
    }

    public static void closePush(Context context) {
        String mm_user = ConfigPrefs.getInstance(context).getAppTicks();
        if (SWITCH_PUSH == 1) {
            MiPushClient.unregisterPush(context);
        }
    }

    /**
     * 第三方(个推)
     */
    public static void stopPushService(Context context) {

        // Stops only the PushManager service; MiPushClient registration is not touched here.
        PushManager.getInstance().stopService(context);
    }

}
