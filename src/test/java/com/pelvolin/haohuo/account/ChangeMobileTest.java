/*
 * Checks that a bound number is replaced in two steps: a code sent to the old number, then one
 * sent to the new. The profile, the stored user and the app's username must all show the new
 * number, and a second attempt must be refused at once.
 */
package com.pelvolin.haohuo.account;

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
public class ChangeMobileTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    /** The old number's code (type 8), then the new number's (type 7) change it; a second change that month is refused. */
    @Test
    public void theBoundNumberChangesOnceAMonth() {
        Store.User user = AppRun.account("13800138000", "first123");
        JPUserInfoActivity info = Screens.profile("13800138000", "first123");
        AppRun.waitUntil("the profile", () -> AppRun.screenText(info).contains("138****8000"));

        AppRun.click(info.findViewById(R.id.jp_userinfo_phone_approve));
        // With a number already bound, the phone entry leads to the validate screen rather than
        // straight to binding, unlike the number-less case.
        JPUserRegisterValidateActivity old = AppRun.follow(JPUserRegisterValidateActivity.class);
        Screens.validate(old, "13800138000");

        JPUserRegisterPhoneActivity change = AppRun.follow(JPUserRegisterPhoneActivity.class);
        Screens.smsCode(change, "13600136000");
        Screens.clickForToast(change.findViewById(R.id.register_phone_submit), "更换手机号成功");

        AppRun.waitUntil("the profile with the new number", () -> AppRun.top() == info
                && AppRun.screenText(info).contains("136****6000"));
        assertEquals("13600136000", user.mobile);
        // The account logged in with its number, so the app's stored username must become the new
        // number too.
        assertEquals("13600136000", JPAPP.username);
        assertEquals(user.sign, JPAPP.sign);

        Screens.clickForToast(info.findViewById(R.id.jp_userinfo_phone_approve), "每月仅限修改 1 次");
    }
}
