/*
 * Handles broadcasts from the push SDK whose PushManager is used here. For action 10001 it sends a
 * receipt for the task and message ids, then parses the byte payload as JSON and passes its "push"
 * field to ControllerUtil.startActivityOnPush, opening the main activity when that fails. For
 * action 10002 it only logs the client id.
 */
package com.pelvolin.haohuo.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushManager;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.utils.ControllerUtil;
import com.pelvolin.haohuo.utils.JPLog;

import org.json.JSONObject;

/**
 * 第三方推送通知
 */
public class HHGTPushReceiver extends BroadcastReceiver {

    private final String TAG = HHGTPushReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Any action code other than the two below is ignored.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {
                    // new String(byte[]) decodes with the platform default charset.
                    String data = new String(payload);
                    JPLog.d(TAG, data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // A missing "push" key yields an empty string rather than an exception, so
                        // only malformed JSON, or an exception thrown inside startActivityOnPush,
                        // reaches the catch and opens the main activity instead.
                        ControllerUtil.startActivityOnPush(jsonObject.optString("push", ""), "");
                    } catch (Exception e) {
                        JPLog.i("", "数据解析失败,直接打开首页");
                        JPMainActivity.startMainAct(context);
                    }
                }
                break;
            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                JPLog.d(TAG, "cid=" + cid);
                break;
            default:
                break;
        }

    }
}
