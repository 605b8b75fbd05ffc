/*
 * Walks a protected login through the other identity checks, using one seeded address and one
 * finished order. A name unlike the stored consignee is refused. A wrong picture loads a second
 * set, and the ordered one then completes the login.
 */
package com.pelvolin.haohuo.account;

import android.widget.GridView;
import android.widget.ListView;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.goods.JPOrderCheckActivity;
import com.pelvolin.standin.AccountApi;
import com.pelvolin.standin.Store;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IdentityOtherWaysTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    /**
     * "Other ways" of the identity check: a consignee name the account never used is refused; among the
     * pictures, one the user never ordered reloads them (2012), the ordered goods completes the login.
     */
    @Test
    public void theConsigneeNameOrAnOrderedGoodsPictureProveTheIdentity() throws Exception {
        Store.User user = AppRun.account("13800138000", "first123");
        AccountApi.profile(user.uid).protect = true;
        // The stored consignee name is what the name check compares against; the test types a
        // different name.
        user.addresses.add(new JSONObject().put("address_id", "1").put("username", "王小丽").put("mobile", "13800138000"));
        // The order holds the goods whose id sorts first as a string (for example, "10" sorts
        // before "9"); the second round of pictures takes position 0 as that goods.
        String first = Store.goods().get(0).getString("goods_id");
        for (JSONObject goods : Store.goods()) {
            first = goods.getString("goods_id").compareTo(first) < 0 ? goods.getString("goods_id") : first;
        }
        user.orders.add(new JSONObject().put("order_no", "A1").put("status", "5")
                .put("goods", new JSONArray().put(new JSONObject().put("goods_id", first))));
        JPMainActivity main = AppRun.toMain();
        JPUserLoginActivity login = AppRun.loginForm(main);
        AppRun.submitLogin(login, "13800138000", "first123");
        AppRun.tap(Screens.dialog("为了您的账号安全，请先完成身份验证"), "确认");
        JPUserRegisterValidateActivity validate = AppRun.follow(JPUserRegisterValidateActivity.class);
        AppRun.click(validate.findViewById(R.id.register_validate_bottom_tip));

        JPSelectIdentityActivity select = AppRun.follow(JPSelectIdentityActivity.class);
        // Both conditions are needed: the request count shows the ways were asked for exactly
        // once, and the hidden loading view shows the list has been filled.
        AppRun.waitUntil("the ways", () -> AppRun.asked("login/getdevmode") == 1 && !select.findViewById(R.id.loading).isShown());
        pick(select, 1);
        JPNameCheckActivity name = AppRun.follow(JPNameCheckActivity.class);
        Screens.type(name, R.id.name_check, "李四");
        Screens.clickForToast(name.findViewById(R.id.name_check_submit), "收货人姓名不正确");
        AppRun.click(name.findViewById(R.id.name_check_way));

        AppRun.waitUntil("the ways again", () -> AppRun.top() == select);
        pick(select, 2);
        JPOrderCheckActivity order = AppRun.follow(JPOrderCheckActivity.class);
        GridView pictures = (GridView) order.findViewById(R.id.order_picture_gv);
        AppRun.waitUntil("the pictures", () -> pictures.getAdapter() != null);
        // Position 1 is submitted as a goods that was never ordered, which must bring a second
        // picture request instead of a login.
        choose(pictures, 1);
        AppRun.click(order.findViewById(R.id.order_picture_submit));
        AppRun.waitUntil("the pictures again", () -> AppRun.asked("login/getauthimages") == 2);
        // The grid is read afresh after the reload, and position 0 of the new set must be the
        // ordered goods.
        choose((GridView) order.findViewById(R.id.order_picture_gv), 0);
        AppRun.click(order.findViewById(R.id.order_picture_submit));

        AppRun.waitUntil("the login", () -> JPAPP.isLogin);
        assertEquals(user.sign, JPAPP.sign);
        AppRun.waitUntil("the personal centre", () -> AppRun.top() == main);
    }

    private static void pick(JPSelectIdentityActivity select, int way) {
        ListView ways = (ListView) select.findViewById(R.id.jp_identify_list);
        // Passing a view built by the adapter to performItemClick fires the list's item listener
        // as a tap would; the idle gives the next screen time to start.
        ways.performItemClick(ways.getAdapter().getView(way, null, ways), way, way);
        AppRun.idle(300);
    }

    private static void choose(GridView pictures, int position) {
        // The loading view is looked up from the grid's root view, so it is the one on the picture
        // screen.
        AppRun.waitUntil("the pictures shown", () -> !pictures.getRootView().findViewById(R.id.loading).isShown());
        AppRun.click(pictures.getAdapter().getView(position, null, pictures).findViewById(R.id.order_pic_item_ll));
    }
}
