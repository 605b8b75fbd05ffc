/*
 * Stand-in for the Xiaomi push SDK's MiPushClient. There is no Xiaomi push service here: nothing is
 * registered, so no push message ever arrives.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void setAlias(Context context, String alias, String category) {
    }

    public static void unregisterPush(Context context) {
    }
}
