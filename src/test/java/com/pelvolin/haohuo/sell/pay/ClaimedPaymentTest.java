/*
 * Checks that an Alipay success answer with no payment behind it never marks the order paid. The
 * nested ClaimingAlipay shadow, installed for the whole class through @Config, makes PayTask.pay
 * answer 9000 without recording anything at the provider. The test checks out one goods and pays.
 * It then sees the result page's checking layout, refreshes, and finds that the order status is
 * unchanged and the checking layout still shown. Only after it moves the order's expire_time into
 * the past does a second refresh show the timeout layout and status 6, so the first refresh must
 * come before that edit.
 */
package com.pelvolin.haohuo.sell.pay;

import com.alipay.sdk.app.PayTask;
import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.JPNewOrderConfirmActivity;
import com.pelvolin.haohuo.sell.Shop;
import com.pelvolin.haohuo.sell.pay.ui.JPPayResultActivity;
import com.pelvolin.standin.Store;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A success the payment provider never recorded does not pay an order: the result page keeps checking (2107),
 * its refresh changes nothing, and once the order's time is up it shows the failed order (2105).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ClaimedPaymentTest.ClaimingAlipay.class)
public class ClaimedPaymentTest {

    /** Test only: an Alipay answer of 9000 with no payment made. */
    @Implements(PayTask.class)
    public static class ClaimingAlipay {
        @Implementation
        protected String pay(String orderInfo) {
            // Unlike PaidAlipay, nothing is paid at the provider, so the server has no payment to
            // find when the app checks.
            return "resultStatus={9000};memo={};result={}";
        }
    }

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void anUnrecordedSuccessIsCheckedNotPaidAndTheOrderClosesAtItsTime() throws Exception {
        // The test later edits the JSONObject it reads from user.orders and expects the server to
        // act on it, so it relies on that object being the server's own record of the order.
        Store.User user = AppRun.account("13800138000", "secret12");
        JPNewOrderConfirmActivity confirm = Shop.checkout(user, "100111");
        AppRun.click(confirm.findViewById(R.id.jp_orderconfirm_gopay));
        JPPayResultActivity result = AppRun.follow(JPPayResultActivity.class);
        AppRun.waitUntil("the checking page", () -> result.findViewById(R.id.pay_result_payingLayout).isShown());
        assertTrue(AppRun.screenText(result).contains("正在确认支付结果，请稍后刷新"));
        AppRun.click(result.findViewById(R.id.payingRefresh));
        // Gives the refresh a second to finish before asserting that it changed nothing: the
        // status stays 1, not the 3 that PaidTest sees after a recorded payment.
        AppRun.idle(1000);
        JSONObject order = user.orders.get(0);
        assertEquals("1", order.getString("status"));
        assertTrue(result.findViewById(R.id.pay_result_payingLayout).isShown());

        // expire_time is in whole seconds: a clock of 5000 ms gives 5 - 1 = 4, one second in the
        // past, so the next check finds the order's time already up.
        order.put("expire_time", System.currentTimeMillis() / 1000 - 1);
        AppRun.click(result.findViewById(R.id.payingRefresh));
        AppRun.waitUntil("the failed order", () -> result.findViewById(R.id.pay_result_order_timeout_ll_layout).isShown());
        assertEquals("6", order.getString("status"));
    }
}
