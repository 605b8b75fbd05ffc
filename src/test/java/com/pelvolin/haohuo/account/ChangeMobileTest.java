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
        JPMainActivity main = AppRun.toMain();
        AppRun.login(main, "13800138000", "first123");
        AppRun.click(main.findViewById(R.id.jp_user_loginsuccess));
        JPUserInfoActivity info = AppRun.follow(JPUserInfoActivity.class);
        AppRun.waitUntil("the profile", () -> AppRun.screenText(info).contains("138****8000"));

        AppRun.click(info.findViewById(R.id.jp_userinfo_phone_approve));
        JPUserRegisterValidateActivity old = AppRun.follow(JPUserRegisterValidateActivity.class);
        Screens.clickForToast(old.findViewById(R.id.register_validate_btn), "验证码已发送");
        Screens.type(old, R.id.register_validate_code, AccountApi.smsCode("13800138000"));
        AppRun.click(old.findViewById(R.id.register_validate_submit));

        JPUserRegisterPhoneActivity change = AppRun.follow(JPUserRegisterPhoneActivity.class);
        Screens.type(change, R.id.register_phone, "13600136000");
        AppRun.waitUntil("the code button", () -> change.findViewById(R.id.register_phone_validate_tv).isEnabled());
        Screens.clickForToast(change.findViewById(R.id.register_phone_validate_tv), "验证码已发送");
        Screens.type(change, R.id.register_phone_validate_code, AccountApi.smsCode("13600136000"));
        Screens.clickForToast(change.findViewById(R.id.register_phone_submit), "更换手机号成功");

        AppRun.waitUntil("the profile with the new number", () -> AppRun.top() == info
                && AppRun.screenText(info).contains("136****6000"));
        assertEquals("13600136000", user.mobile);
        assertEquals("13600136000", JPAPP.username);
        assertEquals(user.sign, JPAPP.sign);

        Screens.clickForToast(info.findViewById(R.id.jp_userinfo_phone_approve), "每月仅限修改 1 次");
    }
}
