/*
 * Checks the personal centre's "to pay" list and the closing of an unpaid order by time. SENT
 * (status 4) and LATE (status 1) exist, but the list shows only LATE. LATE's expire_time is moved
 * to eight seconds ahead, so its detail counts down below ten seconds. After a real wait past that
 * moment, the detail shows it closed and the order has status 6. The list, now empty, recommends a
 * dress other than the one every order() contains.
 */
package com.pelvolin.haohuo.sell.order.gui;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.sell.order.OrderRun;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The personal centre's "to pay" entry lists the unpaid orders only; an unpaid order closes when its count-down
 * ends, and the list left empty recommends goods the user has not ordered.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCountDownTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void theToPayListShowsOnlyUnpaidOrdersAndOneClosesWhenItsTimeIsUp() throws Exception {
        OrderRun.order("SENT", "4", 1, 1);
        JPMainActivity main = OrderRun.main();
        JSONObject late = OrderRun.order("LATE", "1", 1, 0);
        long closes = System.currentTimeMillis() + 8000;
        // This overrides the created + 1800 that order() set, in seconds as that field expects.
        late.put("expire_time", closes / 1000);

        AppRun.tap(main.getWindow().getDecorView(), "待付款");
        OrderListActivity list = AppRun.follow(OrderListActivity.class);
        AppRun.waitUntil("the unpaid order", () -> list.mListAdapter.getCount() == 1 && AppRun.screenText(list).contains("去付款"));
        assertFalse(AppRun.screenText(list).contains("卖家已发货"));
        AppRun.tap(list.getWindow().getDecorView(), "去付款");
        OrderDetailActivity detail = AppRun.follow(OrderDetailActivity.class);
        // 去付款(00:0 matches only a count-down below ten seconds, which the eight-second window
        // gives.
        AppRun.waitUntil("the count-down", () -> AppRun.screenText(detail).contains("去付款(00:0"));

        // Sleeps in real time until one second past the closing moment; if the steps above already
        // used, say, 5000 of the 8000 ms, it sleeps about 4000. Math.max keeps the sleep from
        // going negative.
        Thread.sleep(Math.max(0, closes - System.currentTimeMillis() + 1000));
        AppRun.waitUntil("the order closed by its time", () -> AppRun.screenText(detail).contains("超时未支付"));
        assertEquals("6", late.getString("status"));

        AppRun.back();
        AppRun.waitUntil("the empty list with goods to recommend", () -> AppRun.top() == list
                && AppRun.screenText(list).contains("您近三个月没有相关订单") && AppRun.screenText(list).contains("为你推荐")
                && AppRun.screenText(list).contains("雪纺长袖连衣裙"));
        // Every order() holds 纯棉碎花连衣裙, so the recommendations must leave it out.
        assertFalse(AppRun.screenText(list).contains("纯棉碎花连衣裙"));
    }
}
