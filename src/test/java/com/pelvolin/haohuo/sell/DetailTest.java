package com.pelvolin.haohuo.sell;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.view.photoview.PhotoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.pelvolin.haohuo.sell.DetailScreens.openFromHome;
import static com.pelvolin.haohuo.sell.DetailScreens.option;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The goods detail, opened from a cell of the home list: pictures and the gallery, price, the limited-time
 * sale, the SKU panel and the bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void aGoodsOfTheHomeListShowsItsPicturesSaleAndSkus() {
        JPTemaiDetailActivity detail = openFromHome(AppRun.toMain(), "1001");
        String screen = AppRun.screenText(detail);
        assertTrue(screen, screen.contains("纯棉碎花连衣裙 | 69.00"));
        assertTrue(screen, screen.contains("1/3 |"));
        assertTrue(screen, screen.contains("限时特卖") && screen.contains("结束"));
        assertTrue(screen, screen.contains("米白 | 藏青 | 尺码 | S | M | L"));
        assertTrue(screen, screen.contains("联系店主") && screen.contains("加入购物袋") && screen.contains("领取优惠券"));

        // Nothing chosen yet: the bag button asks for colour and size.
        AppRun.click(detail.findViewById(R.id.temai_detail_goodsStatus));
        assertEquals("请选择颜色和尺码", AppRun.toast());
        // 藏青 in L is sold out: it can't be chosen.
        AppRun.click(option(detail, R.id.rg_color, "藏青"));
        View soldOut = option(detail, R.id.rg_size, "L");
        AppRun.click(soldOut);
        assertFalse(((RadioButton) soldOut).isChecked());
        ShadowDialog.getLatestDialog().dismiss();
        AppRun.click(option(detail, R.id.rg_size, "M"));
        assertTrue(((RadioButton) option(detail, R.id.rg_size, "M")).isChecked());

        // The pictures open in the gallery, one PhotoView a page.
        AppRun.click(((ViewGroup) detail.findViewById(R.id.jp_temaidetail_pager)).getChildAt(0));
        JPTemaiDetailGalleryActivity gallery = AppRun.follow(JPTemaiDetailGalleryActivity.class);
        AppRun.idle(300);
        assertEquals(3, ((android.support.v4.view.ViewPager) gallery.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(3, ((ViewGroup) gallery.findViewById(R.id.indicator)).getChildCount());
        assertTrue(AppRun.find(gallery.getWindow().getDecorView(), PhotoView.class::isInstance) != null);
    }
}
