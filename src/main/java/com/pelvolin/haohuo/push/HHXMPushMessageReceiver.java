/*
 * Receives MiPushClient callbacks, where only a notification click does any work. It picks a
 * target from the "push" field of the JSON content, and uses the "push" extra only when the
 * content is not valid JSON. It then opens that target through ControllerUtil.startActivityOnPush,
 * or opens the main activity when nothing was found. Arrival, command and register results are
 * only logged, and pass-through messages are ignored.
 */
package com.pelvolin.haohuo.push;

import android.content.Context;
import android.text.TextUtils;

import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.utils.ControllerUtil;
import com.pelvolin.haohuo.utils.JPLog;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息接收
 */
public class HHXMPushMessageReceiver extends PushMessageReceiver {

    private final String TAG = HHXMPushMessageReceiver.class.getSimpleName();

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {

        // Starts empty so that a failed lookup in both sources falls through to the main activity
        // below.
        String into_url = "";
        //先获取提醒对应的html_url，再获取自定义参数地址
        JPLog.i("kelin", "onNotificationMessageClicked  message=" + message.getContent());
        JSONObject jsonObject = null;
        String mMessage = message.getContent();
        try {
            // When parsing throws JSONException, jsonObject stays null, and that is what lets the
            // extras map be read further down.
            jsonObject = new JSONObject(mMessage);
            // optString returns "" for an absent key, so valid JSON without "push" leaves into_url
            // empty and the extras are not tried.
            into_url = jsonObject.optString("push");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> map = message.getExtra();
        //获取自定义参数
        if (map != null && !map.isEmpty() && jsonObject == null) {
            if (map.containsKey("push"))
                into_url = map.get("push");
        }

        if (TextUtils.isEmpty(into_url)) {
            JPLog.i("kelin", "数据解析失败,直接打开首页");
            JPMainActivity.startMainAct(context);
        } else {
            ControllerUtil.startActivityOnPush(into_url, "");
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        JPLog.i("kelin", "onNotificationMessageArrived  message=" + message.getContent());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        JPLog.i("kelin", "onCommandResult  getCommand=" + message.getCommand());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        JPLog.i("kelin", "onReceiveRegisterResult  getCommand=" + message.getCommand());
    }
}
