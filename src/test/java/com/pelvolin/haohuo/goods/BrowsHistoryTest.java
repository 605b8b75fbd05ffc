/*
 * Opens two goods details from the home list, then checks that the browse history lists them
 * newest first. Clearing it through the dialog must empty both the screen and the cached
 * browseRecord list. The go-home button then finishes the history screen.
 */
package com.pelvolin.haohuo.goods;

import android.view.View;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.basic.core.CacheManager;
import com.pelvolin.haohuo.sell.DetailScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The goods opened from the lists are kept on the device and shown, newest first, in the browse history,
 * which can be cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowsHistoryTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void openedGoodsAreListedNewestFirstAndCleared() {
        JPMainActivity main = AppRun.toMain();
        DetailScreens.openFromHome(main, "1001");
        AppRun.back();
        // 1002 is opened last, so its 雪纺长袖连衣裙 must come before 1001's 纯棉碎花连衣裙 in the history.
        DetailScreens.openFromHome(main, "1002");
        AppRun.back();

        AppRun.click(main.findViewById(R.id.mine));
        AppRun.tap(main.getWindow().getDecorView(), "浏览记录");
        JPBrowsRecordListActivity history = AppRun.follow(JPBrowsRecordListActivity.class);
        AppRun.idle(300);
        assertTrue(AppRun.screenText(history), AppRun.screenText(history).contains("雪纺长袖连衣裙 ¥89.00 | 纯棉碎花连衣裙 ¥69.00"));

        AppRun.click(history.findViewById(R.id.jp_title_right_text));
        AppRun.tapInDialog("清空");
        AppRun.waitUntil("the empty history", () -> history.findViewById(R.id.jp_brows_ll_nobrows).getVisibility() == View.VISIBLE);
        // After clearing, the cached record is expected to be an empty list rather than gone,
        // which the size check relies on.
        assertEquals(0, ((List<?>) CacheManager.get("browseRecord")).size());
        AppRun.click(history.findViewById(R.id.jp_brows_go_home));
        AppRun.waitUntil("the way back to shopping", () -> history.isFinishing());
    }
}
