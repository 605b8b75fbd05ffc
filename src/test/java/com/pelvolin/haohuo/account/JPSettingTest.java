/*
 * Walks the settings screen opened from the personal centre's gear. A fake cache size is planted
 * in Robolectric's package manager, and the test checks the size text, then clears the cache and
 * checks that a file in Glide's photo cache is gone. It runs the version check twice, once
 * reporting the latest version and once after raising the server's version, which brings an update
 * dialog. Last, the feedback entry demands a login first; after logging in, a second tap opens the
 * web page for the feedback address.
 */
package com.pelvolin.haohuo.account;

import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.goods.JPWebViewActivity;
import com.pelvolin.haohuo.sell.order.OrderRun;
import com.pelvolin.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Settings from the personal centre's gear: clearing the cache, checking for a new version, the feedback page. */
@RunWith(RobolectricTestRunner.class)
public class JPSettingTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    @Test
    public void theCacheClearsTheVersionIsCheckedAndFeedbackNeedsALogin() throws Exception {
        OrderRun.user();
        PackageManager device = RuntimeEnvironment.getApplication().getPackageManager();
        PackageStats sizes = new PackageStats(RuntimeEnvironment.getApplication().getPackageName());
        // 1572864 = 1.5 × 1024 × 1024 bytes, which the screen is expected to show as "1.50MB".
        sizes.cacheSize = 1572864;
        // Registering the stats with the shadow package manager is what lets the settings screen's
        // size query see this cache size.
        shadowOf(device).addPackage(device.getPackageInfo(sizes.packageName, 0), sizes);
        JPMainActivity main = AppRun.toMain();
        AppRun.click(main.findViewById(R.id.mine));
        AppRun.click(main.findViewById(R.id.jp_user_title_setting));
        JPSettingActivity settings = AppRun.follow(JPSettingActivity.class);
        AppRun.waitUntil("the cache size", () -> AppRun.screenText(settings).contains("清除缓存 | 1.50MB"));

        // A 2048-byte file in Glide's photo cache directory; its absence after clearing shows that
        // the clear reaches Glide's disk cache.
        File cached = new File(Glide.getPhotoCacheDir(settings), "picture.0");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        AppRun.click(settings.findViewById(R.id.jp_setting_clearData));
        AppRun.waitToast("清理缓存成功");
        assertEquals("0M", ((TextView) settings.findViewById(R.id.jp_setting_clearData_label)).getText().toString());
        assertFalse(cached.exists());

        AppRun.click(settings.findViewById(R.id.jp_setting_checkVersion));
        AppRun.waitToast("当前为最新版本");
        // Raising the server's latest version turns the second check into the update dialog, which
        // is dismissed with "以后再说".
        Store.latestVersion = "1.0.2";
        AppRun.click(settings.findViewById(R.id.jp_setting_checkVersion));
        AppRun.tapInDialog("以后再说");

        AppRun.click(settings.findViewById(R.id.jp_feedback));
        JPUserLoginActivity login = AppRun.follow(JPUserLoginActivity.class);
        AppRun.submitLogin(login, OrderRun.MOBILE, OrderRun.PASSWORD);
        AppRun.waitUntil("the settings again", () -> AppRun.top() == settings);
        // The first tap on feedback went to the login; this second tap, made while logged in,
        // opens the web page itself.
        AppRun.click(settings.findViewById(R.id.jp_feedback));
        assertEquals("http://feedback.shop.example/userfeedback/ask",
                AppRun.follow(JPWebViewActivity.class).getIntent().getStringExtra("content"));
    }
}
