/*
 * Drives a paid order from the order list to its detail page and taps the after-sales button. It
 * then checks that the web page opened for it loads the refund-apply URL and that the page behind
 * that URL reports a refund in progress. Finally it opens AfterSalesActivity by an explicit intent
 * and waits for the refund and its notice to be listed. Each AppRun.follow picks up the activity
 * started by the tap just before it, so the taps and follows must stay in this order.
 */
package com.pelvolin.haohuo.sell.order.gui.aftersales;

import android.content.Intent;
import android.webkit.WebView;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.JPWebViewActivity;
import com.pelvolin.haohuo.sell.order.OrderRun;
import com.pelvolin.haohuo.sell.order.gui.OrderDetailActivity;
import com.pelvolin.haohuo.sell.order.gui.OrderListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A refund applied for on the web page order detail opens for a paid goods, then listed by AfterSalesActivity
 * (which nothing in the app starts: it is opened through its manifest entry).
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesTest {

    /**
     * Runs before each test, so every test starts against a newly set up server.
     */
    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void theRefundPageOfAPaidGoodsRecordsTheApplicationThatTheAfterSalesListShows() throws Exception {
        // Seeds the order whose number, PAID, comes back as order_no in the refund URL expected
        // below.
        OrderRun.order("PAID", "3", 1, 1);
        OrderListActivity list = OrderRun.orders(OrderRun.main());
        // The list fills in after the screen opens, so the test waits until the order's status
        // label "awaiting shipment" appears before tapping that text.
        AppRun.waitUntil("the order", () -> AppRun.screenText(list).contains("等待发货"));
        AppRun.tap(list.getWindow().getDecorView(), "等待发货");
        OrderDetailActivity detail = AppRun.follow(OrderDetailActivity.class);
        // Waits for the detail page to show its "apply for after-sales" button, because the detail
        // also loads after the activity starts.
        AppRun.waitUntil("the refund button", () -> AppRun.screenText(detail).contains("申请售后"));
        AppRun.tap(detail.getWindow().getDecorView(), "申请售后");
        JPWebViewActivity page = AppRun.follow(JPWebViewActivity.class);
        // Robolectric's WebView renders nothing; its shadow only remembers the last URL passed to
        // it, so the test checks that URL and fetches the page itself below.
        String url = shadowOf((WebView) page.findViewById(R.id.jp_tbinfo_body)).getLastLoadedUrl();
        assertEquals("http://m.shop.example/refund/apply?order_no=PAID&sku_id=100112", url);
        // The web view's part: the stand-in's refund page is what a browser engine would load.
        try (InputStream in = new URL(url).openStream()) {
            // The delimiter \A matches only at the start of input, so next() returns the whole
            // response body as one token.
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("退款申请中"));
        }

        AfterSalesActivity afterSales = (AfterSalesActivity) AppRun.open(
                new Intent(RuntimeEnvironment.getApplication(), AfterSalesActivity.class));
        AppRun.waitUntil("the refund", () -> AppRun.screenText(afterSales).contains("退款申请中"));
        String shown = AppRun.screenText(afterSales);
        // The screen text is passed as the assertion message, so a failure prints what the list
        // actually showed.
        assertTrue(shown, shown.contains("纯棉碎花连衣裙") && shown.contains("退款审核通过后，款项将原路退回"));
    }
}
