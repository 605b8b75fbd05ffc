package com.pelvolin.haohuo.basic;

import android.content.Intent;
import android.net.Uri;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.goods.JPSortListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;

/** A pifa://pelvolin link opened from outside the app (a browser, another app) enters through the splash. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    private static void openLink(String link) {
        AppRun.open(new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClass(RuntimeEnvironment.getApplication(), JPWelcomeActivity.class));
        AppRun.idle(2500);
    }

    @Test
    public void aCategoryLinkOpensThatCategorysGoodsAndAnUnknownTypeOpensTheMainScreen() throws Exception {
        String content = "{\"item\":\"dress\",\"title\":\"连衣裙\",\"link\":\"http://api.mall.example/goods/get/list?catname=dress\"}";
        // The JSON is URL-encoded so that its quotes, its braces and the inner link's ? and =
        // survive as a single content parameter.
        openLink("pifa://pelvolin?type=19&content=" + URLEncoder.encode(content, "UTF-8"));
        JPSortListActivity list = AppRun.follow(JPSortListActivity.class);
        assertEquals(3, list.getIntent().getIntExtra("push_noti", 0));
        AppRun.waitUntil("the dresses", () -> AppRun.screenText(list).contains("雪纺长袖连衣裙 ¥89.00"));

        openLink("pifa://pelvolin?type=99&content=1001");
        assertEquals(3, AppRun.follow(JPMainActivity.class).getIntent().getIntExtra("push_noti", 0));
    }
}
