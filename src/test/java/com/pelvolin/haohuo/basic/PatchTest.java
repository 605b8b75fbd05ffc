/*
 * Gives the app the certificate from a PKCS12 key store as its signature, then checks the patch
 * cycle. With patch version 2 offered, the version is recorded and 2_patch.jar is the only file
 * kept in nuwa_patch. With the version withdrawn, a new launch empties that directory.
 */
package com.pelvolin.haohuo.basic;

import android.app.Application;
import android.content.pm.Signature;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.utils.PreferencesManager;
import com.pelvolin.standin.SystemApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

/** The hot patch of an app signed with the key the patch server signs with. */
@RunWith(RobolectricTestRunner.class)
public class PatchTest {

    @Before
    public void signedApp() throws Exception {
        AppRun.freshServer();
        KeyStore store = KeyStore.getInstance("PKCS12");
        // The key store's path comes from the standin.keyStore system property, which must be set
        // when the tests run or the FileInputStream fails.
        try (InputStream in = new FileInputStream(System.getProperty("standin.keyStore"))) {
            store.load(in, "standin".toCharArray());
        }
        Application app = RuntimeEnvironment.getApplication();
        // With this certificate as the app's signature, a patch signed with the same key is kept;
        // DownloadsTest, which skips this step, expects the patch to be deleted.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(store.getCertificate("standin").getEncoded())};
    }

    @Test
    public void aPatchSignedWithTheAppsKeyIsKeptUntilTheServerWithdrawsIt() {
        File patches = new File(RuntimeEnvironment.getApplication().getFilesDir(), "nuwa_patch");
        SystemApi.patchVersion = "2";
        AppRun.toMain();
        AppRun.waitUntil("the patch", () -> "2".equals(PreferencesManager.getString("PATCH_VERSION")));
        assertArrayEquals(new String[]{"2_patch.jar"}, patches.list());

        SystemApi.patchVersion = null;
        AppRun.launch();
        AppRun.follow(JPMainActivity.class);
        AppRun.waitUntil("the patch's removal", () -> patches.list().length == 0);
    }
}
