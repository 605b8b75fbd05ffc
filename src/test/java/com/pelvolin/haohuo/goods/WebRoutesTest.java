package com.pelvolin.haohuo.goods;

import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.JPUserLoginActivity;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.standin.StartApi;
import com.pelvolin.standin.Store;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Links in an in-app web page (the home corner picture's): pifa:// routes of Controller's type table, the
 * server-defined dialog and toast (JPDialogActivity, routes 45 and 48), a page that needs a login, the close
 * route. As the browser engine does, the test hands the page's link taps to the app's WebViewClient.
 */
@RunWith(RobolectricTestRunner.class)
public class WebRoutesTest {

    private Store.User user;

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
        user = AppRun.account("13800000036", "web12345");
        StartApi.homePic = new JSONObject().put("type", 2).put("id", 8).put("title", "春季特卖")
                .put("link", "http://m.shop.example/act/spring").put("logo", Store.pic("corner-8"));
    }

    @Test
    public void linksInThePageOpenTheRoutesOfTheTypeTableTheServerDialogAndLogin() throws Exception {
        JPMainActivity main = Browse.home();
        AppRun.click(main.findViewById(R.id.jp_main_home_pic));
        JPWebViewActivity web = AppRun.follow(JPWebViewActivity.class);
        WebView body = (WebView) web.findViewById(R.id.jp_tbinfo_body);
        WebViewClient client = shadowOf(body).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(body, "pifa://pelvolin?type=22&content=1003"));
        Intent detail = AppRun.nextStarted();
        assertEquals("com.pelvolin.haohuo.sell.JPTemaiDetailActivity", detail.getComponent().getClassName());
        assertEquals("1003", detail.getStringExtra("content"));
        // JSON content becomes the target's extras: a category list with its link and title (route 19).
        client.shouldOverrideUrlLoading(body, "pifa://pelvolin?type=19&content=" + URLEncoder.encode(new JSONObject()
                .put("link", "http://api.mall.example/goods/get/list?catname=tea").put("title", "茶饮").put("item", "tea")
                .toString(), "UTF-8"));
        JPSortListActivity tea = AppRun.follow(JPSortListActivity.class);
        AppRun.waitUntil("the tea", () -> AppRun.pageText(tea).contains("明前龙井 ¥128.00 | 桂花乌龙 ¥45.00"));
        AppRun.back();
        // An unknown type opens the main screen.
        client.shouldOverrideUrlLoading(body, "pifa://pelvolin?type=99&content=1");
        assertEquals("com.pelvolin.haohuo.basic.JPMainActivity", AppRun.nextStarted().getComponent().getClassName());
        client.shouldOverrideUrlLoading(body, "tel:4000123456");
        Intent dial = AppRun.nextStarted();
        assertEquals(Uri.parse("tel:4000123456"), dial.getData());

        // The server's dialog (route 45): its button opens its link; its toast (route 48).
        client.shouldOverrideUrlLoading(body, "pifa://pelvolin?type=45&content=" + URLEncoder.encode(new JSONObject()
                .put("title", "新品上架").put("message", "山野的新茶到了").put("jumpText", "去看看").put("cancelText", "以后再说")
                .put("jumpURI", "pifa://pelvolin?type=23&content=803").toString(), "UTF-8"));
        JPDialogActivity dialog = AppRun.follow(JPDialogActivity.class);
        assertEquals("新品上架 | 山野的新茶到了 | 以后再说 | 去看看 |", AppRun.screenText(dialog));
        AppRun.click(dialog.findViewById(R.id.positiveButton));
        assertTrue(dialog.isFinishing());
        assertEquals("803", AppRun.follow(JPBrandListActivity.class).getIntent().getStringExtra("content"));
        AppRun.back();
        client.shouldOverrideUrlLoading(body, "pifa://pelvolin?type=48&content=" + URLEncoder.encode("优惠券已放入您的账户", "UTF-8"));
        assertTrue(AppRun.follow(JPDialogActivity.class).isFinishing());
        assertEquals("优惠券已放入您的账户", AppRun.toast());

        // A login link that names no page still opens the login.
        client.shouldOverrideUrlLoading(body, "http://go_login/?redirectUrl=");
        AppRun.follow(JPUserLoginActivity.class);
        AppRun.back();

        // A page that needs a login sends the user to it, then loads the page it names.
        String vip = "http://m.shop.example/act/vip";
        client.shouldOverrideUrlLoading(body, "http://go_login/?redirectUrl=" + vip);
        JPUserLoginActivity login = AppRun.follow(JPUserLoginActivity.class);
        AppRun.submitLogin(login, "13800000036", "web12345");
        AppRun.waitUntil("the login", () -> JPAPP.isLogin && AppRun.top() == web);
        assertEquals(vip, shadowOf(body).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(vip).contains("s_sign=" + user.sign + ";"));

        // Route 36 closes the page.
        client.shouldOverrideUrlLoading(body, "pifa://pelvolin?type=36");
        assertTrue(web.isFinishing());
    }
}
