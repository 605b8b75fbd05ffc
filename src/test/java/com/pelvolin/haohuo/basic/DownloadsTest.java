package com.pelvolin.haohuo.basic;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.JPWebViewActivity;
import com.pelvolin.haohuo.utils.PreferencesManager;
import com.pelvolin.standin.SystemApi;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the start configuration makes the app download: the hot patch, the offline H5 packages and the
 * animation overlay of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
        long now = System.currentTimeMillis() / 1000;
        SystemApi.patchVersion = "2";
        SystemApi.h5.add(new JSONObject().put("dlurl", "http://static.shop.example/h5/sale.zip")
                .put("search", "m.shop.example/act/sale").put("replace", "/index.html").put("version", 3)
                .put("starttime", now - 3600).put("endtime", now + 3600));
        SystemApi.animate = new JSONObject().put("display_type", 1).put("url", "http://static.shop.example/magic/spring.zip")
                .put("width", 0.5).put("height", 0.5).put("pos_x", 0.5).put("pos_y", 0.5).put("times", 3).put("show_time", now - 60);
    }

    @Test
    public void theStartDownloadsThePatchTheH5PackageAndTheAnimation() throws Exception {
        JPMainActivity main = AppRun.toMain();

        // The animation is unpacked and shown over the main screen.
        WebView magic = (WebView) main.findViewById(R.id.magicView);
        AppRun.waitUntil("the animation", () -> magic.isShown());
        String shown = shadowOf(magic).getLastLoadedUrl();
        assertTrue(shown, shown.startsWith("file://") && shown.endsWith("/magic/spring/index.html"));
        assertTrue(new String(Files.readAllBytes(new File(Uri.parse(shown).getPath()).toPath()), "UTF-8").contains("spring"));

        // The patch is fetched and checked; this app carries no signing key, so it is deleted, not loaded.
        AppRun.waitUntil("the patch", () -> "2".equals(PreferencesManager.getString("PATCH_VERSION")));
        assertTrue(AppRun.asked("patch/2.jar") > 0);
        assertEquals(0, new File(RuntimeEnvironment.getApplication().getFilesDir(), "nuwa_patch").list().length);

        // A page the H5 package covers is shown from the unpacked package instead of the network.
        String page = "http://m.shop.example/act/sale.html";
        AppRun.open(new Intent(Intent.ACTION_VIEW, Uri.parse("pifa://pelvolin?type=1&content=" + URLEncoder.encode(page, "UTF-8")))
                .setClass(RuntimeEnvironment.getApplication(), JPWelcomeActivity.class));
        AppRun.idle(2500);
        WebView web = (WebView) AppRun.follow(JPWebViewActivity.class).findViewById(R.id.jp_tbinfo_body);
        shadowOf(web).getWebViewClient().onPageStarted(web, page, null); // as the browser engine reports it
        String local = shadowOf(web).getLastLoadedUrl();
        assertTrue(local, local.endsWith("/h5/sale/3/index.html"));
        assertTrue(new String(Files.readAllBytes(new File(Uri.parse(local).getPath()).toPath()), "UTF-8").contains("sale"));

        // An animation whose time has not come is downloaded on the next start but not shown.
        SystemApi.animate.put("url", "http://static.shop.example/magic/autumn.zip").put("show_time", System.currentTimeMillis() / 1000 + 3600);
        AppRun.launch();
        AppRun.idle(2500);
        JPMainActivity next = AppRun.follow(JPMainActivity.class);
        File autumn = new File(RuntimeEnvironment.getApplication().getCacheDir(), "magic/autumn/index.html");
        AppRun.waitUntil("the next animation", autumn::exists);
        AppRun.idle(500);
        assertFalse(next.findViewById(R.id.magicView).isShown());
    }
}
