package com.pelvolin.haohuo.account;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.standin.AccountApi;
import com.pelvolin.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BindForPasswordTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    /** Without a bound number, changing the password first binds one (type 8), then takes the new password. */
    @Test
    public void changingThePasswordWithoutANumberBindsOneFirst() {
        Store.User user = AppRun.account("", "first123");
        user.username = "lily2016";
        JPMainActivity main = AppRun.toMain();
        AppRun.login(main, "lily2016", "first123");
        AppRun.click(main.findViewById(R.id.jp_user_loginsuccess));
        JPUserInfoActivity info = AppRun.follow(JPUserInfoActivity.class);
        AppRun.waitUntil("the profile", () -> AppRun.screenText(info).contains("+100积分"));

        AppRun.click(info.findViewById(R.id.jp_userinfo_pwd));
        Screens.press(Screens.dialog("修改密码前需先验证手机号码"), "立即验证");
        JPUserRegisterPhoneActivity bind = AppRun.follow(JPUserRegisterPhoneActivity.class);
        Screens.type(bind, R.id.register_phone, "13700137000");
        AppRun.waitUntil("the code button", () -> bind.findViewById(R.id.register_phone_validate_tv).isEnabled());
        Screens.clickForToast(bind.findViewById(R.id.register_phone_validate_tv), "验证码已发送");
        Screens.type(bind, R.id.register_phone_validate_code, AccountApi.smsCode("13700137000"));
        AppRun.click(bind.findViewById(R.id.register_phone_submit));

        JPModifyPasswordActivity modify = AppRun.follow(JPModifyPasswordActivity.class);
        Screens.type(modify, R.id.user_password_new, "second456");
        Screens.type(modify, R.id.user_password_confirm, "second456");
        Screens.clickForToast(modify.findViewById(R.id.user_password_submit), "密码修改成功");
        AppRun.waitUntil("the profile with the number", () -> AppRun.top() == info
                && AppRun.screenText(info).contains("137****7000"));
        assertEquals("13700137000", user.mobile);
        assertEquals("second456", user.password);
    }
}
