/*
 * Sets headers on the server's answers while tapping check-for-updates in settings, and reads
 * their effect from the app. The x-menu headers must bring up one popup that leads to a refreshed
 * main screen, and the popup must not come back on the next check. An x-ease of 0 must delay one
 * later request by at least three seconds. check times each request from the tap until the server
 * has counted it.
 */
package com.pelvolin.haohuo.basic;

import android.content.Intent;
import android.util.Base64;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.JPSettingActivity;
import com.pelvolin.haohuo.db.JPDBUtils;
import com.pelvolin.haohuo.utils.PreferencesManager;
import com.pelvolin.standin.StandInServer;
import com.pelvolin.standin.SystemApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The server's switches: in the headers of any answer the menu popup and the request throttle; in the start
 * configuration the statistics switches, which the app records but never acts on.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSwitchTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
        // Statistics are switched on so the end of the test can show that nothing is sent even
        // then.
        SystemApi.statistics = true;
    }

    /** Taps "check for updates" and returns how long the request took to reach the server, in ms. */
    private static long check(JPSettingActivity settings) {
        long before = AppRun.asked("setting/versioncheck");
        long start = System.currentTimeMillis();
        AppRun.click(settings.findViewById(R.id.jp_setting_checkVersion));
        AppRun.waitUntil("the version check", () -> AppRun.asked("setting/versioncheck") > before);
        return System.currentTimeMillis() - start;
    }

    private static String base64(String text) throws Exception {
        // NO_WRAP keeps the value on one line; a wrapped value would put a line break inside the
        // header.
        return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
    }

    @Test
    public void theMenuPopupShowsOncePerCooldownAndTheThrottleDelaysLaterRequests() throws Exception {
        JPMainActivity main = AppRun.toMain();
        AppRun.click(main.findViewById(R.id.mine));
        AppRun.click(main.findViewById(R.id.jp_user_title_setting));
        JPSettingActivity settings = AppRun.follow(JPSettingActivity.class);

        SystemApi.headers.put("x-menu-version", "40020170601");
        SystemApi.headers.put("x-menu-boxtype", "2");
        // The box flag and the message are Base64-encoded, so the Chinese text travels as ASCII
        // header bytes.
        SystemApi.headers.put("x-menu-box", base64("1"));
        SystemApi.headers.put("x-menu-content", base64("大促会场已开启，首页已更新"));
        SystemApi.headers.put("x-menu-time", "600000");
        check(settings);
        AppRun.waitUntil("the popup", () -> Shown.dialog().contains("大促会场已开启，首页已更新"));
        AppRun.tapInDialog("知道了");
        Intent home = Shown.started("the main screen", intent -> intent.getComponent().getClassName().equals(JPMainActivity.class.getName()));
        assertTrue(home.getBooleanExtra("refreshMain", false));
        // This check falls within x-menu-time's cooldown, so it must leave no dialog.
        check(settings);
        AppRun.idle(1000);
        assertEquals("", Shown.dialog());

        SystemApi.headers.clear();
        SystemApi.headers.put("x-ease", "3");
        // The assertions expect x-ease 3 to leave the request under three seconds, x-ease 0 to
        // delay the next one by at least three, and the one after to be back under three.
        assertTrue(check(settings) < 3000);
        SystemApi.headers.put("x-ease", "0");
        assertTrue(check(settings) >= 3000);
        assertTrue(check(settings) < 3000);

        // Statistics are never produced or sent, whatever the switches say (ProduceManager.needSendData).
        assertEquals(1, PreferencesManager.getInt("bi_sendclik", 0));
        assertTrue(JPDBUtils.getInstance().queryStatisticalLog(JPDBUtils.getInstance().getBaseStatist(1500)).isEmpty());
        assertTrue(StandInServer.requests().stream().noneMatch(request -> request.host.equals("api.stats.example")));
    }
}
