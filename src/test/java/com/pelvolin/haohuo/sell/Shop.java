package com.pelvolin.haohuo.sell;

import android.app.Activity;
import android.view.View;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.standin.Store;

import org.json.JSONObject;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the checkout tests do on the screens: the way to order confirm, pick a region. */
public final class Shop {

    private Shop() {
    }

    /** What the bag's quick-pay panel showed on the last way to order confirm, or null when it did not show. */
    public static String quickPayShown;

    /**
     * A user with an account, an address and goods in the bag (the server state they built earlier) logs in
     * from the launcher, opens the main screen's bag tab and taps "settle": the order confirm screen, shown.
     */
    public static JPNewOrderConfirmActivity checkout(Store.User user, String... skus) throws Exception {
        user.addresses.add(new JSONObject().put("id", "9001").put("address_id", "9001").put("username", "王五")
                .put("mobile", "13700007777").put("cdcode", "330106").put("province", "浙江省").put("city", "杭州市")
                .put("town", "西湖区").put("addr", "文三路90号").put("postcode", "310000").put("default", "1"));
        JPNewOrderConfirmActivity confirm = toConfirm(user, skus);
        AppRun.waitUntil("the address", () -> AppRun.screenText(confirm).contains("王五"));
        return confirm;
    }

    /** As checkout, for a user who has no address: the order confirm screen once its preview is shown. */
    public static JPNewOrderConfirmActivity toConfirm(Store.User user, String... skus) throws Exception {
        for (String sku : skus) {
            user.bag.put(sku, 1);
        }
        JPMainActivity main = AppRun.toMain();
        AppRun.login(main, user.mobile, user.password);
        AppRun.click(main.findViewById(R.id.stockCar));
        AppRun.waitUntil("the bag", () -> main.findViewById(R.id.jp_shoppingbag_bottom_gopay).isShown());
        AppRun.click(main.findViewById(R.id.jp_shoppingbag_bottom_gopay));
        AppRun.idle(1500);
        View quickPay = main.findViewById(R.id.payButton);
        quickPayShown = quickPay != null && quickPay.isShown() ? AppRun.screenText(quickPay.getRootView()) : null;
        if (quickPayShown != null) {
            // The quick-pay panel (a device with WeChat, a user with an address): "change" leads to order confirm.
            AppRun.click(main.findViewById(R.id.row1));
        }
        JPNewOrderConfirmActivity confirm = AppRun.follow(JPNewOrderConfirmActivity.class);
        AppRun.waitUntil("the order preview", () -> AppRun.screenText(confirm).contains("商品金额"));
        return confirm;
    }

    /** Opens the region picker of an address form and picks the names in its dialogs, one level after another. */
    public static void pickRegion(Activity form, String... names) {
        AppRun.click(form.findViewById(R.id.deliver_area_text));
        for (String name : names) {
            ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            int i = Arrays.asList(dialog.getItems()).indexOf(name);
            assertTrue(name + " in " + Arrays.toString(dialog.getItems()), i >= 0);
            dialog.clickOnItem(i);
            AppRun.idle(100);
        }
    }
}
