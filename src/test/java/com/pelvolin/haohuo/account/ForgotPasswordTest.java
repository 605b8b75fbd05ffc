package com.pelvolin.haohuo.account;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.standin.AccountApi;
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
        AppRun.click(main.findViewById(R.id.mine));
        AppRun.click(main.findViewById(R.id.jp_user_login));
        JPUserLoginActivity login = AppRun.follow(JPUserLoginActivity.class);
        AppRun.click(login.findViewById(R.id.login_findpass));
        JPUserRegisterPhoneActivity phone = AppRun.follow(JPUserRegisterPhoneActivity.class);

        Screens.type(phone, R.id.register_phone, "13700137000");
        Screens.waitToast("该手机号还未注册");
        Screens.type(phone, R.id.register_phone, "13800138000");
        AppRun.waitUntil("the code button", () -> phone.findViewById(R.id.register_phone_validate_tv).isEnabled());
        Screens.clickForToast(phone.findViewById(R.id.register_phone_validate_tv), "验证码已发送");
        Screens.type(phone, R.id.register_phone_validate_code, AccountApi.smsCode("13800138000"));
        AppRun.click(phone.findViewById(R.id.register_phone_submit));

        JPUserModifyPasswordActivity modify = AppRun.follow(JPUserModifyPasswordActivity.class);
        Screens.type(modify, R.id.password_new, "remember2");
        Screens.clickForToast(modify.findViewById(R.id.password_submit), "密码修改成功");
        assertEquals("remember2", user.password);
        AppRun.waitUntil("the login screen", () -> AppRun.top() == login);

        Screens.type(login, R.id.login_inputAccount, "13800138000");
        Screens.type(login, R.id.login_inputPass, "remember2");
        AppRun.click(login.findViewById(R.id.login_submit));
        AppRun.waitUntil("the login", () -> JPAPP.isLogin);
        assertTrue(Screens.mine(main).contains("138****8000"));
    }
}
