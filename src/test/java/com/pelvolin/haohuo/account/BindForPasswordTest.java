/*
 * Checks that an account with no bound number, asking to change its password from the profile, is
 * sent through number binding first and then on to the password form. Both the number and the new
 * password must end up on the server-side user record.
 */
package com.pelvolin.haohuo.account;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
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
        JPUserInfoActivity info = Screens.profile("lily2016", "first123");
        // The points text is what shows the profile has loaded; there is no masked number yet to
        // wait on.
        AppRun.waitUntil("the profile", () -> AppRun.screenText(info).contains("+100积分"));

        AppRun.click(info.findViewById(R.id.jp_userinfo_pwd));
        AppRun.tap(Screens.dialog("修改密码前需先验证手机号码"), "立即验证");
        JPUserRegisterPhoneActivity bind = AppRun.follow(JPUserRegisterPhoneActivity.class);
        Screens.smsCode(bind, "13700137000");
        AppRun.click(bind.findViewById(R.id.register_phone_submit));

        // No success toast is awaited after the bind; the password form opening is the sign that
        // the bind went through.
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
