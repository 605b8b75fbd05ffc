package com.pelvolin.haohuo.sell;

import android.view.View;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.goods.JPRemindFlowActivty;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.bean.RemindPushBean;
import com.pelvolin.haohuo.sell.net.TemailDetailNet;
import com.pelvolin.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.pelvolin.haohuo.sell.DetailScreens.openFromHome;
import static com.pelvolin.haohuo.sell.DetailScreens.option;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A sold-out size is remembered for a reminder from the SKU panel; once it is back in stock the reminder's
 * screen (JPRemindFlowActivty, reached through its manifest entry) puts it into the bag.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void aSoldOutSizeIsRemindedAndBoughtWhenBackInStock() {
        Store.User user = AppRun.account("13800000003", "abc123");
        JPMainActivity main = DetailScreens.home("13800000003", "abc123");
        JPTemaiDetailActivity detail = openFromHome(main, "1001");
        AppRun.click(option(detail, R.id.rg_color, "藏青"));
        AppRun.click(option(detail, R.id.rg_size, "L"));
        AppRun.tapInDialog("提醒我");
        AppRun.waitUntil("the reminder set", () -> !option(detail, R.id.rg_size, "L").isEnabled());
        AppRun.back();

        // The detail opened again knows the reminder from the server.
        JPTemaiDetailActivity again = openFromHome(main, "1001");
        AppRun.click(option(again, R.id.rg_color, "藏青"));
        View size = option(again, R.id.rg_size, "L");
        assertFalse(size.isEnabled());
        AppRun.back();

        // Still sold out: the reminder's screen can't add it.
        openRemindScreen();
        JPRemindFlowActivty flow = AppRun.follow(JPRemindFlowActivty.class);
        AppRun.click(flow.findViewById(R.id.goodsremind_flow_right_btn));
        AppRun.waitUntil("the refusal", () -> flow.isFinishing());
        assertFalse(user.bag.containsKey("100123"));

        Store.stock.put("100123", 2);
        openRemindScreen();
        JPRemindFlowActivty back = AppRun.follow(JPRemindFlowActivty.class);
        assertTrue(AppRun.screenText(back).contains("藏青/L 到货了"));
        AppRun.click(back.findViewById(R.id.goodsremind_flow_right_btn));
        AppRun.waitUntil("the bag", () -> user.bag.containsKey("100123") && "已加入购物袋".equals(AppRun.toast()));
    }

    /** What a back-in-stock message opens: the reminder's offer for 藏青/L, fetched by the app's own net. */
    private static void openRemindScreen() {
        MapBean offer = TemailDetailNet.requestGoodsRemindData("1001", "100123");
        JPRemindFlowActivty.startActivity(RuntimeEnvironment.getApplication(), (RemindPushBean) offer.get("data"));
    }
}
