/*
 * Checks the login protection switch on the account security screen. The account starts with no
 * mobile number and logs in by its username. The first switch tap asks to verify a number, and the
 * test binds one through the SMS code screen. Back on the security screen, a second tap turns
 * protection on at the server. A third tap, confirmed in a dialog, turns it off, and the switch's
 * checked state is waited for after each change. At the end the server's device list must not be
 * empty.
 */
package com.pelvolin.haohuo.account;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.view.switchbuttom.SwitchButton;
import com.pelvolin.standin.AccountApi;
import com.pelvolin.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    /**
     * Account security (reached through its manifest entry, from the profile): protection needs a bound number,
     * so the switch first binds one (type 10); then it turns protection on and off on the server.
     */
    @Test
    public void theLoginProtectionSwitchBindsANumberFirstThenTurnsProtectionOnAndOff() {
        // An empty mobile plus a username means the account has no bound number, which is what
        // makes the switch ask for verification first.
        Store.User user = AppRun.account("", "first123");
        user.username = "lily2016";
        JPUserInfoActivity info = Screens.profile("lily2016", "first123");
        // The security screen is started directly with "0", "0" as its two arguments, rather than
        // through a profile row.
        JPAccountSecurityActivity.startAccountSecurityAct(info, "0", "0");
        JPAccountSecurityActivity security = AppRun.follow(JPAccountSecurityActivity.class);
        SwitchButton protection = (SwitchButton) security.findViewById(R.id.jp_security_switch);

        AppRun.click(security.findViewById(R.id.jp_switch_ll));
        AppRun.tap(Screens.dialog("开启账号保护需先验证手机号码"), "立即验证");
        JPUserRegisterPhoneActivity bind = AppRun.follow(JPUserRegisterPhoneActivity.class);
        Screens.smsCode(bind, "13700137000");
        AppRun.click(bind.findViewById(R.id.register_phone_submit));
        AppRun.waitUntil("the security screen", () -> AppRun.top() == security);
        assertEquals("13700137000", user.mobile);

        AppRun.click(security.findViewById(R.id.jp_switch_ll));
        // The server's protect flag is awaited first, then the switch's state, which the test
        // expects to read unchecked while protection is on.
        AppRun.waitUntil("protection on", () -> AccountApi.profile(user.uid).protect);
        AppRun.waitUntil("the switch", () -> !protection.isChecked());

        AppRun.click(security.findViewById(R.id.jp_switch_ll));
        // Turning protection off needs the confirmation dialog, whose text begins "关闭账号保护后".
        AppRun.tap(Screens.dialog("关闭账号保护后"), "确认");
        AppRun.waitUntil("protection off", () -> !AccountApi.profile(user.uid).protect);
        // Once protection is off, the switch is expected to read checked.
        AppRun.waitUntil("the switch", protection::isChecked);
        assertTrue(protection.isChecked());
        assertFalse(AccountApi.profile(user.uid).devices.isEmpty());
    }
}
