/*
 * Drives the follow-us screen, opened straight from an intent whose "flag" extra picks the
 * channel, first while logged out and then after logging in. The invite code expected throughout
 * is "HH" followed by the uid of the account that setup registers. The test checks that tapping
 * the code copies it to the clipboard. It then checks that the channel button toasts a launch
 * failure for WeChat and opens the in-app web page for QZone.
 */
package com.pelvolin.haohuo.goods;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Following us on QZone or WeChat for an invite code (JPFollowUsActivity, SignManager). Nothing in the app
 * opens the screen; it is reached through its manifest entry.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowUsTest {

    /**
     * Set before each test so the assertions can build the expected code, e.g. uid 52 gives
     * "HH52".
     */
    private Store.User user;

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
        // Phone and password must match the login below, or the code shown would belong to no
        // account here.
        user = AppRun.account("13800000052", "follow12");
    }

    @Test
    public void theScreenShowsTheUsersInviteCodeCopiesItAndOpensTheChannel() {
        JPMainActivity main = Browse.home();
        // Opened before any login, the screen only toasts the login prompt, and back closes it.
        JPFollowUsActivity weixin = follow(JPFollowUsActivity.FOLLOW_WEIXIN);
        AppRun.waitToast("请先登录后再领取邀请码");
        AppRun.back();

        AppRun.login(main, "13800000052", "follow12");
        weixin = follow(JPFollowUsActivity.FOLLOW_WEIXIN);
        // The lambda needs an effectively final variable, and weixin is reassigned above, so this
        // copy is what it captures.
        JPFollowUsActivity shown = weixin;
        AppRun.waitUntil("the code", () -> AppRun.screenText(shown).contains("HH" + user.uid));
        assertTrue(AppRun.screenText(weixin), AppRun.screenText(weixin).startsWith("关注微信公众号"));
        AppRun.click(weixin.findViewById(R.id.jp_follow_codeLy));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("HH" + user.uid, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("邀请码已复制", AppRun.toast());
        AppRun.click(weixin.findViewById(R.id.jp_follow_toget));
        // Nothing can launch the WeChat channel under the test runner, so the button only toasts
        // the failure.
        assertEquals("应用启动失败", AppRun.toast());
        AppRun.back();

        JPFollowUsActivity qzone = follow(JPFollowUsActivity.FOLLOW_QZONE);
        AppRun.waitUntil("the code", () -> AppRun.screenText(qzone).contains("HH" + user.uid));
        AppRun.click(qzone.findViewById(R.id.jp_follow_toget));
        JPWebViewActivity page = AppRun.follow(JPWebViewActivity.class);
        // The QZone channel instead passes a task URL with the code as its query in the "content"
        // extra, e.g. uid 52 gives "...?code=HH52".
        assertEquals("http://m.shop.example/task/qzone?code=HH" + user.uid, page.getIntent().getStringExtra("content"));
    }

    /**
     * Builds an explicit intent carrying the channel flag (FOLLOW_WEIXIN or FOLLOW_QZONE) and
     * casts whatever activity AppRun.open returns.
     */
    private static JPFollowUsActivity follow(int flag) {
        return (JPFollowUsActivity) AppRun.open(new Intent(RuntimeEnvironment.getApplication(), JPFollowUsActivity.class)
                .putExtra("flag", flag));
    }
}
