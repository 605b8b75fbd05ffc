/*
 * Checks out one SKU, leaves the order confirm screen through its leave dialog, reopens the
 * confirm screen from the bag and places the order. A listener then records every text set on the
 * result page's pay button for one second. Each recorded text must show the order's own time left,
 * 29:xx or 30:00, and none may show the bag hold's 19:xx.
 */
package com.pelvolin.haohuo.sell;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.pay.ui.JPPayResultActivity;
import com.pelvolin.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * An order confirm screen left without ordering stops its bag count-down: the pay page of a later order shows
 * the order's own time left.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmCountDownTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void thePayPageCountsTheOrdersTimeAfterAConfirmScreenWasLeft() throws Exception {
        Store.User user = AppRun.account("13800138000", "secret12");
        Shop.checkout(user, "100111");
        AppRun.back();
        // Going back from confirm asks first; 仍然返回 leaves without ordering, which ends that
        // screen's count-down.
        AppRun.tapInDialog("仍然返回");
        AppRun.idle(300);
        // After leaving, the top activity is the bag screen, whose checkout button opens a second
        // confirm screen.
        AppRun.click(AppRun.top().findViewById(R.id.jp_shoppingbag_bottom_gopay));
        JPNewOrderConfirmActivity confirm = AppRun.follow(JPNewOrderConfirmActivity.class);
        AppRun.waitUntil("the address", () -> AppRun.screenText(confirm).contains("王五"));

        AppRun.click(confirm.findViewById(R.id.jp_orderconfirm_gopay));
        JPPayResultActivity result = AppRun.follow(JPPayResultActivity.class);
        AppRun.waitUntil("the unpaid result", () -> result.findViewById(R.id.pay_result_fail_ll_layout).isShown());
        List<String> shown = new ArrayList<>();
        ((TextView) result.findViewById(R.id.pay_result_fail_order_gopay)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                shown.add(s.toString());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // One second lets the count-down tick at least once.
        AppRun.idle(1000);
        // Without this check the loop below would pass on an empty list.
        assertFalse(shown.isEmpty());
        for (String text : shown) {
            // The stand-in's order has 30 minutes to pay; the bag's hold time would show 19:xx.
            assertTrue(text, text.matches("去付款\\((29:\\d\\d|30:00)\\)"));
        }
    }
}
