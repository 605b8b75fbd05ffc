/*
 * Checks the success path of payment with the PaidAlipay shadow in place. That shadow records the
 * order string's out_trade_no at the provider before answering 9000. After checkout of two goods
 * and payment, the result page reaches its success layout and offers "view order". The server's
 * record of the order has status 3, against the 1 that ClaimedPaymentTest sees when the provider
 * recorded nothing.
 */
package com.pelvolin.haohuo.sell.pay;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.JPNewOrderConfirmActivity;
import com.pelvolin.haohuo.sell.Shop;
import com.pelvolin.haohuo.sell.pay.ui.JPPayResultActivity;
import com.pelvolin.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** With the Alipay stand-in set to paid by the test, the server marks the order paid and the result page says so. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidAlipay.class)
public class PaidTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void aPaymentTheProviderRecordedShowsThePaidResult() throws Exception {
        Store.User user = AppRun.account("13800138000", "secret12");
        // Two goods are checked out together, yet the test reads only the first of user.orders
        // below.
        JPNewOrderConfirmActivity confirm = Shop.checkout(user, "100111", "100511");
        AppRun.click(confirm.findViewById(R.id.jp_orderconfirm_gopay));
        JPPayResultActivity result = AppRun.follow(JPPayResultActivity.class);
        // The result appears only after the app has asked the server, so the test waits for the
        // success layout rather than asserting at once.
        AppRun.waitUntil("the paid result", () -> result.findViewById(R.id.pay_result_sucess_ll_layout).isShown());
        String screen = AppRun.screenText(result);
        assertTrue(screen, screen.contains("查看订单"));
        assertEquals("3", user.orders.get(0).getString("status"));
    }
}
