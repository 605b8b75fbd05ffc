/*
 * Seeds two orders, one waiting to ship with status "3" and one shipped with status "4" that
 * carries an express record with two trace entries. From the order list, the shipped order's 查看物流
 * opens the trace, whose phone line starts a dial intent. From order detail, the order that is
 * waiting shows the screen with no trace.
 */
package com.pelvolin.haohuo.sell;

import android.content.Intent;
import android.widget.ListView;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.order.OrderRun;
import com.pelvolin.haohuo.sell.order.gui.OrderDetailActivity;
import com.pelvolin.haohuo.sell.order.gui.OrderListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Tracking a delivery from the order list and from order detail; an order not shipped yet has no trace. */
@RunWith(RobolectricTestRunner.class)
public class JPDeliveryTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void aShippedOrderShowsItsTraceAndDialsTheCourierWhileOneNotShippedHasNone() throws Exception {
        // Trace times are Unix seconds, so the entries below are one and two hours old.
        long now = System.currentTimeMillis() / 1000;
        // Order WAIT is the one later found by its 等待发货 label.
        OrderRun.order("WAIT", "3", 1, 2);
        OrderRun.order("SENT", "4", 2, 1).put("express", new JSONObject().put("company", "顺丰速运")
                .put("express_no", "SF1234567890").put("phone", "95338").put("traces", new JSONArray()
                        .put(new JSONObject().put("time", now - 3600).put("context", "快件已到达北京朝阳集散中心"))
                        .put(new JSONObject().put("time", now - 7200).put("context", "顺丰速运已收取快件"))));
        OrderListActivity list = OrderRun.orders(OrderRun.main());
        ListView rows = (ListView) list.findViewById(R.id.mListView);

        // OrderRun.scrollTo brings the 查看物流 row into view and returns it for the tap.
        AppRun.tap(OrderRun.scrollTo(rows, "查看物流"));
        JPDeliveryActivity delivery = AppRun.follow(JPDeliveryActivity.class);
        AppRun.waitUntil("the trace", () -> AppRun.screenText(delivery).contains("快件已到达北京朝阳集散中心"));
        String shown = AppRun.screenText(delivery);
        // The company, the number and the 运输中 state all come from the SENT order's express record.
        assertTrue(shown, shown.contains("顺丰速运") && shown.contains("SF1234567890") && shown.contains("运输中"));
        AppRun.click(delivery.findViewById(R.id.logistics_tel));
        AppRun.tapInDialog("拨打电话");
        // Confirming 拨打电话 starts an ACTION_DIAL intent to the express record's phone, which the
        // test reads as the next started intent.
        Intent dial = AppRun.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:95338", dial.getDataString());
        AppRun.back();

        AppRun.tap(OrderRun.scrollTo(rows, "等待发货"));
        OrderDetailActivity detail = AppRun.follow(OrderDetailActivity.class);
        AppRun.waitUntil("the shipping note", () -> AppRun.screenText(detail).contains("商家将尽快安排发货"));
        // The delivery row opens the trace screen even for an order that has not shipped; that
        // screen then shows 暂无物流信息.
        AppRun.click(detail.findViewById(R.id.deliverLayout));
        JPDeliveryActivity none = AppRun.follow(JPDeliveryActivity.class);
        AppRun.waitUntil("no trace", () -> AppRun.screenText(none).contains("暂无物流信息"));
    }
}
