/*
 * Walks one logged-in user from the home list into a goods detail, then adds two SKUs and manages
 * them on the main screen's bag tab. On that tab the test changes a count, deletes a line, picks
 * up a brand coupon and reaches order confirm. Server effects are checked through the Store user's
 * bag map and coupons list. The static helpers addToBag, text and line are also imported by
 * BagRulesTest.
 */
package com.pelvolin.haohuo.sell;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.sell.shoppingbag.view.BrandCouponView;
import com.pelvolin.haohuo.sell.shoppingbag.view.GetBrandCouponLayout;
import com.pelvolin.haohuo.sell.shoppingbag.view.SellShoppingBagItemView;
import com.pelvolin.standin.Store;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Goods go into the shopping bag from the detail (which also shows the shop's contact), with the bag's count and time on the detail and the main
 * tab; the bag tab changes counts, removes goods, hands out the brand's coupons and goes on to checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class BagTest {

    @Before
    public void server() throws Exception {
        // Resets the server so that the bag and coupon counts asserted below start from zero.
        AppRun.freshServer();
    }

    @Test
    public void goodsAddedFromTheDetailAreManagedInTheBagUpToCheckout() throws Exception {
        Store.User user = AppRun.account("13800000001", "abc123");
        JPMainActivity main = DetailScreens.home("13800000001", "abc123");
        JPTemaiDetailActivity detail = DetailScreens.openFromHome(main, "1001");
        // The shop's phone and QQ.
        AppRun.click(detail.findViewById(R.id.contact_shopkeeper));
        // The shop contact opens as a dialog, so its texts are looked up under that dialog's decor
        // view rather than the detail's.
        View shop = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("4000123502", text(shop, R.id.telPhone));
        assertEquals("800100502", text(shop, R.id.qq));
        // Closing the dialog lets the following taps reach the detail.
        AppRun.click(shop.findViewById(R.id.cancel));
        addToBag(detail, "米白", "M");
        // Waits for both the server's line and the toast, because the toast only appears once the
        // add's response arrives.
        AppRun.waitUntil("the goods in the bag", () -> user.bag.size() == 1 && "已加入购物袋".equals(AppRun.toast()));
        addToBag(detail, "藏青", "S");
        AppRun.waitUntil("two in the bag", () -> user.bag.size() == 2);
        AppRun.waitUntil("the bag's count", () -> "2".equals(text(detail, R.id.jp_shoppingbag_num)));
        // The pattern allows 19:50 to 19:59, so it holds only within ten seconds of a hold that
        // started at 20:00.
        assertTrue(text(detail, R.id.temai_bottom_shoppingbagtime_id).matches("19:5\\d"));
        // The main tab's red tip repeats the bag count shown on the detail.
        assertEquals("2", text(main, R.id.stockCarRedTips));

        // The bag on the main screen's bag tab.
        AppRun.back();
        // stockCar is the bag tab of the main screen, so the bag lines are searched in main's own
        // window.
        AppRun.click(main.findViewById(R.id.stockCar));
        AppRun.waitUntil("the bag's goods", () -> line(main, "藏青") != null);
        AppRun.click(line(main, "米白").findViewById(R.id.jp_shoppingbag_sku_up));
        // Key "100112" is 米白 M, which the up button raises from 1 to 2 on the server.
        AppRun.waitUntil("two of 米白 M", () -> user.bag.get("100112") == 2);
        AppRun.waitUntil("the new count", () -> "2".equals(text(line(main, "米白"), R.id.jp_shoppingbag_sku_count)));
        AppRun.click(line(main, "藏青").findViewById(R.id.jp_shoppingbag_del));
        // Deleting asks for confirmation first; key "100121" is the 藏青 S line removed by it.
        AppRun.tapInDialog("删除");
        AppRun.waitUntil("藏青 S out of the bag", () -> !user.bag.containsKey("100121"));
        AppRun.waitUntil("the bag's line gone", () -> line(main, "藏青") == null);
        // The tip stays at "2": one 米白 line now holds two pieces, where before there were two
        // lines of one.
        assertEquals("2", text(main, R.id.stockCarRedTips));

        // The brand's coupons: 素衣 gives 10 off 99.
        AppRun.click(AppRun.find(main.getWindow().getDecorView(), BrandCouponView.class::isInstance).findViewById(R.id.mainLayout));
        AppRun.idle(500);
        // Coupon rows carry their coupon id as a tag, which is how row 9802 is found.
        View coupon = AppRun.find(main.getWindow().getDecorView(), view -> "9802".equals(view.getTag()));
        AppRun.click(coupon.findViewById(R.id.stateButton));
        AppRun.waitUntil("the coupon", () -> user.coupons.size() == 1);
        JSONObject given = user.coupons.get(0);
        assertEquals("9802", given.getString("coupon_id"));
        // The granted coupon records brand 802, the brand whose coupon was tapped.
        assertEquals("802", given.getString("brand_id"));
        AppRun.waitUntil("picked up", () -> "已领取".equals(text(coupon, R.id.stateButton)));
        // The coupon layout is closed so that the checkout button underneath can take the tap.
        AppRun.click(AppRun.find(main.getWindow().getDecorView(), GetBrandCouponLayout.class::isInstance).findViewById(R.id.closeButton));

        AppRun.click(main.findViewById(R.id.jp_shoppingbag_bottom_gopay));
        // AppRun.follow checks that checkout starts the order confirm screen.
        AppRun.follow(JPNewOrderConfirmActivity.class);
    }

    /** Chooses a colour and a size in the detail's SKU panel and taps the bag button. */
    static void addToBag(JPTemaiDetailActivity detail, String colour, String size) {
        // DetailScreens.option throws an AssertionError when no button carries the given text, so
        // a wrong colour or size fails here.
        AppRun.click(DetailScreens.option(detail, R.id.rg_color, colour));
        AppRun.click(DetailScreens.option(detail, R.id.rg_size, size));
        AppRun.click(detail.findViewById(R.id.temai_detail_goodsStatus));
        // Gives the add request and its toast 1500 ms before the caller checks the result.
        AppRun.idle(1500);
    }

    /**
     * Searches the whole window, so views inside dialogs or other roots need the View overload.
     */
    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        View view = root.findViewById(id);
        // Returns null when the id is absent; any view found is cast to TextView.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** The bag's line of the given colour. */
    static View line(Activity bag, String colour) {
        // Matches on the colour in the labels text alone, and returns null when no bag line
        // carries that colour.
        return AppRun.find(bag.getWindow().getDecorView(),
                view -> view instanceof SellShoppingBagItemView && text(view, R.id.jp_shoppingbag_lables).contains(colour));
    }
}
