/*
 * Checks the reset path reached from the login form. An unregistered number is refused as soon as
 * it is typed, and the registered number's code opens a new-password form. A mismatched
 * confirmation there is refused; the matching password is stored and then used to log in.
 */
package com.pelvolin.haohuo.account;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    /** From the login screen: the SMS code of the registered number sets a new password, which then logs in. */
    @Test
    public void aForgottenPasswordIsResetBySmsAndTheNewOneLogsIn() {
        Store.User user = AppRun.account("13800138000", "forgotten1");
        JPMainActivity main = AppRun.toMain();
        JPUserLoginActivity login = AppRun.loginForm(main);
        AppRun.click(login.findViewById(R.id.login_findpass));
        JPUserRegisterPhoneActivity phone = AppRun.follow(JPUserRegisterPhoneActivity.class);

        Screens.type(phone, R.id.register_phone, "13700137000");
        AppRun.waitToast("该手机号还未注册");
        Screens.smsCode(phone, "13800138000");
        // No toast is awaited here; the next screen opening is what shows the code was accepted.
        AppRun.click(phone.findViewById(R.id.register_phone_submit));

        JPUserModifyPasswordActivity modify = AppRun.follow(JPUserModifyPasswordActivity.class);
        Screens.type(modify, R.id.password_new, "remember2");
        Screens.type(modify, R.id.password_confirm, "remember3");
        Screens.clickForToast(modify.findViewById(R.id.password_submit), "两次输入的密码不一致");
        Screens.type(modify, R.id.password_confirm, "remember2");
        Screens.clickForToast(modify.findViewById(R.id.password_submit), "密码修改成功");
        assertEquals("remember2", user.password);
        // The reset returns to the same login screen, so the test submits on it again without
        // reopening it.
        AppRun.waitUntil("the login screen", () -> AppRun.top() == login);

        AppRun.submitLogin(login, "13800138000", "remember2");
        AppRun.waitUntil("the login", () -> JPAPP.isLogin);
        // The text from Screens.mine must contain the masked number, which ties the login to the
        // account that was reset.
        assertTrue(Screens.mine(main).contains("138****8000"));
    }
}
