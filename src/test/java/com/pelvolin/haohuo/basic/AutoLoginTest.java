package com.pelvolin.haohuo.basic;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.JPUserInfoActivity;
import com.pelvolin.haohuo.account.JPUserLoginActivity;
import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The stored account logs in again on every start; a session the server no longer knows logs out. */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    /** A new start of the app from the launcher; returns the main screen once it has asked for the user. */
    private static JPMainActivity restart() {
        long before = AppRun.asked("member/user/info");
        AppRun.launch();
        AppRun.idle(2500);
        JPMainActivity main = AppRun.follow(JPMainActivity.class);
        AppRun.waitUntil("the auto-login", () -> AppRun.asked("member/user/info") > before);
        AppRun.idle(1000);
        return main;
    }

    @Test
    public void theStoredAccountStaysLoggedInUntilTheServerEndsItsSession() {
        Store.User user = AppRun.account("13800001234", "secret88");
        AppRun.login(AppRun.toMain(), "13800001234", "secret88");

        restart();
        assertTrue(JPAPP.isLogin);

        // Logged in elsewhere: the stored sign is no longer valid, and the next start logs out.
        Store.newSign(user);
        JPMainActivity main = restart();
        assertFalse(JPAPP.isLogin);
        assertFalse(UserPrefs.getInstance(RuntimeEnvironment.getApplication()).isLogin());
        assertTrue(AppRun.asked("login/out") > 0);

        // A 3004 answer to any request of a logged-in user logs out and opens the login.
        AppRun.login(main, "13800001234", "secret88");
        Store.newSign(user);
        AppRun.click(main.findViewById(R.id.jp_user_loginsuccess));
        AppRun.follow(JPUserInfoActivity.class);
        AppRun.follow(JPUserLoginActivity.class);
        assertFalse(JPAPP.isLogin);
    }
}
