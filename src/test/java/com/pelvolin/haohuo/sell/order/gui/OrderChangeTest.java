/*
 * Works on three orders of one user who has two saved addresses. ADDR has status 3 and was made
 * two days ago with address 1. L1 and L2 have status 1 and share the pay_no PJOIN. The test first
 * opens ADDR from the list and reminds the seller. Choosing its current address again is refused
 * with a dialog; choosing 李四 returns to the detail and stores address 2 on the order. The test
 * then cancels L2 through OrderModifyActivity, which names both orders and closes both with the
 * chosen reason.
 */
package com.pelvolin.haohuo.sell.order.gui;

import android.widget.ListView;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.order.OrderRun;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Reminding the seller and changing the address of an order waiting for shipping (choosing the same address again
 * is refused), and cancelling an order paid together with another through OrderModifyActivity, which cancels both.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderChangeTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void theAddressOfAPaidOrderChangesAndOrdersPaidTogetherAreCancelledTogether() throws Exception {
        // order() also stores address 1 (张三) on every order, so 张三 is the current address and 李四
        // the other choice.
        OrderRun.user().addresses.add(OrderRun.address("1", "张三", "北京市", "朝阳区建国路1号"));
        OrderRun.user().addresses.add(OrderRun.address("2", "李四", "北京市", "海淀区中关村大街27号"));
        JSONObject paid = OrderRun.order("ADDR", "3", 1, 2);
        JSONObject first = OrderRun.order("L1", "1", 1, 0).put("pay_no", "PJOIN");
        // The shared pay_no is what marks L1 and L2 as paid together; L2 has quantity 2, which its
        // row shows as ×2.
        JSONObject second = OrderRun.order("L2", "1", 2, 0).put("pay_no", "PJOIN");
        OrderListActivity list = OrderRun.orders(OrderRun.main());

        ListView rows = (ListView) list.findViewById(R.id.mListView);
        // Of the three orders, only ADDR has status 3, so the row showing 等待发货 is its row.
        AppRun.tap(OrderRun.scrollTo(rows, "等待发货"));
        OrderDetailActivity detail = AppRun.follow(OrderDetailActivity.class);
        AppRun.waitUntil("the address", () -> AppRun.screenText(detail).contains("张三"));
        AppRun.tap(detail.getWindow().getDecorView(), "提醒发货");
        AppRun.waitToast("已提醒卖家尽快发货");
        AppRun.click(detail.findViewById(R.id.add_address));
        OrderDetailModifyAddressActivity addresses = AppRun.follow(OrderDetailModifyAddressActivity.class);
        AppRun.waitUntil("the addresses", () -> AppRun.screenText(addresses).contains("李四"));
        AppRun.tap(addresses.getWindow().getDecorView(), "张三");
        // Confirming the address the order already has is refused with a dialog; after "我知道了" the
        // screen stays open for another choice.
        AppRun.click(addresses.findViewById(R.id.confirm_modify));
        AppRun.tapInDialog("我知道了");
        AppRun.tap(addresses.getWindow().getDecorView(), "李四");
        AppRun.click(addresses.findViewById(R.id.confirm_modify));
        // Confirming a different address closes the picker and returns to the same detail
        // activity.
        AppRun.waitUntil("the detail again", () -> AppRun.top() == detail);
        AppRun.waitUntil("the new address", () -> AppRun.screenText(detail).contains("李四"));
        assertEquals("2", paid.getJSONObject("address").getString("id"));
        AppRun.back();

        AppRun.waitUntil("the list again", () -> AppRun.top() == list);
        // ×2 marks L2; L1 shows ×1.
        AppRun.tap(OrderRun.scrollTo(rows, "×2"));
        OrderDetailActivity unpaid = AppRun.follow(OrderDetailActivity.class);
        AppRun.waitUntil("the cancel button", () -> AppRun.screenText(unpaid).contains("取消订单"));
        AppRun.click(unpaid.findViewById(R.id.jp_title_right_text));
        OrderModifyActivity modify = AppRun.follow(OrderModifyActivity.class);
        AppRun.waitUntil("both orders", () -> AppRun.screenText(modify).contains("以下2个订单为合并支付，将一起取消"));
        AppRun.click(modify.findViewById(R.id.order_modify_submit));
        // The reason picked in this dialog is the one the closed detail then shows.
        AppRun.tapInDialog("卖家缺货");
        AppRun.waitToast("取消订单成功");
        AppRun.waitUntil("the closed order", () -> AppRun.top() == unpaid && AppRun.screenText(unpaid).contains("关闭原因:卖家缺货"));
        // Only L2 was opened, yet L1 is closed too, because the two share one payment.
        assertEquals("6", first.getString("status"));
        assertEquals("6", second.getString("status"));
    }
}
