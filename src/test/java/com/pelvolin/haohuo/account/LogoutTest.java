/*
 * Logs in, opens settings from the personal centre and logs out through the confirmation dialog.
 * The test then checks the success toast, the jump to the login screen, and that both the app's
 * static flag and its stored preferences report logged out. It also waits for the server's session
 * sign to be emptied. Backing out of the login screen must land on the personal centre in its
 * logged-out form.
 */
package com.pelvolin.haohuo.account;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    /** Settings → log out: the server ends the session, the app forgets the user and offers the login again. */
    @Test
    public void loggingOutInTheSettingsEndsTheSession() {
        Store.User user = AppRun.account("13800138000", "first123");
        JPMainActivity main = AppRun.toMain();
        AppRun.login(main, "13800138000", "first123");
        AppRun.click(main.findViewById(R.id.jp_user_title_setting));
        JPSettingActivity settings = AppRun.follow(JPSettingActivity.class);
        AppRun.click(settings.findViewById(R.id.jp_setting_logout));
        // Screens.dialog waits until a showing dialog contains the question and returns its
        // window, where "退出登录" is tapped.
        AppRun.tap(Screens.dialog("确定要退出当前账号吗？"), "退出登录");

        AppRun.waitToast("退出登录成功！");
        JPUserLoginActivity login = AppRun.follow(JPUserLoginActivity.class);
        assertFalse(JPAPP.isLogin);
        // Both the in-memory flag and the stored preference must be cleared; otherwise a later
        // start could still see a logged-in user.
        assertFalse(UserPrefs.getInstance(main).isLogin());
        // The server clears the user's sign when the session ends; this is waited for rather than
        // asserted at once.
        AppRun.waitUntil("the session's end on the server", () -> user.sign.isEmpty());

        AppRun.click(login.findViewById(R.id.jp_login_back));
        AppRun.waitUntil("the personal centre", () -> AppRun.top() == main);
        // The logged-out personal centre shows the register entry and hides the logged-in user
        // row.
        assertTrue(AppRun.screenText(main).contains("注册"));
        assertEquals(android.view.View.GONE, main.findViewById(R.id.jp_user_loginsuccess).getVisibility());
    }
}
