/*
 * Checks a password change for an account with a bound number. A code validates the user first;
 * then a form refuses a confirmation that does not match and accepts one that does, ending back on
 * the profile with the new password stored.
 */
package com.pelvolin.haohuo.account;

import android.widget.TextView;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    /**
     * Profile → password: the bound number's SMS code (type 11), then the new password twice; a confirmation
     * that differs is refused and cleared.
     */
    @Test
    public void theBoundNumbersCodeLetsTheUserChangeThePassword() {
        Store.User user = AppRun.account("13800138000", "first123");
        JPUserInfoActivity info = Screens.profile("13800138000", "first123");
        AppRun.waitUntil("the profile", () -> AppRun.screenText(info).contains("138****8000"));

        AppRun.click(info.findViewById(R.id.jp_userinfo_pwd));
        JPUserRegisterValidateActivity validate = AppRun.follow(JPUserRegisterValidateActivity.class);
        Screens.validate(validate, "13800138000");

        JPModifyPasswordActivity modify = AppRun.follow(JPModifyPasswordActivity.class);
        Screens.type(modify, R.id.user_password_new, "second456");
        Screens.type(modify, R.id.user_password_confirm, "second457");
        Screens.clickForToast(modify.findViewById(R.id.user_password_submit), "两次输入的密码不一致");
        // The refused confirmation field is emptied, so the next step can type the matching
        // password without clearing the field first.
        assertEquals("", ((TextView) modify.findViewById(R.id.user_password_confirm)).getText().toString());
        Screens.type(modify, R.id.user_password_confirm, "second456");
        Screens.clickForToast(modify.findViewById(R.id.user_password_submit), "密码修改成功");

        // The top activity being the same profile instance shows that the validate and password
        // screens have both closed.
        AppRun.waitUntil("the profile again", () -> AppRun.top() == info);
        assertEquals("second456", user.password);
        // After the change, the app's signature must still equal the stored user's.
        assertEquals(user.sign, JPAPP.sign);
    }
}
