/*
 * Opens goods through a pifa link of route 22, launched through JPWelcomeActivity. The goods cover
 * a coming sale with its reminder, an ended sale, an unknown id and a goods with brand coupons.
 * The route and row helpers are shared by the four cases. Later cases rely on the login made at
 * the start and on the Store goods edited in between.
 */
package com.pelvolin.haohuo.sell;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.basic.JPWelcomeActivity;
import com.pelvolin.standin.Store;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.pelvolin.haohuo.sell.BagTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The detail through route 22 follows the goods' sale: a coming sale offers its start reminder, an ended one
 * shows so, an unknown goods shows the empty page; and the brand's coupons are picked up from it while any
 * are left.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailRulesTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void theDetailFollowsTheSaleAndHandsOutTheBrandsCoupons() throws Exception {
        Store.User user = AppRun.account("13800000005", "abc123");
        // A second account already holds coupon 9803 before the coupon sheet opens, where one
        // coupon then shows as 已领完.
        Store.addUser("13800000006").coupons.add(new JSONObject().put("coupon_id", "9803"));
        JPMainActivity main = AppRun.toMain();
        // The reminder and the coupon pickup both need this login, which lasts for all the routes
        // below.
        AppRun.login(main, "13800000005", "abc123");

        JPTemaiDetailActivity coming = route("1006");
        AppRun.waitUntil("the coming sale", () -> AppRun.screenText(coming).contains("设置开抢提醒"));
        assertTrue(AppRun.screenText(coming).contains("开抢"));
        AppRun.click(coming.findViewById(R.id.tb_yg_statue));
        AppRun.waitUntil("the reminder", () -> "已收藏，开抢前10分钟提醒你".equals(text(coming, R.id.tb_yg_statue)));
        // Setting the reminder also stores goods 1006 among the user's favourite goods on the
        // server.
        assertTrue(user.favouriteGoods.contains("1006"));
        AppRun.back();

        // A negative end_in makes goods 1002 a sale that has already ended.
        Store.goods("1002").put("end_in", -60);
        JPTemaiDetailActivity ended = route("1002");
        AppRun.waitUntil("the ended sale", () -> ended.findViewById(R.id.jp_temai_endtime).getVisibility() == View.VISIBLE);
        // An ended sale hides the SKU panel and shows 已结束 on the bottom bar.
        assertEquals(View.GONE, ended.findViewById(R.id.vs_sku_content).getVisibility());
        AppRun.waitUntil("the bar", () -> "已结束".equals(text(ended, R.id.temai_detail_goodsStatus)));
        AppRun.back();

        JPTemaiDetailActivity unknown = route("9999");
        AppRun.waitUntil("the empty page", () -> AppRun.screenText(unknown).contains("商品不存在或已下架"));
        AppRun.back();

        JPTemaiDetailActivity detail = route("1001");
        AppRun.waitUntil("the coupons", () -> detail.findViewById(R.id.temai_pickup_coupons).getVisibility() == View.VISIBLE);
        AppRun.click(detail.findViewById(R.id.temai_pickup_coupons));
        // The coupon sheet is a dialog, so its rows are searched under the latest dialog's decor
        // view.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Lets the sheet's coupon rows load before they are searched.
        AppRun.idle(300);
        View gone = row(sheet, "满299元减30元");
        assertEquals("已领完", text(gone, R.id.pickup_coupons_pickup));
        AppRun.click(row(sheet, "满99元减10元").findViewById(R.id.pickup_coupons_pickup));
        AppRun.waitUntil("the coupon", () -> "已领取".equals(text(row(sheet, "满99元减10元"), R.id.pickup_coupons_pickup)));
        // The only coupon granted is 9802, the 满99元减10元 row.
        assertEquals("9802", user.coupons.get(0).getString("coupon_id"));
        assertEquals(1, user.coupons.size());
    }

    /** Opens a goods the way a pifa link does (route 22), through the launcher activity. */
    private static JPTemaiDetailActivity route(String goodsId) {
        // The intent is sent to the launcher activity, which reads type=22 and content as the
        // goods id and then opens the detail.
        AppRun.open(new Intent(Intent.ACTION_VIEW, Uri.parse("pifa://pelvolin?type=22&content=" + goodsId))
                .setClass(RuntimeEnvironment.getApplication(), JPWelcomeActivity.class));
        return AppRun.follow(JPTemaiDetailActivity.class);
    }

    private static View row(View sheet, String rule) {
        View info = AppRun.find(sheet, rule);
        // The rule text sits two levels below the row that holds the pickup button.
        return (View) info.getParent().getParent();
    }
}
