/*
 * Checks that the personal centre builds its menu and notice from the server and shows the user's
 * counts. One unpaid order, one coupon and a notice are seeded. Opening "my favourites" while
 * logged out goes through the login and then continues to the favourites screen. Back on the
 * personal centre, the order and coupon badges must read 1 and "1张", with no delivery badge. The
 * "to pay" entry must open the order list for status "1". The badge helper reads a tagged TextView
 * under a given root.
 */
package com.pelvolin.haohuo.account;

import android.view.View;
import android.widget.TextView;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.goods.JPFavorListActivity;
import com.pelvolin.haohuo.sell.order.gui.OrderListActivity;
import com.pelvolin.standin.AccountApi;
import com.pelvolin.standin.Store;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    /**
     * The server's menu and notice; an entry behind the login gate opens after the login (target_intent);
     * the counts show as badges, and the "to pay" entry opens those orders.
     */
    @Test
    public void theServersMenuOpensItsScreensAndShowsTheUsersCounts() throws Exception {
        Store.User user = AppRun.account("13800138000", "first123");
        long now = System.currentTimeMillis() / 1000;
        // Status "1" with an expiry 1800 s (30 minutes) after creation and no goods; this single
        // order gives the to-pay badge its count of 1.
        user.orders.add(new JSONObject().put("order_no", "P1").put("status", "1").put("create_time", now)
                .put("expire_time", now + 1800).put("goods", new JSONArray()));
        // The one coupon with status "0" is expected to show as the "1张" coupon badge.
        user.coupons.add(new JSONObject().put("coupon_id", "1").put("money", "10").put("status", "0"));
        // The notice text must appear on screen; its url is empty.
        AccountApi.notice = new JSONObject().put("txt", "会员日全场包邮").put("url", "").put("id", "7");
        JPMainActivity main = AppRun.toMain();
        AppRun.click(main.findViewById(R.id.mine));
        AppRun.waitUntil("the server's menu", () -> AppRun.screenText(main).contains("客服电话")
                && AppRun.screenText(main).contains("会员日全场包邮"));

        AppRun.tap(main.findViewById(R.id.jp_user_ll_list), "我的收藏");
        JPUserLoginActivity login = AppRun.follow(JPUserLoginActivity.class);
        AppRun.submitLogin(login, "13800138000", "first123");
        // No second tap on "我的收藏" is made, so reaching the favourites screen shows that the login
        // carried the original target on.
        JPFavorListActivity favourites = AppRun.follow(JPFavorListActivity.class);
        assertTrue(JPAPP.isLogin);
        AppRun.back();
        AppRun.waitUntil("the personal centre", () -> AppRun.top() == main);

        View row = main.findViewById(R.id.jp_user_horizontal_root);
        AppRun.waitUntil("the badges", () -> badge(row, "tvOrderNumber").equals("1")
                && badge(main.findViewById(R.id.jp_user_ll_list), "tvCouponNumber").equals("1张"));
        // No order is shipped, so the delivery badge must not be shown.
        assertFalse(row.findViewWithTag("tvOrderdelivery").isShown());
        assertTrue(AppRun.screenText(main).contains("138****8000"));

        AppRun.tap(row, "待付款");
        // The "待付款" entry passes the same status "1" as the seeded order to the order list.
        assertEquals("1", AppRun.follow(OrderListActivity.class).getIntent().getStringExtra("content"));
    }

    private static String badge(View root, String tag) {
        TextView badge = (TextView) root.findViewWithTag(tag);
        // Returns "" rather than null when the view is missing or not shown, so the equals calls
        // in the wait cannot throw; isShown also fails if an ancestor is hidden.
        return badge != null && badge.isShown() ? badge.getText().toString() : "";
    }
}
