/*
 * Drives the app through one long scenario against a freshly reset server: a logged-out add to the
 * bag that leads to the login screen, a bag hold that runs out, a stock limit, and a sold-out line
 * at checkout. The test reads and rewrites the Store user's bag and the Store stock between steps.
 * Each section starts from the bag the one before left behind, so the sections must keep their
 * order. bagTime and openBag are the helpers the sections share.
 */
package com.pelvolin.haohuo.sell;

import android.view.View;
import android.widget.EditText;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.JPUserLoginActivity;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.sell.shoppingbag.gui.HHShoppingBagActivity;
import com.pelvolin.haohuo.sell.shoppingbag.manager.ShoppingBagManager;
import com.pelvolin.standin.DetailApi;
import com.pelvolin.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.pelvolin.haohuo.sell.BagTest.line;
import static com.pelvolin.haohuo.sell.BagTest.text;
import static com.pelvolin.haohuo.sell.DetailScreens.openFromHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The bag's rules: adding first asks for a login and then goes on; the bag's count-down reaching zero empties
 * it; counts stop at the stock; goods sold out since are removed before checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class BagRulesTest {

    @Before
    public void server() throws Exception {
        // Each test starts from a reset server, so the bag, stock and bagHold changes below start
        // from a known state.
        AppRun.freshServer();
    }

    @Test
    public void loginCountDownStockAndSoldOutGoods() {
        // The account has to exist on the server before the login form submits it; the app itself
        // starts logged out, because AppRun.toMain logs nobody in.
        Store.User user = AppRun.account("13800000004", "abc123");
        // A hold of 4000 ms lets the count-down reach zero while the test waits; the later 20 * 60
        // * 1000 is twenty minutes.
        DetailApi.bagHold = 4000;
        JPMainActivity main = AppRun.toMain();
        JPTemaiDetailActivity detail = openFromHome(main, "1001");
        BagTest.addToBag(detail, "米白", "M");
        // For a guest the bag button opens the login screen instead of adding, and AppRun.follow
        // returns that screen.
        JPUserLoginActivity login = AppRun.follow(JPUserLoginActivity.class);
        ((EditText) login.findViewById(R.id.login_inputAccount)).setText("13800000004");
        ((EditText) login.findViewById(R.id.login_inputPass)).setText("abc123");
        AppRun.click(login.findViewById(R.id.login_submit));
        // After the login the pending add goes on by itself; key "100112" is the 米白 M line chosen
        // above.
        AppRun.waitUntil("the add after the login", () -> user.bag.containsKey("100112"));
        // Taken after the add has landed, so it is no earlier than the end of a 4000 ms hold that
        // started at the add.
        long emptied = System.currentTimeMillis() + 4000;
        // "00:0" means under ten seconds are left, which shows the short hold reached the detail's
        // timer.
        AppRun.waitUntil("the bag's time", () -> bagTime(detail).startsWith("00:0"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.stockCarRedTips).getVisibility());

        // The count-down reaches zero: the bag is empty, on the screen and on the server.
        AppRun.waitUntil("the end of the count-down", () -> main.findViewById(R.id.stockCarRedTips).getVisibility() == View.GONE);
        // The manager singleton's SKU count drops to zero with the expiry, in step with the hidden
        // red tip.
        assertEquals(0, ShoppingBagManager.getInstance().getmJpGoodsSkuIncrease().getCart_sku());
        assertEquals(View.GONE, detail.findViewById(R.id.jp_shoppingbag_num).getVisibility());
        // bagTime gives "" both when the timer is absent and when it was taken off its parent.
        assertEquals("", bagTime(detail));
        // Waits on the wall clock past emptied so that the server has dropped the bag before the
        // bag screen loads it.
        AppRun.waitUntil("the server's time", () -> System.currentTimeMillis() > emptied);
        AppRun.click(detail.findViewById(R.id.jp_shoppingbag_ly));
        HHShoppingBagActivity bag = AppRun.follow(HHShoppingBagActivity.class);
        // The blank-bag button exists only in the bag's empty layout.
        AppRun.waitUntil("the empty bag", () -> bag.findViewById(R.id.jp_shoppingbag_head_blank_goBtn) != null);
        assertTrue(user.bag.isEmpty());
        AppRun.back();

        // One left: the count can't go past it.
        DetailApi.bagHold = 20 * 60 * 1000;
        // No new colour or size is picked, so the choices kept from the first add send 100112
        // again.
        AppRun.click(detail.findViewById(R.id.temai_detail_goodsStatus));
        AppRun.waitUntil("the goods in the bag", () -> user.bag.containsKey("100112"));
        // Stock set to 1 after the add, so the bag already holds the last piece.
        Store.stock.put("100112", 1);
        HHShoppingBagActivity full = openBag(detail);
        AppRun.click(line(full, "米白").findViewById(R.id.jp_shoppingbag_sku_up));
        // Pressing up past the stock brings the 库存不足 toast; the up button is then disabled, and
        // the server count stays at 1.
        AppRun.waitToast("库存不足");
        assertFalse(line(full, "米白").findViewById(R.id.jp_shoppingbag_sku_up).isEnabled());
        assertEquals(1, (int) user.bag.get("100112"));
        AppRun.back();

        // Sold out since: checkout lists it and takes it out of the bag.
        Store.stock.put("100112", 0);
        HHShoppingBagActivity soldOut = openBag(detail);
        assertEquals("已抢光", text(line(soldOut, "米白"), R.id.skuStatusTextView));
        AppRun.click(soldOut.findViewById(R.id.jp_shoppingbag_bottom_gopay));
        // The checkout dialog's 移除失效商品 button takes the sold-out line out of the server's bag.
        AppRun.tapInDialog("移除失效商品");
        AppRun.waitUntil("the sold-out goods out of the bag", () -> user.bag.isEmpty());
    }

    /**
     * Checking the parent as well as the lookup lets callers compare with "" whether the bar hides
     * the timer or detaches it.
     */
    private static String bagTime(JPTemaiDetailActivity detail) {
        View time = detail.findViewById(R.id.temai_bottom_shoppingbagtime_id);
        return time == null || time.getParent() == null ? "" : text(detail, R.id.temai_bottom_shoppingbagtime_id);
    }

    /**
     * Returns only once the 米白 line is on screen, because the bag's goods load after the activity
     * starts.
     */
    private static HHShoppingBagActivity openBag(JPTemaiDetailActivity detail) {
        AppRun.click(detail.findViewById(R.id.jp_shoppingbag_ly));
        HHShoppingBagActivity bag = AppRun.follow(HHShoppingBagActivity.class);
        AppRun.waitUntil("the bag's goods", () -> line(bag, "米白") != null);
        return bag;
    }
}
