package com.pelvolin.haohuo.goods;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.goods.bean.AdapterGoodsBean;
import com.pelvolin.haohuo.goods.bean.JPGoodsBean3;
import com.pelvolin.haohuo.goods.view.customViewPaint.CustomBlockBottom;
import com.pelvolin.haohuo.sell.DetailScreens;
import com.pelvolin.haohuo.sell.JPTemaiDetailActivity;
import com.pelvolin.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Favourites: added and cancelled from a home list cell and from the detail, with the start-time reminder a
 * coming sale schedules, then listed, edited and deleted in the favourites screen with its brands tab.
 */
@RunWith(RobolectricTestRunner.class)
public class FavourTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void favouritesFromListAndDetailAreListedAndDeleted() throws Exception {
        Store.User user = AppRun.account("13800000002", "abc123");
        JPMainActivity main = DetailScreens.home("13800000002", "abc123");

        // 硅胶厨具五件套 goes on sale in two hours: its cell's strip favourites it and sets the reminder.
        AppRun.waitUntil("the coming goods", () -> DetailScreens.scrollTo(main, "1006") && strip(main, "1006") != null);
        AppRun.click(strip(main, "1006"));
        AppRun.waitUntil("the favourite", () -> user.favouriteGoods.contains("1006") && "收藏成功".equals(AppRun.toast()));
        // The sale start from the store is multiplied by 1000 to compare with the alarm's trigger
        // time in milliseconds.
        long start = Store.saleStart(Store.goods("1006")) * 1000;
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // The reminder must fall ten minutes (600,000 ms) before the start: a sale starting at S
        // ms has an alarm at S − 600,000.
        assertTrue(alarms.getScheduledAlarms().stream().anyMatch(alarm -> alarm.triggerAtTime == start - 10 * 60 * 1000));

        // The detail's heart favourites an on-sale goods.
        JPTemaiDetailActivity detail = DetailScreens.openFromHome(main, "1002");
        AppRun.click(detail.findViewById(R.id.temai_collect));
        AppRun.waitUntil("the second favourite", () -> user.favouriteGoods.contains("1002"));
        AppRun.back();

        // The brand favourite goes straight into the store, only to be listed under the brands
        // tab.
        user.favouriteBrands.add("801");
        AppRun.click(main.findViewById(R.id.mine));
        AppRun.tap(main.getWindow().getDecorView(), "我的收藏");
        JPFavorListActivity favourites = AppRun.follow(JPFavorListActivity.class);
        // Both favourite goods are expected in this order, the detail's 1002 first.
        AppRun.waitUntil("the favourite goods", () -> AppRun.screenText(favourites).contains("雪纺长袖连衣裙 ¥89.00 | 硅胶厨具五件套 ¥49.00"));
        AppRun.click(favourites.findViewById(R.id.jp_title_right_text));
        // In edit mode each cell's delete view carries its goods under tag_block_good; the one for
        // 1002 is chosen, then the bottom delete button removes it.
        AppRun.click(AppRun.find(favourites.getWindow().getDecorView(), view -> view.getId() == R.id.del_view
                && "1002".equals(((AdapterGoodsBean) view.getTag(R.id.tag_block_good)).getGoods().getGoods_id())));
        AppRun.click(AppRun.find(favourites.getWindow().getDecorView(), view -> view.getId() == R.id.favor_bottom_del));
        AppRun.waitUntil("the deletion", () -> user.favouriteGoods.equals(Arrays.asList("1006")));
        // The wait ends when 编辑 is on screen again and the deleted goods is gone from the list.
        AppRun.waitUntil("the list without it", () -> AppRun.screenText(favourites).contains("编辑")
                && !AppRun.screenText(favourites).contains("雪纺长袖连衣裙"));

        AppRun.tap(favourites.getWindow().getDecorView(), "品牌");
        AppRun.waitUntil("the favourite brand", () -> AppRun.screenText(favourites).contains("青禾家居"));
        AppRun.back();

        // Tapping the strip again cancels the favourite.
        AppRun.click(main.findViewById(R.id.homePage));
        // Back on the home tab, the cell is scrolled to and its strip looked up afresh before the
        // second click.
        AppRun.waitUntil("the coming goods", () -> DetailScreens.scrollTo(main, "1006") && strip(main, "1006") != null);
        AppRun.click(strip(main, "1006"));
        // Cancelling empties the user's favourite goods, and the toast differs from the one shown
        // on adding.
        AppRun.waitUntil("the cancel", () -> user.favouriteGoods.isEmpty() && "已取消收藏".equals(AppRun.toast()));
    }

    /** The favourite strip painted under a goods cell. */
    static View strip(JPMainActivity main, String goodsId) {
        // Only a CustomBlockBottom that has a click listener counts, and its goods id is read from
        // the JPGoodsBean3 stored under tag_block_good.
        return AppRun.find(main.getWindow().getDecorView(), view -> view instanceof CustomBlockBottom && view.hasOnClickListeners()
                && goodsId.equals(((JPGoodsBean3) view.getTag(R.id.tag_block_good)).getGoods_id()));
    }
}
