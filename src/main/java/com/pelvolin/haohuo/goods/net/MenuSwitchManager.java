/*
 * Reacts to the menu headers on each NetBean delivered under the event_after_request tag, subject
 * to a cooldown. It either triggers a configuration refresh or broadcasts a new dialog menu. init
 * must be called so EventBus reaches afterRequest. afterRequest reads the x-menu-* headers,
 * compares the version with the cached one through checkVersionForLocal, and records in nextUpate
 * the uptime when the next switch may happen. The box and content headers arrive Base64-encoded
 * and are decoded before they are sent as broadcast extras.
 */
package com.pelvolin.haohuo.goods.net;

import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.manager.ConfigureEventBusManager;
import com.pelvolin.haohuo.utils.Cons;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.PreferencesManager;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 头部HTTP返回的menu_version信息
 * 头部HTTP 返回的 menu_time 信息
 */
public class MenuSwitchManager {

    public static final String TAG = "MenuSwitchManager";

    public static final String X_MENU_VERSION = "x-menu-version";
    public static final String X_MENU_BOX = "x-menu-box";
    public static final String X_MENU_CONTENT = "x-menu-content";
    public static final String X_MENU_TIME = "x-menu-time";
    public static final String X_MENU_BOXTYPE = "x-menu-boxtype";

    /**
     * Eager singleton, created when the class loads.
     */
    private static MenuSwitchManager instance = new MenuSwitchManager();

    /**
     * Uptime in milliseconds (elapsedRealtime) before which no switch happens; it starts at 0, so
     * the first qualifying response can switch.
     */
    private long nextUpate;

    private MenuSwitchManager() {
    }

    public static MenuSwitchManager getInstance() {
        return instance;
    }

    /**
     * Without this registration afterRequest is never invoked.
     */
    public void init() {
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the thread that posts the event (ThreadMode.POST).
     */
    @Subscriber(mode = ThreadMode.POST, tag = "event_after_request")
    public void afterRequest(NetEngine.NetBean netBean) {
        Map<String, List<String>> headers = netBean.response.headers;
        if (null != headers) {
            String x_menu_version = "";
            String x_menu_box = "";
            String x_menu_content = "";
            long x_menu_time = 0;
            int x_menu_boxtype = 0;
            // One try covers the whole loop, so a non-numeric x-menu-time or x-menu-boxtype stops
            // parsing, and headers iterated after it keep their defaults (empty strings, 0).
            try {
                Iterator<String> iterator = headers.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Only the first value of each header is used.
                    String value = headers.get(key).get(0);
                    if (X_MENU_VERSION.equalsIgnoreCase(key)) {
                        x_menu_version = value;
                    } else if (X_MENU_BOX.equalsIgnoreCase(key)) {
                        x_menu_box = value;
                    } else if (X_MENU_CONTENT.equalsIgnoreCase(key)) {
                        x_menu_content = value;
                    } else if (X_MENU_TIME.equalsIgnoreCase(key)) {
                        x_menu_time = Long.parseLong(value);
                    } else if (X_MENU_BOXTYPE.equalsIgnoreCase(key)) {
                        x_menu_boxtype = Integer.parseInt(value);
                    }
                }
            } catch (Exception e) {
            }

            // Example: a switch at uptime 100000 ms with x-menu-time 60000 sets nextUpate to
            // 160000, and responses before that uptime are ignored.
            boolean canSwitch = SystemClock.elapsedRealtime() - nextUpate > 0;
            JPLog.i("", "menu_version# canSwitch=" + canSwitch + ", x_menu_version=" + x_menu_version + ", x_menu_time=" + x_menu_time + ", x_menu_boxtype=" + x_menu_boxtype);
            if (canSwitch) {
                // 没有隐式切换标示位
                if (x_menu_boxtype == 0) {
                    return;
                }
                // The update flag is false, so the cached version is only compared and never
                // written here; a version equal to the cache stops processing at this point.
                if (TextUtils.isEmpty(x_menu_version) || !checkVersionForLocal(x_menu_version, false)) {
                    return;
                }
                // Box type 1 refreshes configuration and 2 shows a menu; any other non-zero value
                // does nothing.
                if (x_menu_boxtype == 1) {
                    // 仅刷新启动配置
                    nextUpate = SystemClock.elapsedRealtime() + x_menu_time;
                    ConfigureEventBusManager.getInstance().post("大促菜单隐式切换, 拉起配置请求");
                } else if (x_menu_boxtype == 2) {
                    // 切换弹板菜单
                    if (!TextUtils.isEmpty(x_menu_box)) {
                        // The cooldown starts only when a box header is present, so a type-2
                        // response with an empty box leaves switching open for the next response.
                        nextUpate = SystemClock.elapsedRealtime() + x_menu_time;

                        x_menu_box = base64ToStr(x_menu_box);
                        x_menu_content = base64ToStr(x_menu_content);
                        JPLog.i("MenuSwitchManager", "menu_version:x-menu-version=" + x_menu_version + ", x-menu-box=" + x_menu_box + ", x_menu_content=" + x_menu_content);
                        Intent intent = new Intent("android.intent.action.refresh_main_dialog");
                        intent.putExtra(X_MENU_BOX, x_menu_box);
                        intent.putExtra(X_MENU_CONTENT, x_menu_content);
                        // Only receivers holding Cons.REFRESH_MAIN_DIALOG_PERMISSION get this
                        // broadcast.
                        AppEngine.getApplication().sendBroadcast(intent, Cons.REFRESH_MAIN_DIALOG_PERMISSION);
                    }

                }
            }
        }
    }


    /**
     * Returns true when menu_version is non-empty and differs from the version cached under
     * "menu_version", with a fixed default when nothing is cached. When update is true it also
     * stores the new version, so a second call with the same value returns false.
     */
    public boolean checkVersionForLocal(String menu_version, boolean update) {
        String cache_version = PreferencesManager.getString("menu_version", "40020151012");
        JPLog.i(TAG, "menu_version=" + menu_version + ", cache_version=" + cache_version);
        if (!TextUtils.isEmpty(menu_version) && !menu_version.equals(cache_version)) {
            if (update) {
                PreferencesManager.putString("menu_version", menu_version);
            }
            return true;
        }
        return false;
    }

    /**
     * Decodes with NO_WRAP and the platform default charset. If decoding throws on invalid Base64,
     * the input comes back unchanged, and null becomes an empty string.
     */
    private String base64ToStr(String gsonStr) {
        String str = gsonStr == null ? "" : gsonStr; // 防空保护
        try {
            byte[] base64Bytes = Base64.decode(str, Base64.NO_WRAP);
            str = new String(base64Bytes);
        } catch (Exception e) {
        }
        return str;
    }
}
