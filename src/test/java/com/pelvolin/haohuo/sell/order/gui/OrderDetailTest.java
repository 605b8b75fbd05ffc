/*
 * Follows one unpaid order from the order list into its detail, through a payment and then a
 * cancel and a delete. The detail counts down from the order's 30-minute window. Paying lands on a
 * failed result and the order keeps status 1. Going back and confirming opens a new detail.
 * Cancelling with a reason sets status 6 and turns the title button into delete. Deleting returns
 * to the main screen with the user's orders empty.
 */
package com.pelvolin.haohuo.sell.order.gui;

import android.widget.TextView;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.sell.order.OrderRun;
import com.pelvolin.haohuo.sell.pay.ui.JPPayResultActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Order detail from the list: the pay count-down, paying (the payment stand-in answers unpaid), cancelling with
 * a reason and deleting.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void anUnpaidOrderCountsDownStaysUnpaidAfterPayingThenIsCancelledWithAReasonAndDeleted() throws Exception {
        // order() sets expire_time to create_time + 1800, so this order has thirty minutes to be
        // paid.
        JSONObject order = OrderRun.order("PAY", "1", 1, 0);
        JPMainActivity main = OrderRun.main();
        OrderListActivity list = OrderRun.orders(main);
        AppRun.waitUntil("the order", () -> AppRun.screenText(list).contains("去付款"));
        AppRun.tap(list.getWindow().getDecorView(), "去付款");
        OrderDetailActivity detail = AppRun.follow(OrderDetailActivity.class);
        // 1800 seconds less the few already elapsed, for example 1795, read as 29:55, so the
        // display starts with 29:.
        AppRun.waitUntil("the count-down", () -> AppRun.screenText(detail).contains("去付款(29:"));
        assertTrue(AppRun.screenText(detail).contains("等待付款"));
        // One unit at 69.00 each gives ¥69.00.
        assertTrue(AppRun.screenText(detail).contains("¥69.00"));

        AppRun.click(detail.findViewById(R.id.jp_shoppingbag_bottom_gopay));
        JPPayResultActivity result = AppRun.follow(JPPayResultActivity.class);
        AppRun.idle(1500);
        assertTrue(AppRun.screenText(result).contains("支付失败"));
        // The failed payment leaves the status at "1".
        assertEquals("1", order.getString("status"));
        AppRun.back();
        // Leaving the result page asks for confirmation, and confirming leads to a new order
        // detail activity rather than the earlier one.
        AppRun.tapInDialog("确定");
        OrderDetailActivity again = AppRun.follow(OrderDetailActivity.class);
        AppRun.waitUntil("the detail again", () -> AppRun.screenText(again).contains("等待付款"));

        // While the order is unpaid, the title's right button cancels it; after closing, the same
        // button deletes it, as checked below.
        AppRun.click(again.findViewById(R.id.jp_title_right_text));
        AppRun.tapInDialog("我不想买了");
        AppRun.waitUntil("the closed order", () -> AppRun.screenText(again).contains("关闭原因:我不想买了"));
        assertEquals("6", order.getString("status"));
        assertEquals("删除订单", ((TextView) again.findViewById(R.id.jp_title_right_text)).getText().toString());

        AppRun.click(again.findViewById(R.id.jp_title_right_text));
        AppRun.tapInDialog("删除订单");
        // Deleting goes back to the main screen and removes the order from the user's server-side
        // orders.
        AppRun.follow(JPMainActivity.class);
        assertTrue(OrderRun.user().orders.isEmpty());
    }
}
