/*
 * Seeds a coupon and a second address onto the user, then checks out one SKU through
 * Shop.checkout. On the confirm screen the test switches the address and applies the coupon, then
 * pays. The amounts are traced on screen: 69.00 of goods plus 10.00 postage gives 79.00, and the
 * 20 coupon brings it to 59.00. The test then checks the server's order, coupon, bag and stock.
 */
package com.pelvolin.haohuo.sell;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.coupon.HHUseCouponActivity;
import com.pelvolin.haohuo.sell.pay.ui.JPPayResultActivity;
import com.pelvolin.haohuo.sell.view.AddressItemView;
import com.pelvolin.standin.Store;

import android.view.View;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * From the bag to the order confirm screen, another address and a coupon chosen there, the order, and an
 * Alipay payment that the stand-in leaves unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void confirmWithACouponCreateAndPayWithAlipayLeavesTheOrderUnpaid() throws Exception {
        Store.User user = AppRun.account("13800138000", "secret12");
        // Twenty off at 59, status "0", expiring 86400 seconds (one day) after now; the same
        // object is read again at the end.
        JSONObject coupon = new JSONObject().put("coupon_id", "5001").put("code", "C5001").put("money", "20")
                .put("conditions", "59").put("title", "满59减20").put("expire_time", System.currentTimeMillis() / 1000 + 86400)
                .put("status", "0").put("brand_id", "");
        user.coupons.add(coupon);
        // The second address has "default" set to "0", so the confirm screen opens on another
        // address and this one has to be chosen.
        user.addresses.add(new JSONObject().put("id", "9002").put("address_id", "9002").put("username", "钱七")
                .put("mobile", "13700008888").put("cdcode", "440305").put("province", "广东省").put("city", "深圳市")
                .put("town", "南山区").put("addr", "科技园南区1号").put("postcode", "518000").put("default", "0"));
        // Stock is read before checkout so that the final check can expect exactly one piece less.
        int stock = Store.sku("100111").getInt("stock");
        JPNewOrderConfirmActivity confirm = Shop.checkout(user, "100111");
        // 69.00 of goods and 10.00 postage under the free-postage amount; one coupon can be used.
        AppRun.waitUntil("the amounts", () -> AppRun.screenText(confirm).contains("¥79.00"));
        // With 69.00 of goods the 59 threshold is met, so the single seeded coupon counts as
        // usable.
        assertTrue(AppRun.screenText(confirm).contains("1张可用"));

        AppRun.click(confirm.findViewById(R.id.orderconfirm_detail));
        View other = AppRun.find(confirm.findViewById(R.id.orderconfirm_address_list), "钱七");
        // Climbs from the matched text up to its AddressItemView row, because the row is what
        // handles the tap.
        while (!(other instanceof AddressItemView)) {
            other = (View) other.getParent();
        }
        AppRun.click(other);
        AppRun.waitUntil("the other address", () -> AppRun.screenText(confirm).contains("广东省深圳市南山区科技园南区1号"));

        AppRun.click(confirm.findViewById(R.id.jp_shoppingbag_coupon));
        HHUseCouponActivity coupons = AppRun.follow(HHUseCouponActivity.class);
        ListView rows = (ListView) coupons.findViewById(R.id.jp_list);
        AppRun.waitUntil("the usable coupons", () -> rows.getChildCount() > 0 && AppRun.screenText(coupons).contains("¥20"));
        View row = AppRun.find(rows, "¥20");
        // Climbs to the coupon_item row for the same reason; the text view alone does not select
        // the coupon.
        while (row.getId() != R.id.coupon_item) {
            row = (View) row.getParent();
        }
        AppRun.click(row);
        AppRun.click(coupons.findViewById(R.id.okButton));
        // 79.00 minus the 20 coupon gives 59.00.
        AppRun.waitUntil("the amount with the coupon", () -> AppRun.screenText(confirm).contains("¥59.00"));

        AppRun.click(confirm.findViewById(R.id.jp_orderconfirm_gopay));
        JPPayResultActivity result = AppRun.follow(JPPayResultActivity.class);
        // The payment ends unpaid, so the result screen shows its fail layout.
        AppRun.waitUntil("the unpaid result", () -> result.findViewById(R.id.pay_result_fail_ll_layout).isShown());
        JSONObject order = user.orders.get(0);
        // The order exists with status "1" and 59.00 to pay, even though it is unpaid.
        assertEquals("1", order.getString("status"));
        assertTrue(AppRun.screenText(result).contains("¥59.00"));
        assertEquals("59.00", order.getString("pay_amount"));
        assertEquals("钱七", order.getJSONObject("address").getString("username"));
        // The coupon object added at the start is read again here, and its status is now "1".
        assertEquals("1", coupon.getString("status"));
        assertTrue(user.bag.isEmpty());
        assertEquals(stock - 1, Store.sku("100111").getInt("stock"));
    }
}
