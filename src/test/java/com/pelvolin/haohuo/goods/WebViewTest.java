package com.pelvolin.haohuo.goods;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.BaseWebViewActivity;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.standin.StartApi;
import com.pelvolin.standin.Store;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An in-app web page (the home corner picture's): the session in the app's cookies and headers, the page's
 * JS bridge sharing the page and opening a native screen. As the browser engine does, the test reports the
 * page's start to the app's WebViewClient and calls the bridge the app hands to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    private static final String PAGE = "http://m.shop.example/act/spring?qmshareview=1";
    private Store.User user;

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
        user = AppRun.account("13800000035", "web12345");
        StartApi.homePic = new JSONObject().put("type", 2).put("id", 8).put("title", "春季特卖")
                .put("link", PAGE).put("logo", Store.pic("corner-8"));
    }

    @Test
    public void thePageGetsTheSessionInCookiesAndItsBridgeSharesAndOpensNativeScreens() throws Exception {
        JPMainActivity main = Browse.home();
        AppRun.login(main, "13800000035", "web12345");
        AppRun.click(main.findViewById(R.id.jp_main_home_pic));
        JPWebViewActivity web = AppRun.follow(JPWebViewActivity.class);
        WebView body = (WebView) web.findViewById(R.id.jp_tbinfo_body);
        assertEquals(PAGE, shadowOf(body).getLastLoadedUrl());
        assertEquals(user.sign, shadowOf(body).getLastAdditionalHttpHeaders().get("jpSign"));
        shadowOf(body).getWebViewClient().onPageStarted(body, PAGE, null);
        String cookies = CookieManager.getInstance().getCookie(PAGE);
        assertTrue(cookies, cookies.contains("s_uid=" + user.uid + ";") && cookies.contains("s_sign=" + user.sign + ";"));
        assertTrue(cookies, cookies.contains("_isSmartBannerShowed_=1"));

        // The page hands its share content over; the title bar's share button shares it. No WeChat is
        // installed, so the panel offers QQ (not installed either) and SMS.
        BaseWebViewActivity.JavascriptInterface bridge =
                (BaseWebViewActivity.JavascriptInterface) shadowOf(body).getJavascriptInterface("webviewClickListener");
        bridge.setShareContent("http://share.example/act/spring", "春季特卖", "全场两折起", Store.pic("spring"));
        AppRun.click(web.findViewById(R.id.jp_title_rightLy));
        View panel = Browse.topWindow();
        assertEquals("QQ好友 | 短信 | 刷新 | 取消 | ", AppRun.pageText(panel));
        Browse.tap(AppRun.find(panel, "QQ好友"));
        assertEquals("您还没有安装QQ", AppRun.toast());
        AppRun.click(web.findViewById(R.id.jp_title_rightLy));
        Browse.tap(AppRun.find(Browse.topWindow(), "短信"));
        Intent sms = AppRun.nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("全场两折起 http://share.example/act/spring", sms.getStringExtra("sms_body"));

        // A native screen asked for by the page's script: the brand hall (route 23).
        bridge.swithToNativeIntent("pifa://pelvolin?type=23&content=803");
        JPBrandListActivity brand = AppRun.follow(JPBrandListActivity.class);
        AppRun.waitUntil("the brand hall", () -> AppRun.pageText(brand).contains("坚果大礼包 ¥59.90"));
    }
}
