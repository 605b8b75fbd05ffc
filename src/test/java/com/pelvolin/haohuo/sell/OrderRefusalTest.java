/*
 * Drives checkout for a user with no saved address, in two phases that share one Store.User object
 * with the server. In the first phase, tapping pay with no address opens a dialog that leads to
 * the address form. The filled form, once saved, puts the new address into the confirm preview and
 * creates no order. In the second phase, the user's addresses are cleared on the server while the
 * preview still shows one. Tapping pay again is then refused with a toast, the pay button is
 * hidden, no order exists and the bag keeps its single item.
 */
package com.pelvolin.haohuo.sell;

import android.widget.EditText;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.JPMallDeliverAddressActivity;
import com.pelvolin.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * An order needs an address: with none, the pay button asks for one and the new address goes into the preview;
 * one deleted meanwhile, the server refuses the order (2104), its reason shows and the pay button goes.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRefusalTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void anOrderWithoutAnAddressIsAskedForOneAndRefusedWhenItIsGone() throws Exception {
        Store.User user = AppRun.account("13800138000", "secret12");
        // toConfirm puts one of sku 100111 in the bag, logs in and stops once the preview shows;
        // with no address, the no-address view is what it shows.
        JPNewOrderConfirmActivity confirm = Shop.toConfirm(user, "100111");
        assertTrue(confirm.findViewById(R.id.orderconfirm_address_none).isShown());
        AppRun.click(confirm.findViewById(R.id.jp_orderconfirm_gopay));
        // The dialog's "去填写" button is what leads on to the address form followed next.
        AppRun.tapInDialog("去填写");
        JPMallDeliverAddressActivity form = AppRun.follow(JPMallDeliverAddressActivity.class);
        ((EditText) form.findViewById(R.id.deliver_name_text)).setText("孙八");
        ((EditText) form.findViewById(R.id.deliver_tel_text)).setText("13500005555");
        ((EditText) form.findViewById(R.id.deliver_addr_text)).setText("天河路385号");
        // The region is picked through one dialog per level: province, then city, then district.
        Shop.pickRegion(form, "广东省", "广州市", "天河区");
        AppRun.click(form.findViewById(R.id.jp_title_right_text));
        // The preview joins province, city, district and street with no separators, so the check
        // looks for that joined string.
        AppRun.waitUntil("the preview with the new address", () -> AppRun.screenText(confirm).contains("广东省广州市天河区天河路385号"));
        // Saving the address only refreshes the preview; placing an order needs another tap on
        // pay.
        assertTrue(user.orders.isEmpty());

        // Clearing the server's addresses leaves the screen still showing the one it fetched.
        user.addresses.clear();
        AppRun.click(confirm.findViewById(R.id.jp_orderconfirm_gopay));
        AppRun.waitToast("收货地址不存在，请重新选择收货地址");
        assertFalse(confirm.findViewById(R.id.jp_orderconfirm_gopay).isShown());
        assertTrue(user.orders.isEmpty());
        // After the refusal, the bag still holds the one unit of 100111 that toConfirm put there.
        assertEquals(1, user.bag.size());
    }
}
