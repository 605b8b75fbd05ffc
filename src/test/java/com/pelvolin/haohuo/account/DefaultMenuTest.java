/*
 * Checks what the personal centre shows when the server's menu is empty: entries from the bundled
 * menu appear, and the customer-service phone entry does not.
 */
package com.pelvolin.haohuo.account;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.standin.AccountApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DefaultMenuTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    /** With nothing cached and an empty menu from the server, the personal centre shows the bundled default menu. */
    @Test
    public void anEmptyServerMenuLeavesTheBundledOne() {
        // Clearing the list before the app starts leaves the server nothing to send for the menu.
        AccountApi.menu.clear();
        JPMainActivity main = AppRun.toMain();
        AppRun.click(main.findViewById(R.id.mine));
        // A counted request only shows it was sent; the idle that follows gives the reply time to
        // be drawn.
        AppRun.waitUntil("the server's answer", () -> AppRun.asked("member/personalcenter") > 0);
        AppRun.idle(1000);
        String shown = AppRun.screenText(main);
        assertTrue(shown, shown.contains("我的收藏") && shown.contains("帮助中心") && shown.contains("待付款"));
        assertFalse(shown.contains("客服电话"));
    }
}
