/*
 * Manages hot-fix patch jars loaded through Nuwa. At startup, init either loads every stored patch
 * or, if the app version name differs from the one saved in preferences, deletes them and saves
 * the new name. updatePatch takes the server's enable flag, patch version and URL. A disabled flag
 * wipes the patches and the stored version. A new version wipes the patches and starts a
 * background download, which is renamed into the patch directory, loaded and then recorded. The
 * context, patch directory and download path are set by init, so init has to run before any load
 * or download.
 */
package com.pelvolin.haohuo.goods.manager;

import android.content.Context;

import cn.jiajixin.nuwa.Hack;
import cn.jiajixin.nuwa.Nuwa;

import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.core.net.HttpRequest;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.PreferencesManager;
import com.pelvolin.haohuo.utils.SecurityChecker;
import com.pelvolin.lib.utils.MyAsyncTask;
import com.pelvolin.lib.utils.Utils;

import java.io.File;

public class NuwaManager {
    private static final String TAG = "NuwaManager";

    private static final String PATCH_DIR = "nuwa_patch";
    private static final String PATCH_FILE_NAME = "patch.jar";

    private static NuwaManager instance = new NuwaManager();
    private Context context;
    private File patchDir;
    private File patchDownloadPath;
    private SecurityChecker mSecurityChecker;

    private NuwaManager() {
        // Reference to Hack so patches can replace this class
        Class<Hack> c = Hack.class;
    }

    public static NuwaManager getInstance() {
        return instance;
    }

    public void init() {
        context = AppEngine.getApplication();
        // Downloads land at one fixed file in the cache directory; only finished downloads are
        // moved into the patch directory under the files directory.
        patchDownloadPath = new File(context.getCacheDir(), PATCH_FILE_NAME);
        patchDir = new File(context.getFilesDir(), PATCH_DIR);

        // If the patch directory is missing and cannot be created, init stops before the version
        // check, so no patch is loaded or cleaned.
        if (!patchDir.exists() && !patchDir.mkdirs()) {
            JPLog.e(TAG, "init# patch dir create error.");
            return;
        }
        String appVersion = Utils.getVerName(context);
        String oldAppVersion = PreferencesManager.getString(PrefKeys.Patch.APP_VERSION);
        // On a run where the version name differs, nothing is loaded and only the new name is
        // saved; the loop below is reached only on later runs with the same name.
        if (!appVersion.equalsIgnoreCase(oldAppVersion)) {//新版本覆盖安装
            JPLog.i(TAG, "init# appVersion changed, oldAppVersion=" + oldAppVersion + ", newVersion=" + appVersion);
            //appVersion发生变化则不会加载之前的补丁，清空所有补丁
            cleanPatch();
            PreferencesManager.putString(PrefKeys.Patch.APP_VERSION, appVersion);
            return;
        }
        // Files are verified and loaded in whatever order listFiles returns, which is not sorted.
        for (File file : patchDir.listFiles()) {
            loadPatch(file);
        }
    }

    public void loadPatch(File file) {
        // A file that fails verification is deleted, so it is not tried again on the next launch.
        SecurityChecker securityChecker = getSecurityChecker();
        if (!securityChecker.verifyApk(file)) {
            JPLog.i(TAG, "loadPatch# security check fail patch:" + file);
            // 补丁文件不合法则删除
            if (!file.delete()) {
                JPLog.e(TAG, "loadPatch# check fail patch delete fail:" + file);
            }
            return;
        }
        JPLog.i(TAG, "loadPatch# load patch:" + file);
        // Nuwa receives the absolute path together with the application context saved by init.
        Nuwa.loadPatch(context, file.getAbsolutePath());
    }

    public void updatePatch(boolean patchEnable, String patchVersion, String patchUrl) {
        // The enable flag is saved before any branch, so it is stored whether patching is being
        // turned on or off.
        PreferencesManager.putBoolean(PrefKeys.Patch.ENABLE, patchEnable);
        if (!patchEnable) {
            JPLog.i(TAG, "updatePatch# patchEnable false");
            cleanPatch();
            // Clearing the stored version means a later re-enable with the same version no longer
            // matches below, so it downloads again.
            PreferencesManager.putString(PrefKeys.Patch.VERSION, "");
            return;
        }
        String oldPatchVersion = PreferencesManager.getString(PrefKeys.Patch.VERSION, "");
        // A repeated version returns with the existing patch files untouched; a different or null
        // version goes on to clean and download.
        if (oldPatchVersion.equals(patchVersion)) {
            //版本未变直接返回
            return;
        }
        JPLog.i(TAG, "updatePatch# patchVersion changed, oldPatchVersion=" + oldPatchVersion + ", newPatchVersion=" + patchVersion);
        // Example: stored "3" and server "4" delete the old files, download to cache/patch.jar,
        // then rename it to nuwa_patch/4_patch.jar.
        cleanPatch();
        downloadPatch(patchVersion, patchUrl);
    }

    /**
     * 清除所有补丁
     */
    private void cleanPatch() {
        if (patchDir == null) {
            return;
        }
        for (File file : patchDir.listFiles()) {
            // 清空之前的补丁
            if (!file.delete()) {
                JPLog.e(TAG, file.getName() + " delete error.");
            }
        }
    }

    private void downloadPatch(final String patchVersion, final String patchUrl) {
        new MyAsyncTask<Void, Void, Void>() {
            {
                Class<Hack> c = Hack.class;
            }

            @Override
            protected Void doInBackground(Void... params) {
                HttpRequest request = new HttpRequest(patchUrl);
                boolean response = request.download(null, patchDownloadPath.getAbsolutePath());
                // The version is recorded only after a successful download and rename, so a
                // failure here is retried by the next updatePatch with the same version.
                if (response) {
                    // The version prefix gives each downloaded patch its own name inside the patch
                    // directory.
                    File patchFile = new File(patchDir, patchVersion + "_" + PATCH_FILE_NAME);
                    if (patchDownloadPath.renameTo(patchFile)) {
                        JPLog.i(TAG, "downloadPatch# patch:" + patchDownloadPath + " added.");
                        loadPatch(patchFile);
                        PreferencesManager.putString(PrefKeys.Patch.VERSION, patchVersion);
                    }
                }
                return null;
            }
        }.doExecute();
    }

    /**
     * The checker is built on first use from the context set by init.
     */
    private SecurityChecker getSecurityChecker() {
        if (mSecurityChecker == null) {
            mSecurityChecker = new SecurityChecker(context);
        }
        return mSecurityChecker;
    }
}
