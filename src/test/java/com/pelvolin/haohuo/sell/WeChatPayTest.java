package com.pelvolin.haohuo.sell;

import android.view.View;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.pay.InstalledWeChat;
import com.pelvolin.haohuo.sell.pay.ui.JPPayResultActivity;
import com.pelvolin.haohuo.sell.pay.ui.JPWXFriendsPayActivity;
import com.pelvolin.haohuo.wxapi.WXPayEntryActivity;
import com.pelvolin.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * On a device with WeChat: WeChat Pay through the interim page and WeChat's callback (cancelled, so
 * unpaid), then, on the result page, another try with a WeChat friend paying.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = InstalledWeChat.class)
public class WeChatPayTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void weChatPayCancelledThenAFriendIsAskedToPay() throws Exception {
        Store.User user = AppRun.account("13800138000", "secret12");
        JPNewOrderConfirmActivity confirm = Shop.checkout(user, "100111");
        assertTrue(Shop.quickPayShown, Shop.quickPayShown.contains("文三路90号") && Shop.quickPayShown.contains("79.00"));
        AppRun.click(payRow(confirm.findViewById(R.id.payMethodView), "7"));
        AppRun.click(confirm.findViewById(R.id.jp_orderconfirm_gopay));
        // WeChat answers on top of the interim page the app opened behind it.
        AppRun.follow(WXPayEntryActivity.class);
        JPPayResultActivity result = AppRun.follow(JPPayResultActivity.class);
        AppRun.waitUntil("the unpaid result", () -> result.findViewById(R.id.pay_result_fail_ll_layout).isShown());
        assertEquals("7", user.orders.get(0).getString("pay_type"));

        AppRun.click(payRow(result.findViewById(R.id.payMethodView), "10"));
        AppRun.click(result.findViewById(R.id.pay_result_fail_order_gopay));
        JPWXFriendsPayActivity friend = AppRun.follow(JPWXFriendsPayActivity.class);
        String screen = AppRun.screenText(friend);
        assertTrue(screen, screen.contains("79.00"));
        assertEquals("10", user.orders.get(0).getString("pay_type"));
        assertEquals("1", user.orders.get(0).getString("status"));
    }

    /** The tappable row of a pay method in a CustomerPayMethodView. */
    @SuppressWarnings("unchecked")
    static View payRow(View methods, String type) {
        return ((Map<String, View>) methods.getTag()).get(type).findViewById(R.id.pay_method_layout);
    }
}
