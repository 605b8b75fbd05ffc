package com.pelvolin.haohuo.goods.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.goods.Browse;
import com.pelvolin.haohuo.view.ParentLayout;
import com.pelvolin.standin.StandInServer;
import com.pelvolin.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home list: its pages, back to top, pull to refresh (list unchanged, changed, server down), a goods opened. */
@RunWith(RobolectricTestRunner.class)
public class HomeListTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
        StandInServer.down = false;
    }

    @Test
    public void theListPagesGoesBackToTopRefreshesFromTheCacheOrTheServerAndOpensAGoods() throws Exception {
        JPMainActivity main = Browse.home();
        ListView list = (ListView) main.findViewById(R.id.jp_list);
        ParentLayout content = (ParentLayout) main.findViewById(R.id.content_layout);
        assertTrue(AppRun.screenText(main).contains("纯棉碎花连衣裙 ¥69.00 | 雪纺长袖连衣裙 ¥89.00"));
        assertFalse(AppRun.screenText(main).contains("全棉四件套"));

        // Scrolling to the end of a page loads the next one.
        Browse.drag(list, -300);
        Browse.drag(list, -300);
        AppRun.waitUntil("the second page", () -> AppRun.screenText(main).contains("明前龙井 ¥128.00 | 桂花乌龙 ¥45.00"));
        assertEquals(1, pageRequests(2));

        Browse.drag(list, -300);
        View backToTop = main.findViewById(R.id.mBackToTopView);
        AppRun.waitUntil("the back-to-top button", backToTop::isShown);
        AppRun.click(main.findViewById(R.id.mainBackToTopLayout));
        assertEquals(0, list.getFirstVisiblePosition());

        // Pulled down, the list asks for its first page again; unchanged, the server answers 13001 and the
        // app shows the copy it cached.
        Browse.drag(list, 300);
        AppRun.waitUntil("the refresh", () -> pageRequests(1) == 2 && !AppRun.screenText(main).contains("桂花乌龙"));
        assertTrue(AppRun.screenText(main).contains("纯棉碎花连衣裙 ¥69.00"));
        assertFalse(content.getServerErrorView().isShown());

        // After a change the server answers the new list; with the server down the app keeps its copy.
        Store.goods("1001").put("cprice", "59.00");
        Browse.drag(list, 300);
        AppRun.waitUntil("the new price", () -> AppRun.screenText(main).contains("纯棉碎花连衣裙 ¥59.00"));
        StandInServer.down = true;
        Browse.drag(list, 300);
        AppRun.waitUntil("the third refresh", () -> pageRequests(1) == 4);
        AppRun.idle(500);
        assertTrue(AppRun.screenText(main).contains("纯棉碎花连衣裙 ¥59.00"));
        assertFalse(content.getServerErrorView().isShown());
        StandInServer.down = false;

        // A goods opens its detail (route 22).
        AppRun.click(Browse.goods(list, "1002"));
        Intent detail = AppRun.nextStarted();
        assertEquals("com.pelvolin.haohuo.sell.JPTemaiDetailActivity", detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("content"));
    }

    private static int pageRequests(int page) {
        int count = 0;
        for (StandInServer.Request request : StandInServer.requests()) {
            if ("newest_zhe".equals(request.param("catname")) && request.param("page").equals(String.valueOf(page))) {
                count++;
            }
        }
        return count;
    }
}
