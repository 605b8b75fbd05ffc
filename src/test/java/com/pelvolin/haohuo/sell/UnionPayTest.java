/*
 * Pays with UnionPay from the folded list of pay methods and checks that the order stays unpaid.
 * The order confirm screen opens YinlianPayActivity, which receives a "tn" built from the order's
 * pay_no and starts another activity for a result. The test opens that started intent itself and
 * hands its result code and data back to YinlianPayActivity. Only then does the pay result page
 * open, showing the failure layout, while the order keeps pay type 11 and status 1.
 */
package com.pelvolin.haohuo.sell;

import android.app.Activity;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.pay.ui.JPPayResultActivity;
import com.pelvolin.haohuo.sell.pay.ui.YinlianPayActivity;
import com.pelvolin.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** UnionPay, folded under "more pay methods": the UnionPay control stand-in answers "cancel", the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class UnionPayTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void unionPayFromMorePayMethodsLeavesTheOrderUnpaid() throws Exception {
        Store.User user = AppRun.account("13800138000", "secret12");
        JPNewOrderConfirmActivity confirm = Shop.checkout(user, "100111");
        // The pay methods are folded, so this row must be opened before the row for method "11"
        // can be tapped.
        AppRun.click(confirm.findViewById(R.id.jp_order_confirm_ll_others_paylist));
        AppRun.click(WeChatPayTest.payRow(confirm.findViewById(R.id.payMethodView), "11"));
        AppRun.click(confirm.findViewById(R.id.jp_orderconfirm_gopay));

        YinlianPayActivity yinlian = AppRun.follow(YinlianPayActivity.class);
        ShadowActivity.IntentForResult request = shadowOf(yinlian).getNextStartedActivityForResult();
        // The first and only order created by this checkout supplies the pay_no; the expected
        // extra is "tn" followed by that value.
        assertEquals("tn" + user.orders.get(0).getString("pay_no"), yinlian.getIntent().getStringExtra("tn"));
        // The UnionPay control stand-in answers and closes; its answer goes back to the app's activity.
        Activity control = AppRun.open(request.intent);
        // Robolectric does not route results between activities by itself, so the result is passed
        // back by hand; without this the pay result page never opens.
        shadowOf(yinlian).receiveResult(request.intent, shadowOf(control).getResultCode(), shadowOf(control).getResultIntent());

        JPPayResultActivity result = AppRun.follow(JPPayResultActivity.class);
        AppRun.waitUntil("the unpaid result", () -> result.findViewById(R.id.pay_result_fail_ll_layout).isShown());
        assertEquals("11", user.orders.get(0).getString("pay_type"));
        // Status "1" is the same value the order was created with, so paying changed nothing but
        // the pay type.
        assertEquals("1", user.orders.get(0).getString("status"));
    }
}
