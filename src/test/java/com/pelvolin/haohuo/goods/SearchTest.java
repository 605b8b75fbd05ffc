/*
 * Exercises the search screen reached from the home header. openSearch taps the header, takes the
 * new activity and its edit field into the shared fields, and waits for the hot keywords.
 * searchFor needs those fields set first: it taps the close icon, types, presses search and idles
 * a second. The first test covers paging, hot keywords and the history kept as one string in
 * JPApiPrefs. The second covers the empty and error layers and retrying, switching the server's
 * static down flag.
 */
package com.pelvolin.haohuo.goods;

import android.widget.EditText;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.utils.JPApiPrefs;
import com.pelvolin.haohuo.view.ContentLayout;
import com.pelvolin.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Searching goods from the home list's search bar. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Reassigned on every openSearch, so after backing out and reopening they point at the new
     * screen.
     */
    private JPSearchResultActivity search;
    private EditText edit;

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
        // A static flag that outlives a test, so it is reset here; the second test sets it to
        // true.
        StandInServer.down = false;
    }

    @Test
    public void aTypedKeywordFindsGoodsPageByPageAndIsKeptInTheHistory() throws Exception {
        JPMainActivity main = Browse.home();
        openSearch(main);
        // A new server has no searches yet: its hot keywords are the sub-categories, the first one the hint.
        assertTrue(AppRun.screenText(search), AppRun.screenText(search).contains("热门搜索 | 连衣裙 | T恤 | 厨房用品"));
        assertEquals("连衣裙", edit.getHint().toString());

        searchFor("家居");
        AppRun.waitUntil("the first page", () -> AppRun.screenText(search).contains("全棉四件套 ¥159.00"));
        // The second page only arrives after the drag below reaches the end of the first.
        assertFalse(AppRun.screenText(search).contains("夏凉被"));
        Browse.drag(search.findViewById(R.id.jp_list), -300);
        AppRun.waitUntil("the second page", () -> AppRun.screenText(search).contains("夏凉被 ¥79.00"));
        // History is stored as keywords each followed by a comma, so one search leaves "家居,".
        assertEquals("家居,", JPApiPrefs.getInstance(search).getData());

        // What was found is hot now, ahead of the sub-categories; a search that found nothing is not.
        searchFor("手机");
        // Leaving and reopening the screen is what makes the hot keywords be shown afresh.
        AppRun.back();
        openSearch(main);
        assertTrue(AppRun.screenText(search), AppRun.screenText(search).contains("热门搜索 | 家居 | 连衣裙 | T恤"));
        assertEquals("家居", edit.getHint().toString());

        // Both searches are in the history until it is cleared.
        AppRun.click(edit);
        // The newest search comes first: 手机 was typed after 家居.
        assertTrue(AppRun.screenText(search), AppRun.screenText(search).contains("历史搜索 | 手机 | 家居"));
        AppRun.click(Browse.shown(search, R.id.search_history_clear));
        // Clearing leaves an empty stored string, and the history section disappears.
        assertEquals("", JPApiPrefs.getInstance(search).getData());
        assertFalse(AppRun.screenText(search).contains("历史搜索"));
    }

    @Test
    public void nothingFoundShowsTheEmptyLayerAndAFailedSearchTheErrorLayerWithTryAgain() throws Exception {
        JPMainActivity main = Browse.home();
        openSearch(main);
        ContentLayout content = (ContentLayout) search.findViewById(R.id.content_layout);

        searchFor("手机");
        AppRun.waitUntil("the empty layer", () -> content.getEmptyView().isShown());
        assertEquals("没有找到“手机”相关的商品", content.getEmptyMainView().getText().toString());

        // An empty keyword searches for the hint (连衣裙); with the server down the answer fails.
        StandInServer.down = true;
        searchFor("");
        AppRun.waitUntil("the error layer", () -> content.getServerErrorView().isShown());
        // The field is filled with the hint even though the request failed.
        assertEquals("连衣裙", edit.getText().toString());
        // The error layer replaces the empty layer left by the previous search.
        assertFalse(content.getEmptyView().isShown());

        StandInServer.down = false;
        // Try again repeats the same 连衣裙 search once the server is up, so dresses appear in the
        // list.
        AppRun.click(Browse.shown(search, R.id.refresh_try_again));
        AppRun.waitUntil("the goods", () -> AppRun.screenText(search).contains("雪纺长袖连衣裙 ¥89.00"));
        assertNotNull(Browse.shown(search, R.id.jp_list));
    }

    private void openSearch(JPMainActivity main) {
        AppRun.click(Browse.shown(main, R.id.search_header_layout));
        search = AppRun.follow(JPSearchResultActivity.class);
        edit = (EditText) search.findViewById(R.id.jp_search_result_edit);
        AppRun.waitUntil("the hot keywords", () -> AppRun.screenText(search).contains("热门搜索"));
    }

    private void searchFor(String keyword) {
        AppRun.click(search.findViewById(R.id.jp_search_close_icon));
        edit.setText(keyword);
        AppRun.click(search.findViewById(R.id.jp_search_searchBtn));
        // The fixed second lets the request finish; callers that need more wait with waitUntil.
        AppRun.idle(1000);
    }
}
