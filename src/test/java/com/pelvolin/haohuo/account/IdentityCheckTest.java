/*
 * Checks a login that the server holds back for an identity check. The password alone leaves the
 * app logged out; the code sent to the bound number then finishes the login, records the device
 * and returns to the personal centre.
 */
package com.pelvolin.haohuo.account;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.standin.AccountApi;
import com.pelvolin.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IdentityCheckTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    /**
     * An account with login protection, logging in on a device it has not used (2210): the identity dialog,
     * then the bound number's SMS code (type 12) completes the login; the device is known from then on.
     */
    @Test
    public void aProtectedAccountOnANewDeviceLogsInWithTheBoundNumbersCode() {
        Store.User user = AppRun.account("13800138000", "first123");
        // Turning on protection in the server-side profile is what makes the plain login answer
        // with the identity dialog.
        AccountApi.profile(user.uid).protect = true;
        JPMainActivity main = AppRun.toMain();
        JPUserLoginActivity login = AppRun.loginForm(main);
        AppRun.submitLogin(login, "13800138000", "first123");
        AppRun.tap(Screens.dialog("为了您的账号安全，请先完成身份验证"), "确认");
        // The check is made right after the dialog is confirmed: the password alone must not have
        // logged the app in.
        assertFalse(JPAPP.isLogin);

        JPUserRegisterValidateActivity validate = AppRun.follow(JPUserRegisterValidateActivity.class);
        assertTrue(AppRun.screenText(validate).contains("138****8000"));
        Screens.validate(validate, "13800138000");

        AppRun.waitUntil("the login", () -> JPAPP.isLogin);
        assertEquals(user.sign, JPAPP.sign);
        AppRun.waitUntil("the personal centre", () -> AppRun.top() == main);
        assertTrue(AppRun.screenText(main).contains("138****8000"));
        // Exactly one device in the profile after one completed login shows that the device was
        // recorded.
        assertEquals(1, AccountApi.profile(user.uid).devices.size());
    }
}
