package com.pelvolin.haohuo.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelvolin.haohuo.goods.bean.ShareBean;
import com.pelvolin.haohuo.view.JPShareDialog;

import org.simple.eventbus.EventBus;

/**
 * Share keys and share actions. The shares hand the title, text and link to the installed
 * WeChat, QQ or SMS app with a plain send intent. sharePost reports a share result (from the
 * WeChat callback) to the page that started it. The secret and the QQ app id are not in the
 * sources; these are placeholders to be replaced for a release build.
 */
public class JPShareUtils {

    private static final String WX_SECRET = "YOUR_WX_APP_SECRET";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    private static final String WX_PACKAGE = "com.tencent.mm";
    private static final String WX_TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private static JPShareUtils instance;

    private JPShareUtils() {
    }

    public static JPShareUtils getInstances(Context context) {
        if (instance == null) {
            instance = new JPShareUtils();
        }
        return instance;
    }

    public String getWxShareKey() {
        return ThirdKeys.AppID;
    }

    /**
     * Its one caller (WXEntryActivity) creates the WeChat API with it, so it is the WeChat app id.
     */
    public String getWBShareKey() {
        return ThirdKeys.AppID;
    }

    public String getWxSecret(Context context) {
        return WX_SECRET;
    }

    public String getQQShareKey() {
        return QQ_APP_ID;
    }

    /**
     * Tells the page that started the share how it ended (1 shared, 0 failed, -1 cancelled, -2
     * unknown): a Bundle with share_action and share_extra on the default EventBus, and the
     * JPShareDialog listener.
     */
    public void sharePost(String action, int status) {
        Bundle bundle = new Bundle();
        bundle.putString(Cons.SHARE_ACTION, action);
        bundle.putInt(Cons.SHARE_EXTRA, status);
        EventBus.getDefault().post(bundle);
        JPShareDialog.shareSuccess(status);
    }

    public void shareToWeiXin(Activity activity, ShareBean bean) {
        shareToWeiXin(activity, bean, 0);
    }

    /**
     * type 1 shares to the WeChat Moments, anything else to a chat.
     */
    public void shareToWeiXin(Activity activity, ShareBean bean, int type) {
        if (!JPUtils.getInstance().apkIsInstall(activity, WX_PACKAGE)) {
            JPUtils.getInstance().showShort("您还没有安装微信", activity);
            return;
        }
        Intent intent = sendIntent(bean);
        if (type == 1) {
            intent.setComponent(new ComponentName(WX_PACKAGE, WX_TIMELINE_UI));
        } else {
            intent.setPackage(WX_PACKAGE);
        }
        start(activity, intent);
    }

    public void shareToQQ(Activity activity, ShareBean bean) {
        if (!JPUtils.getInstance().apkIsInstall(activity, QQ_PACKAGE)) {
            JPUtils.getInstance().showShort("您还没有安装QQ", activity);
            return;
        }
        Intent intent = sendIntent(bean);
        intent.setPackage(QQ_PACKAGE);
        start(activity, intent);
    }

    public void shareWithSMS(Activity activity, ShareBean bean) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", bean.getContent() + " " + bean.getTargetUrl());
        start(activity, intent);
    }

    private Intent sendIntent(ShareBean bean) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, bean.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, bean.getTitle() + "\n" + bean.getContent() + "\n" + bean.getTargetUrl());
        return intent;
    }

    private void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            JPLog.e("JPShareUtils", "share failed", e);
            JPUtils.getInstance().showShort("分享失败", activity);
        }
    }
}
