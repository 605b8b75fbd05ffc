/*
 * Drives the login-password screen of a logged-in user. It types a five-character password and
 * expects the length toast, then types a valid one and expects the success toast. It then checks
 * that the account record and JPAPP's sign agree with the change.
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

@RunWith(RobolectricTestRunner.class)
public class SetLoginPasswordTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    /** The personal centre's "set login password": a too short one is refused, a good one is the account's. */
    @Test
    public void theLoggedInUserSetsALoginPassword() {
        Store.User user = AppRun.account("13800138000", "first123");
        JPMainActivity main = AppRun.toMain();
        AppRun.login(main, "13800138000", "first123");
        AppRun.click(main.findViewById(R.id.jp_user_set_pwd));
        JPSetLoginPwdActivity set = AppRun.follow(JPSetLoginPwdActivity.class);

        // Five characters is one below the six the refusal toast names, so this submit must be
        // refused.
        Screens.type(set, R.id.set_login_pwd_inputPass, "12345");
        Screens.clickForToast(set.findViewById(R.id.set_login_pwd_submit), "密码长度为6~16个字符");
        Screens.type(set, R.id.set_login_pwd_inputPass, "second456");
        Screens.clickForToast(set.findViewById(R.id.set_login_pwd_submit), "登录密码设置成功");

        AppRun.waitUntil("the personal centre", () -> AppRun.top() == main);
        // The password is read from the record AppRun.account returned, so the change must have
        // reached that record and not only the screen.
        assertEquals("second456", user.password);
        assertEquals(user.sign, JPAPP.sign);
    }
}
