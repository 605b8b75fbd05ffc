package com.pelvolin.haohuo.account;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.standin.AccountApi;
import com.pelvolin.standin.StandInServer;
import com.pelvolin.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    /**
     * A short number asks the server nothing, a registered one gets the "already registered" dialog; a new
     * number gets its SMS code, sets a password, is logged in and gets the new-user coupon notice.
     */
    @Test
    public void aNewNumberRegistersWithItsSmsCodeAndIsLoggedIn() {
        AppRun.account("13800138000", "secret123");
        JPMainActivity main = AppRun.toMain();
        AppRun.click(main.findViewById(R.id.mine));
        AppRun.click(main.findViewById(R.id.jp_user_register));
        JPUserRegisterActivity register = AppRun.follow(JPUserRegisterActivity.class);

        // The request count is noted first so that typing a short number can be shown to send
        // nothing.
        int asked = StandInServer.requests().size();
        Screens.type(register, R.id.user_register, "1380013800");
        AppRun.idle(500);
        assertEquals(asked, StandInServer.requests().size());
        assertFalse(register.findViewById(R.id.user_register_validate_tv).isEnabled());

        Screens.type(register, R.id.user_register, "13800138000");
        AppRun.tap(Screens.dialog("该号码已经注册"), "换个手机");
        // screenText joins texts with " | ", so those separators are removed before the field is
        // checked to be empty.
        assertEquals("", AppRun.screenText(register.findViewById(R.id.user_register)).replace(" | ", ""));

        Screens.type(register, R.id.user_register, "13900139000");
        AppRun.waitUntil("the code button", () -> register.findViewById(R.id.user_register_validate_tv).isEnabled());
        Screens.clickForToast(register.findViewById(R.id.user_register_validate_tv), "验证码已发送");
        Screens.type(register, R.id.user_register_validate_code, AccountApi.smsCode("13900139000"));
        AppRun.click(register.findViewById(R.id.user_register_submit));

        JPUserRegisterInfoActivity info = AppRun.follow(JPUserRegisterInfoActivity.class);
        Screens.type(info, R.id.register_pass, "新密码abc123");
        // The Chinese characters are refused by toast, and the test stays on the same screen to
        // retype.
        Screens.clickForToast(info.findViewById(R.id.register_submit), "密码不能含有中文字符~");
        Screens.type(info, R.id.register_pass, "newpass88");
        AppRun.click(info.findViewById(R.id.register_submit));
        // RegisterDialogActivity is the new-user notice, dismissed with its "know" button.
        AppRun.click(AppRun.follow(RegisterDialogActivity.class).findViewById(R.id.register_dialog_know));

        assertTrue(JPAPP.isLogin);
        Store.User user = Store.userByMobile("13900139000");
        assertEquals("newpass88", user.password);
        // The new user's single coupon is the one behind the new-user notice.
        assertEquals(1, user.coupons.size());
        assertTrue(AppRun.screenText(main).contains("139****9000"));
    }
}
