package com.pelvolin.haohuo.basic;

import android.content.Intent;
import android.os.Environment;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.JPSettingActivity;
import com.pelvolin.standin.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The version check on the main screen and in the settings, and the self-update it offers. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
        // External storage is reported as mounted for the update download that the test follows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstallerAndTheSameVersionIsCurrent() throws Exception {
        Store.latestVersion = "1.0.2";
        JPMainActivity main = AppRun.toMain();
        AppRun.waitUntil("the update dialog", () -> Shown.dialog().contains("发现新版本 1.0.2"));
        AppRun.tapInDialog("立即更新");

        // The installer is matched by the APK MIME type, so any other activity the app starts
        // meanwhile is passed over.
        Intent install = Shown.started("the installer", intent -> "application/vnd.android.package-archive".equals(intent.getType()));
        File apk = new File(install.getData().getPath());
        assertEquals(new File(JPAPP.loadApkPath, main.getString(R.string.app_name) + ".apk"), apk);
        try (ZipFile zip = new ZipFile(apk)) {
            // Only the first 200 bytes of the manifest entry are read, and the version name is
            // expected within them as text.
            byte[] manifest = new byte[200];
            int n = zip.getInputStream(zip.getEntry("AndroidManifest.xml")).read(manifest);
            assertTrue(new String(manifest, 0, n, "UTF-8").contains("versionName=\"1.0.2\""));
        }

        // From here the store's latest version is 1.0.1, so the manual check in the settings
        // expects the up-to-date toast.
        Store.latestVersion = "1.0.1";
        AppRun.click(main.findViewById(R.id.mine));
        AppRun.click(main.findViewById(R.id.jp_user_title_setting));
        JPSettingActivity settings = AppRun.follow(JPSettingActivity.class);
        assertTrue(AppRun.screenText(settings).contains("有新版本可用"));
        AppRun.click(settings.findViewById(R.id.jp_setting_checkVersion));
        AppRun.waitUntil("the answer", () -> AppRun.toast().contains("当前为最新版本"));
    }
}
