/*
 * Seeds 23 orders and checks several behaviours of the order list. The three-month list pages 20
 * rows first and then 2 more. Reminding the seller from the status-3 row works once and is then
 * answered as already done. Confirming receipt from the status-4 row turns it to status 5. The
 * history filter then shows only the 120-day-old order. Rows are found by the order number that
 * each row's main layout carries as a tag.
 */
package com.pelvolin.haohuo.sell.order.gui;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.JPOrdersBean;
import com.pelvolin.haohuo.sell.order.OrderRun;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders from the personal centre: the list page by page, the period filter and each order's buttons. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    /**
     * Set by the test so that row() can search the same list.
     */
    private OrderListActivity list;

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void theListPagesFiltersByPeriodAndRemindsAndConfirmsFromTheRows() throws Exception {
        // R1 to R19, made 11 to 29 days ago, plus SHIP, RECV and PAY give 22 orders within three
        // months; OLD, at 120 days, falls outside.
        for (int i = 1; i <= 19; i++) {
            OrderRun.order("R" + i, "5", 1, 10 + i);
        }
        OrderRun.order("OLD", "5", 3, 120);
        JSONObject toShip = OrderRun.order("SHIP", "3", 1, 1);
        JSONObject shipped = OrderRun.order("RECV", "4", 2, 2);
        OrderRun.order("PAY", "1", 1, 0);
        list = OrderRun.orders(OrderRun.main());

        // The first page stops at 20 of those 22.
        AppRun.waitUntil("the first page", () -> list.mListAdapter.getCount() == 20);
        AppRun.waitUntil("the pay count-down", () -> AppRun.screenText(list).contains("等待付款(29:"));
        ListView rows = (ListView) list.findViewById(R.id.mListView);
        // Moving the selection near the end makes the list load the next page, bringing the count
        // to 22.
        rows.setSelection(rows.getCount() - 2);
        AppRun.waitUntil("the second page", () -> list.mListAdapter.getCount() == 22);

        AppRun.click(row("SHIP").findViewById(R.id.right_btn));
        AppRun.waitToast("已提醒卖家尽快发货");
        // The first tap sets "reminded" on the order, which makes the second tap get the
        // already-reminded toast.
        assertTrue(toShip.getBoolean("reminded"));
        AppRun.click(row("SHIP").findViewById(R.id.right_btn));
        AppRun.waitToast("您已提醒过卖家了，请耐心等待");

        AppRun.click(row("RECV").findViewById(R.id.right_btn));
        AppRun.tapInDialog("确定");
        // Confirming receipt turns status 4 into 5, and the row then shows 交易成功.
        AppRun.waitUntil("the receipt", () -> AppRun.screenText(row("RECV")).contains("交易成功"));
        assertEquals("5", shipped.getString("status"));

        // Scrolls back to the top, where the period filter 近三个月订单 can be tapped.
        rows.setSelection(0);
        AppRun.idle(300);
        AppRun.tap(list.getWindow().getDecorView(), "近三个月订单");
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // line3text is the popup entry that switches the list to history, leaving only OLD.
        AppRun.click(filter.getContentView().findViewById(R.id.line3text));
        AppRun.waitUntil("the history", () -> list.mListAdapter.getCount() == 1 && AppRun.screenText(list).contains("历史订单"));
        // A row's main layout keeps its JPOrdersBean as a tag under its own id; row() finds rows
        // by the same tag.
        assertEquals("OLD", ((JPOrdersBean) row("OLD").findViewById(R.id.mMainLayout).getTag(R.id.mMainLayout)).getOrder_no());
    }

    /** The on-screen row of the order, scrolled into view. */
    private View row(String orderNo) {
        ListView rows = (ListView) list.findViewById(R.id.mListView);
        for (int i = 0; i < rows.getCount(); i++) {
            // A ListView only has views for the visible rows, so each position is scrolled into
            // view before its children are searched.
            rows.setSelection(i);
            AppRun.idle(100);
            for (int c = 0; c < rows.getChildCount(); c++) {
                View main = rows.getChildAt(c).findViewById(R.id.mMainLayout);
                // Children without a main layout are skipped by the null check.
                if (main != null && orderNo.equals(((JPOrdersBean) main.getTag(R.id.mMainLayout)).getOrder_no())) {
                    return rows.getChildAt(c);
                }
            }
        }
        // Reached only when no position brought a row with that order number into view.
        throw new AssertionError("no row of order " + orderNo);
    }
}
