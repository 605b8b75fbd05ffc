/*
 * Two tests open the category goods list: one from a cell of the categories tab, the other from
 * the home corner picture that setup points at the 女装 list. Page text is read in screen order:
 * title, 筛选, then the tabs, then goods. The helpers category, tab and filter drive the grid, the
 * horizontal tabs and the price menu, each idling for the reload. last scans the recorded server
 * requests, so a test can check which price parameter a tab's request carried.
 */
package com.pelvolin.haohuo.goods;

import android.view.View;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.goods.bean.SubCategorie;
import com.pelvolin.standin.StandInServer;
import com.pelvolin.standin.StartApi;
import com.pelvolin.standin.Store;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A category's goods: from the categories tab, its sub-category tabs and the price filter; second-level tabs. */
@RunWith(RobolectricTestRunner.class)
public class SortListTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
        // A static value, set per test: type 1 with a catname=women link makes the corner picture
        // open a list titled 女装, which the second test relies on.
        StartApi.homePic = new JSONObject().put("type", 1).put("id", 6).put("title", "女装")
                .put("link", "http://api.mall.example/goods/get/list?catname=women").put("logo", Store.pic("corner-6"));
    }

    @Test
    public void aSubCategoryListsItsGoodsWithItsSiblingsAsTabsAndFiltersThemByPrice() {
        JPMainActivity main = Browse.home();
        AppRun.click(main.findViewById(R.id.cate));
        // The grid is not filled when the tab appears, so the test polls until the 床上用品 cell
        // exists before clicking it.
        AppRun.waitUntil("the categories", () -> category(main.getWindow().getDecorView(), "床上用品") != null);
        AppRun.click(category(main.getWindow().getDecorView(), "床上用品"));
        JPSortListActivity sort = AppRun.follow(JPSortListActivity.class);
        AppRun.waitUntil("the list", () -> AppRun.pageText(sort).contains("全棉四件套 ¥159.00 | 夏凉被 ¥79.00"));
        // The clicked sub-category's siblings become tabs, the clicked one first, after the title
        // and the 筛选 button.
        assertTrue(AppRun.pageText(sort), AppRun.pageText(sort).startsWith("床上用品 | 筛选 | 床上用品 | 厨房用品 |"));

        tab(sort, "厨房用品");
        AppRun.waitUntil("the sibling's goods", () -> AppRun.pageText(sort).contains("不粘锅炒锅 ¥99.00 | 硅胶厨具五件套 ¥49.00"));

        filter(sort, "50元以下");
        AppRun.waitUntil("the filtered goods", () -> !AppRun.pageText(sort).contains("不粘锅炒锅"));
        assertTrue(AppRun.pageText(sort).contains("硅胶厨具五件套 ¥49.00"));
        // Choosing 50元以下 sends fitperson=1 with the kitchen request, leaving only the 49.00 set.
        assertEquals("1", last("kitchen").param("fitperson"));

        // The filter holds for the tab shown again: no bedding is that cheap.
        tab(sort, "床上用品");
        AppRun.waitUntil("the empty layer", () -> AppRun.pageText(sort).contains("暂无商品"));
        // Switching tabs re-requests bedding with the same fitperson=1, which is why the filter
        // still holds and the list is empty.
        assertEquals("1", last("bedding").param("fitperson"));
        filter(sort, "全部");
        AppRun.waitUntil("every goods again", () -> AppRun.pageText(sort).contains("全棉四件套 ¥159.00 | 夏凉被 ¥79.00"));
    }

    @Test
    public void aTopCategoryShowsTheOtherCategoriesWithTheirSubCategoriesAsSecondLevelTabs() {
        JPMainActivity main = Browse.home();
        AppRun.click(main.findViewById(R.id.jp_main_home_pic));
        JPSortListActivity sort = AppRun.follow(JPSortListActivity.class);
        AppRun.waitUntil("the list", () -> AppRun.pageText(sort).contains("条纹短袖T恤 ¥39.00"));
        // From a top category the tabs are the other top categories, with 女装 first.
        assertTrue(AppRun.pageText(sort), AppRun.pageText(sort).startsWith("女装 | 筛选 | 女装 | 家居 | 美食 |"));
        assertTrue(AppRun.pageText(sort).contains("纯棉碎花连衣裙 ¥69.00 | 雪纺长袖连衣裙 ¥89.00 | 宽松圆领T恤 ¥29.90"));
        // The first tab shows its own sub-categories too.
        assertTrue(AppRun.pageText(sort), AppRun.pageText(sort).contains("| 连衣裙 | T恤 |"));

        tab(sort, "家居");
        AppRun.waitUntil("the category's goods", () -> AppRun.pageText(sort).contains(
                "不粘锅炒锅 ¥99.00 | 硅胶厨具五件套 ¥49.00 | 全棉四件套 ¥159.00 | 夏凉被 ¥79.00"));
        assertTrue(AppRun.pageText(sort), AppRun.pageText(sort).contains("厨房用品 | 床上用品"));
        // The second-level tab 床上用品 narrows the 家居 list to its own goods.
        AppRun.click(AppRun.find(sort.getWindow().getDecorView(), "床上用品"));
        AppRun.waitUntil("the sub-category's goods", () -> !AppRun.pageText(sort).contains("不粘锅炒锅"));
        assertTrue(AppRun.pageText(sort).contains("全棉四件套 ¥159.00 | 夏凉被 ¥79.00"));
    }

    /** The cell of the categories grid that opens the sub-category (it shows only a picture). */
    private static View category(View root, String title) {
        return AppRun.find(root, view -> view.getTag(R.id.tag_0) instanceof SubCategorie
                && title.equals(((SubCategorie) view.getTag(R.id.tag_0)).title));
    }

    private static void tab(JPSortListActivity sort, String title) {
        // The found text is a label inside the tab, so its parent (the tab itself) is what gets
        // clicked.
        AppRun.click((View) AppRun.find(sort.findViewById(R.id.jp_horizontal_scrollview), title).getParent());
        AppRun.idle(500);
    }

    private static void filter(JPSortListActivity sort, String choice) {
        AppRun.click(sort.findViewById(R.id.jp_title_right_text));
        // The price menu is looked up in the top window, not in the activity's own views.
        Browse.tap(AppRun.find(Browse.topWindow(), choice));
        AppRun.idle(1000);
    }

    /**
     * Returns null if no recorded request has that catname, and the caller's param call would then
     * fail.
     */
    private static StandInServer.Request last(String catname) {
        StandInServer.Request last = null;
        // Requests are visited in recorded order and each match overwrites the last, so the most
        // recent one is kept.
        for (StandInServer.Request request : StandInServer.requests()) {
            // Calling equals on the argument means a request without a catname never throws.
            if (catname.equals(request.param("catname"))) {
                last = request;
            }
        }
        return last;
    }
}
