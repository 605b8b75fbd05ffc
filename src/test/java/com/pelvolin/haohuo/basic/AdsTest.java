/*
 * Before each test, sets up a start configuration with one popup, one corner picture and two
 * splash ads. The test then walks the main screen: the popup opens its goods and disappears, and
 * the corner picture opens its category list. A relaunch must show only the splash ad whose window
 * contains the current time. Every window is built from the current time in seconds, so it holds
 * whenever the test runs.
 */
package com.pelvolin.haohuo.basic;

import android.content.Intent;
import android.view.View;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.view.JPBrandViewPager;
import com.pelvolin.standin.StartApi;
import com.pelvolin.standin.Store;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The server's promotions by their time windows: the home popup, the corner picture and the splash ads. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
        // Times are seconds since the epoch; the popup's window runs from one minute ago to one
        // hour from now, so it is open throughout the test.
        long now = System.currentTimeMillis() / 1000;
        StartApi.popup = new JSONObject().put("start_time", String.valueOf(now - 60)).put("end_time", String.valueOf(now + 3600))
                .put("popup_style", "0").put("config", new JSONObject().put("type", "22").put("look", "1001")
                        .put("pic", Store.pic("popup-7")).put("id", "7").put("times", "1"));
        StartApi.homePic = new JSONObject().put("type", 1).put("id", 5).put("title", "连衣裙")
                .put("link", "http://api.mall.example/goods/get/list?catname=dress").put("logo", Store.pic("corner-5"));
        StartApi.fullAds.add(new JSONObject().put("id", "11").put("type", "23").put("look", "801")
                .put("pic", Store.pic("ad-11")).put("start_time", now - 60).put("end_time", now + 3600));
        // Ad 12's window ran from now - 7200 to now - 3600 and has ended, so only ad 11 is in its
        // window; the pager count of 1 below depends on this.
        StartApi.fullAds.add(new JSONObject().put("id", "12").put("type", "23").put("look", "802")
                .put("pic", Store.pic("ad-12")).put("start_time", now - 7200).put("end_time", now - 3600));
    }

    @Test
    public void thePopupTheCornerPictureAndTheSplashAdInTheirWindowsOpenTheirTargets() {
        JPMainActivity main = AppRun.toMain();

        View popup = main.getWindow().getDecorView().findViewWithTag("0");
        AppRun.waitUntil("the popup", popup::isShown);
        AppRun.click(popup.findViewById(R.id.bannerImageView));
        Intent detail = Shown.started("the popup's goods", intent -> intent.getComponent().getClassName().endsWith("JPTemaiDetailActivity"));
        assertEquals("1001", detail.getStringExtra("content"));
        // After the tap the popup must be GONE, not merely covered by the detail screen.
        assertEquals(View.GONE, popup.getVisibility());

        View corner = main.findViewById(R.id.jp_main_home_pic);
        assertEquals(View.VISIBLE, corner.getVisibility());
        AppRun.click(corner);
        Intent list = Shown.started("the corner's list", intent -> intent.getComponent().getClassName().endsWith("JPSortListActivity"));
        assertEquals("http://api.mall.example/goods/get/list?catname=dress", list.getStringExtra("link"));

        // The next start shows the splash ad that is in its window, not the one that has ended.
        AppRun.launch();
        AppRun.idle(2500);
        JPWelGuideActivity ad = AppRun.follow(JPWelGuideActivity.class);
        assertEquals(1, ((JPBrandViewPager) ad.findViewById(R.id.pager)).getAdapter().getCount());
        AppRun.click(ad.findViewById(R.id.image));
        Intent brand = Shown.started("the ad's brand", intent -> intent.getComponent().getClassName().endsWith("JPBrandListActivity"));
        assertEquals("801", brand.getStringExtra("content"));
        // A push_noti of 2 marks entry from the splash ad; DeepLinkTest expects 3 for an outside
        // link and PushTest expects 1 for a push.
        assertEquals(2, brand.getIntExtra("push_noti", 0));
    }
}
