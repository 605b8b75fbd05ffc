/*
 * Drives a link with route 43 through the welcome activity for a logged-in account that has no
 * number. It then checks that the bind screen shows the tip carried in the link, and that binding
 * writes the number into the server-side user record.
 */
package com.pelvolin.haohuo.account;

import android.content.Intent;
import android.net.Uri;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.basic.JPWelcomeActivity;
import com.pelvolin.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityVerificationTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    /** Route 43 (an activity's page) asks for a number with its own tip (type 9) and binds it. */
    @Test
    public void route43BindsANumberWithTheActivitysTip() {
        // The account starts with an empty number, so the username set next is the name the login
        // uses.
        Store.User user = AppRun.account("", "first123");
        user.username = "lily2016";
        JPMainActivity main = AppRun.toMain();
        AppRun.login(main, "lily2016", "first123");
        // The link arrives as a VIEW intent aimed explicitly at JPWelcomeActivity; its content
        // value is JSON whose tip text must reappear on the bind screen.
        AppRun.open(new Intent(Intent.ACTION_VIEW, Uri.parse("pifa://pelvolin?type=43&content={\"tip\":\"领取红包需先验证手机号\"}"))
                .setClass(RuntimeEnvironment.getApplication(), JPWelcomeActivity.class));
        JPUserRegisterPhoneActivity bind = AppRun.follow(JPUserRegisterPhoneActivity.class);
        assertTrue(AppRun.screenText(bind).contains("领取红包需先验证手机号"));

        Screens.smsCode(bind, "13700137000");
        Screens.clickForToast(bind.findViewById(R.id.register_phone_submit), "手机绑定成功");
        AppRun.waitUntil("the bind screen closed", bind::isFinishing);
        assertEquals("13700137000", user.mobile);
    }
}
