/*
 * Reads query parameters such as type, style and content from app link URIs, and starts Activities
 * through Controller. Intents are resolved by class name or by URI, and each is given extras
 * recording its origin, such as "source" and "push_noti", or web view options. The push helpers
 * mark the intent before Controller builds the final start intent, and they add
 * FLAG_ACTIVITY_NEW_TASK to it.
 */
package com.pelvolin.haohuo.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.goods.bean.JPGoodsBean3;
import com.pelvolin.haohuo.statist.JPStatistParams;

/**
 * 页面跳转加载器
 */
public class ControllerUtil {

    public static int getType(String url) {
        int type = -1;
        if (!TextUtils.isEmpty(url)) {
            String strType = null;
            Uri uri = Uri.parse(url);
            strType = uri.getQueryParameter("type");
            try {
                type = Integer.parseInt(strType);
            } catch (NumberFormatException e) {
                type = -1;
            }
        }
        return type;
    }

    public static String getStyle(String url) {
        return getQimiParams("style", url);
    }

    public static String getContent(String url) {
        return getQimiParams("content", url);
    }

    /**
     * Returns null for an empty url or a missing parameter. Any exception thrown while parsing,
     * such as for an opaque URI, is swallowed and also gives null.
     */
    public static String getQimiParams(String paramName, String url) {
        String content = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                content = uri.getQueryParameter(paramName);
            } catch (Exception e) {
            }
        }
        return content;
    }

    public static void startActivityOnPush(String url, String source) {
        // The source is recorded for statistics before Controller resolves the url to a target
        // intent.
        JPStatistParams.getInstance().setSource(url, source);
        Intent intent = Controller.createIntentForUri(url);
        intent.putExtra("source", source);
        // A "push_noti" value of 1 marks the Activity as opened from a push, the same marker that
        // createIntentOnPush sets.
        intent.putExtra("push_noti", 1);
        Controller.startActivity(intent);
    }

    public static void startMainActivity() {
        startMainActivity(0, false);
    }

    public static void startMainActivity(int fromWhere) {
        startMainActivity(fromWhere, false);
    }

    public static void startMainActivity(int fromWhere, boolean isFirstTab) {
        startMainActivity(fromWhere, isFirstTab, false);
    }

    /**
     * The shorter overloads fill in fromWhere 0, isFirstTab false and refreshMain false.
     */
    public static void startMainActivity(int fromWhere, boolean isFirstTab, boolean refreshMain) {
        // The target is named by a fully qualified class name string, so it must match the
        // Activity's actual class name.
        Intent intent = Controller.createIntent("com.pelvolin.haohuo.basic.JPMainActivity");
        intent.putExtra("fromWhere", fromWhere);
        intent.putExtra("isFirstTab", isFirstTab);
        intent.putExtra("refreshMain", refreshMain);
        Controller.startActivity(intent);
    }

    public static void startWebViewActivity(String link, int push_noti, boolean canShowMenu, int flag) {
        Intent intent = Controller.createIntent("com.pelvolin.haohuo.goods.JPWebViewActivity");
        intent.putExtra("content", link);
        intent.putExtra("push_noti", push_noti);
        intent.putExtra("canShowMenu", canShowMenu);
        intent.putExtra("flag", flag);
        Controller.startActivity(intent);
    }

    public static void startBlockJump(String url ,JPGoodsBean3 goodsBean) {
        // The target Activity comes from the url. Only when it resolves to JPWebViewActivity is
        // the header flag set to FLAG_WEBVIEW_ACTIVE (3); other targets start unchanged.
        Intent intent = Controller.createIntentForUri(url);
        String clazz = intent.getComponent().getClassName();
        if ("com.pelvolin.haohuo.goods.JPWebViewActivity".equals(clazz)) {
            intent.putExtra("flag", Cons.FLAG_WEBVIEW_ACTIVE);
        }
        Controller.startActivity(intent);
    }

    /**
     * 为推送通知创建启动目标Activity的intent
     * @param clazz 需要跳转到的Activity
     * @return 目标Activity的intent
     */
    public static Intent createIntentOnPush(String clazz, String source) {
        // Builds the intent from a class name, then delegates to the Intent overload for the push
        // extras and flags.
        Intent resultIntent = Controller.createIntent(clazz);
        return createIntentOnPush(resultIntent, source);
    }

    /**
     * 为推送通知创建启动目标Activity的intent
     * @param bridgeIntent 目标Activity
     * @return 目标Activity的intent
     */
    public static Intent createIntentOnPush(Intent bridgeIntent, String source) {
        bridgeIntent.putExtra("push_noti", 1);
        bridgeIntent.putExtra("source", source);
        // The extras are put on the bridge intent before Controller.getStartIntent builds the
        // final intent. FLAG_ACTIVITY_NEW_TASK is required when an Activity is started from
        // outside an Activity context, such as from a notification.
        Intent resultIntent = Controller.getStartIntent(bridgeIntent);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return resultIntent;
    }
}
