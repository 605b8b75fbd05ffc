package com.pelvolin.haohuo.account;

import android.app.Dialog;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.login.ImageDialog;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.standin.AccountApi;
import com.pelvolin.standin.StandInServer;
import com.pelvolin.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    /**
     * The server reads the AES password LoginNet sends: wrong ones are refused, and after three of them it
     * asks for the image captcha; the captcha and the right password log in, and the personal centre shows
     * the user.
     */
    @Test
    public void wrongPasswordsAreRefusedThenTheCaptchaAndTheRightOneLogIn() {
        Store.User user = AppRun.account("13800138000", "secret123");
        JPMainActivity main = AppRun.toMain();
        JPUserLoginActivity login = AppRun.loginForm(main);
        Screens.type(login, R.id.login_inputAccount, "13800138000");
        // Each wrong attempt needs its own refusal toast; after the third, the next attempt is
        // answered with the captcha instead.
        for (int i = 0; i < 3; i++) {
            Screens.type(login, R.id.login_inputPass, "wrong" + i);
            Screens.clickForToast(login.findViewById(R.id.login_submit), "用户名或密码错误");
        }
        assertFalse(JPAPP.isLogin);
        String sent = lastLogin().param("password");
        // The server's record holds the password as sent, which must differ from the typed
        // "wrong2".
        assertNotEquals("wrong2", sent);

        Screens.type(login, R.id.login_inputPass, "secret123");
        AppRun.click(login.findViewById(R.id.login_submit));
        AppRun.waitUntil("the captcha", () -> ShadowDialog.getLatestDialog() instanceof ImageDialog);
        Dialog captcha = ShadowDialog.getLatestDialog();
        Screens.type(captcha.findViewById(R.id.register_validate_code_input), AccountApi.captcha());
        AppRun.click(captcha.findViewById(R.id.register_validate_commit));

        AppRun.waitUntil("the login", () -> JPAPP.isLogin);
        assertEquals(user.sign, JPAPP.sign);
        // The idle gives the personal centre time to redraw with the logged-in user before its
        // text is read.
        AppRun.idle(500);
        assertTrue(AppRun.screenText(main).contains("138****8000"));
    }

    private static StandInServer.Request lastLogin() {
        // Scans every recorded request and keeps the last one whose path is login/check; it
        // returns null if there is none.
        StandInServer.Request last = null;
        for (StandInServer.Request request : StandInServer.requests()) {
            if ("login/check".equals(request.path)) {
                last = request;
            }
        }
        return last;
    }
}
