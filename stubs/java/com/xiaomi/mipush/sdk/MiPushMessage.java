/*
 * Stand-in for the Xiaomi push SDK's MiPushMessage: a push message's content and extras, as they
 * arrive in the message broadcast (see PushMessageReceiver).
 */
package com.xiaomi.mipush.sdk;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class MiPushMessage {

    private String content;
    private Map<String, String> extra;

    MiPushMessage(Intent intent) {
        content = intent.getStringExtra("content") == null ? "" : intent.getStringExtra("content");
        Bundle bundle = intent.getBundleExtra("extra");
        if (bundle != null) {
            extra = new HashMap<>();
            for (String key : bundle.keySet()) {
                extra.put(key, bundle.getString(key));
            }
        }
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
