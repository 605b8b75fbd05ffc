/*
 * One test walks a goods page: sharing it by SMS, then contacting its shop, which first demands a
 * login. It then follows a deep link into a brand hall the server does not have. Setup registers
 * the account whose phone and password the login step submits. Dialog contents are read through
 * the text helper, and each started intent is taken with nextStarted.
 */
package com.pelvolin.haohuo.goods;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.JPUserLoginActivity;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.basic.JPWelcomeActivity;
import com.pelvolin.haohuo.sell.JPTemaiDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Sharing a goods by SMS (no WeChat installed) and contacting its shop from the goods' page; sharing the app
 * from a brand hall that has nothing to show.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
        AppRun.account("13800000041", "share123");
    }

    @Test
    public void aGoodsIsSharedBySmsItsShopContactedAndTheAppSharedWhereThereIsNothingElse() throws Exception {
        JPMainActivity main = Browse.home();
        // Goods 1005 is picked from the home list by its id, and its detail screen becomes the one
        // under test.
        AppRun.click(Browse.goods(main.findViewById(R.id.jp_list), "1005"));
        JPTemaiDetailActivity detail = AppRun.follow(JPTemaiDetailActivity.class);
        AppRun.waitUntil("the goods", () -> AppRun.screenText(detail).contains("不粘锅炒锅"));

        AppRun.click(detail.findViewById(R.id.temai_detail_sharebtn));
        View panel = Browse.topWindow();
        assertFalse(AppRun.pageText(panel).contains("微信"));
        Browse.tap(AppRun.find(panel, "短信"));
        Intent sms = AppRun.nextStarted();
        // The SMS intent has no recipient ("smsto:" only) and carries the text in sms_body.
        assertEquals(Uri.parse("smsto:"), sms.getData());
        // The body holds the price 99.00, the goods id wrapped in #$# markers, and a link ending
        // in the same id 1005.
        assertEquals("好货价99.00元，复制#$#1005#$#打开好货即可查看 http://hh.shop.example/goods/1005", sms.getStringExtra("sms_body"));

        // Contacting the shop needs a login; then its QQ is copied, its phone dialled.
        AppRun.click(detail.findViewById(R.id.contact_shopkeeper));
        JPUserLoginActivity login = AppRun.follow(JPUserLoginActivity.class);
        AppRun.submitLogin(login, "13800000041", "share123");
        // Waiting for both the login flag and the detail screen back on top means the next tap
        // reaches the contact dialog, not the login again.
        AppRun.waitUntil("the login", () -> JPAPP.isLogin && AppRun.top() == detail);
        AppRun.click(detail.findViewById(R.id.contact_shopkeeper));
        // The most recently shown dialog is the contact one just opened.
        Dialog contact = ShadowDialog.getLatestDialog();
        assertEquals("4000123501", text(contact, R.id.telPhone));
        assertEquals("800100501", text(contact, R.id.qq));
        AppRun.click(contact.findViewById(R.id.copy));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800100501", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", AppRun.toast());
        // Copying closes the dialog, so the next tap opens it again for the call button.
        assertFalse(contact.isShowing());
        AppRun.click(detail.findViewById(R.id.contact_shopkeeper));
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.call));
        Intent dial = AppRun.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with the shown phone as a tel: URI only opens the dialler; nothing is
        // called.
        assertEquals(Uri.parse("tel:4000123501"), dial.getData());
        AppRun.back();

        // A link (sent as a message, say) to a brand hall the server no longer has: the hall is empty and
        // shares the app.
        AppRun.open(new Intent(Intent.ACTION_VIEW, Uri.parse("pifa://pelvolin?type=23&content=899"))
                .setClass(RuntimeEnvironment.getApplication(), JPWelcomeActivity.class));
        // The link goes through the welcome screen, and 2.5 seconds of idling lets it hand over to
        // the brand hall (type 23, content 899).
        AppRun.idle(2500);
        JPBrandListActivity brand = AppRun.follow(JPBrandListActivity.class);
        AppRun.waitUntil("the empty hall", () -> AppRun.pageText(brand).contains("该品牌已下架"));
        // With no goods, the title bar's right button shares the app instead, through the same
        // share panel.
        AppRun.click(brand.findViewById(R.id.jp_title_rightLy));
        Browse.tap(AppRun.find(Browse.topWindow(), "短信"));
        assertEquals("品牌特卖，每日上新，快来和我一起逛好货吧 http://hh.shop.example/landing/app_000001",
                AppRun.nextStarted().getStringExtra("sms_body"));
    }

    /**
     * Fails with a cast or null error if the id is not a TextView in that dialog.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
