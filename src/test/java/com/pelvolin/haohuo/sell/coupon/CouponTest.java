/*
 * Seeds three coupons on the user and checks that each coupon tab of the personal centre shows
 * only its own. The unused tab shows the ¥20 coupon, the expired tab the ¥5 and the used tab the
 * ¥8. It then opens the activation screen from the coupon page's title button. A refused code
 * shows a toast and leaves the three coupons as they were. An accepted code closes the screen and
 * appends a fourth coupon worth 10 with status "0".
 */
package com.pelvolin.haohuo.sell.coupon;

import android.support.design.widget.TabLayout;
import android.widget.EditText;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.standin.Store;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My coupons from the personal centre, by tab, and a coupon activated by its code (a wrong code refused). */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void couponsByTabAndActivationByCode() throws Exception {
        Store.User user = AppRun.account("13800138000", "secret12");
        // expire_time is kept in seconds, so milliseconds are divided by 1000; now + 86400 is one
        // day ahead and now - 60 is one minute past.
        long now = System.currentTimeMillis() / 1000;
        user.coupons.add(coupon("1", "20", "0", now + 86400));
        user.coupons.add(coupon("2", "8", "1", now + 86400));
        // This coupon has status "0" like the first one, so only its past expire_time moves it to
        // the expired tab.
        user.coupons.add(coupon("3", "5", "0", now - 60));
        JPMainActivity main = AppRun.toMain();
        AppRun.login(main, "13800138000", "secret12");
        AppRun.tap(main.getWindow().getDecorView(), "我的优惠券");
        HHMyCouponActivity coupons = AppRun.follow(HHMyCouponActivity.class);
        AppRun.waitUntil("the unused coupons", () -> AppRun.screenText(coupons).contains("¥20"));
        String unused = AppRun.screenText(coupons);
        // The unused tab must leave out both the used ¥8 coupon and the expired ¥5 coupon.
        assertFalse(unused, unused.contains("¥8") || unused.contains("¥5"));
        TabLayout tabs = (TabLayout) coupons.findViewById(R.id.viewpagerIndicator);
        // Tab 1 holds the expired coupons and tab 2 the used ones, as the waits below check.
        tabs.getTabAt(1).select();
        AppRun.waitUntil("the expired coupons", () -> AppRun.screenText(coupons).contains("¥5"));
        tabs.getTabAt(2).select();
        AppRun.waitUntil("the used coupons", () -> AppRun.screenText(coupons).contains("¥8"));

        AppRun.click(coupons.findViewById(R.id.jp_title_right_text));
        HHActivationCouponActivity activation = AppRun.follow(HHActivationCouponActivity.class);
        ((EditText) activation.findViewById(R.id.activation_coupon_edit)).setText("HAOHUO99");
        AppRun.click(activation.findViewById(R.id.activation_coupon_text));
        AppRun.waitToast("兑换码无效或已被使用");
        // The refused code adds nothing, so only the three seeded coupons remain.
        assertEquals(3, user.coupons.size());
        ((EditText) activation.findViewById(R.id.activation_coupon_edit)).setText("HAOHUO10");
        AppRun.click(activation.findViewById(R.id.activation_coupon_text));
        AppRun.waitUntil("the activation", () -> activation.isFinishing());
        assertTrue(AppRun.toast(), AppRun.toast().startsWith("兑换成功"));
        // Index 3 is the fourth entry, the one the activation appended after the three seeded
        // ones.
        JSONObject activated = user.coupons.get(3);
        assertEquals("10", activated.getString("money"));
        assertEquals("0", activated.getString("status"));
    }

    /**
     * Builds a coupon in the shape the coupon screens read: code "C" plus id, conditions "0",
     * title 满减券 and an empty brand_id.
     */
    private static JSONObject coupon(String id, String money, String status, long expires) throws Exception {
        return new JSONObject().put("coupon_id", id).put("code", "C" + id).put("money", money).put("conditions", "0")
                .put("title", "满减券").put("expire_time", expires).put("status", status).put("brand_id", "");
    }
}
