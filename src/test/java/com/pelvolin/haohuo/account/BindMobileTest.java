/*
 * Checks binding from the profile's phone entry for an account with no number. A number already
 * held by another account is refused as soon as it is typed, and a free number is then bound.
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
public class BindMobileTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    /** An account without a number binds one (type 2): another account's number is refused, a free one bound. */
    @Test
    public void anAccountWithoutANumberBindsAFreeOne() {
        // A second account holds this number, so typing it on the bind screen must bring up the
        // refusal toast.
        AppRun.account("13800138000", "other123");
        Store.User user = AppRun.account("", "first123");
        user.username = "lily2016";
        JPUserInfoActivity info = Screens.profile("lily2016", "first123");
        AppRun.waitUntil("the profile", () -> AppRun.screenText(info).contains("+100积分"));

        AppRun.click(info.findViewById(R.id.jp_userinfo_phone_approve));
        JPUserRegisterPhoneActivity bind = AppRun.follow(JPUserRegisterPhoneActivity.class);
        Screens.type(bind, R.id.register_phone, "13800138000");
        AppRun.waitToast("该手机号已被其他账号绑定");
        Screens.smsCode(bind, "13700137000");
        Screens.clickForToast(bind.findViewById(R.id.register_phone_submit), "手机绑定成功");

        AppRun.waitUntil("the profile with the number", () -> AppRun.top() == info
                && AppRun.screenText(info).contains("137****7000"));
        assertEquals("13700137000", user.mobile);
        // The app's signature in JPAPP is compared with the server-side one, so after the bind the
        // two must still match.
        assertEquals(user.sign, JPAPP.sign);
    }
}
