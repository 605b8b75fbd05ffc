/*
 * Runs the one-time start-up of the app's shared services and keeps the app's working directory
 * current. onCreate stores the Application and sets the JPAPP storage paths and AppDir. It then
 * initializes the cache, statistics, login, push, database, image config, file system, config
 * event bus, request and menu-switch managers in a fixed order, calling Proxy.start last and only
 * when its pref flag is true. JPAPP.AppFileSystemDir is computed by initFileSystem and recomputed
 * whenever DetectSdcard receives a media broadcast. exit clears page-level state such as the web
 * cache, statistics, shopping bag and floating views.
 */
package com.pelvolin.haohuo.goods.manager;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.pelvolin.haohuo.account.manager.LoginManager;
import com.pelvolin.haohuo.account.manager.LoginRefreshManager;
import com.pelvolin.haohuo.basic.BaseWebViewActivity;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.core.CacheManager;
import com.pelvolin.haohuo.basic.persenter.FloatActivityPersenter;
import com.pelvolin.haohuo.basic.persenter.MagicViewPersenter;
import com.pelvolin.haohuo.db.JPDBUtils;
import com.pelvolin.haohuo.goods.net.MenuSwitchManager;
import com.pelvolin.haohuo.goods.net.RequestManager;
import com.pelvolin.haohuo.push.HHPushManager;
import com.pelvolin.haohuo.sell.shoppingbag.manager.ShoppingBagManager;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.statist.JPUmeng;
import com.pelvolin.haohuo.statist.StatistHanlder;
import com.pelvolin.haohuo.statist.manager.PerformanceStatistic;
import com.pelvolin.haohuo.utils.AppInfoConfiguration;
import com.pelvolin.haohuo.utils.AppInfoUtils;
import com.pelvolin.haohuo.utils.ConfigPrefs;
import com.pelvolin.haohuo.utils.JPLog;
import com.albetor.sdk.proxy.Proxy;

import java.io.File;

public class InitManager {

    /**
     * Assigned only in initParams. initFileSystem appends it to the external storage root, so
     * until initParams runs, string concatenation puts "null" into the path.
     */
    public static String AppDir;// 程序根目录名称

    private static final boolean STRICT_MODE = false;

    /**
     * Eager singleton built at class load; with the private constructor, getInstance always
     * returns this one object.
     */
    private static InitManager instance = new InitManager();

    /**
     * Set by onCreate and used by registFileSystemObser, exit and the internal-storage fallback in
     * initFileSystem, so calling any of those before onCreate dereferences null.
     */
    private Application context;

    private InitManager() { }

    public static InitManager getInstance() {
        return instance;
    }

    public void onCreate(Application context) {
        this.context = context;

        // Must run first, because the image configuration below reads JPAPP.imgPath and
        // JPAPP.loadApkPath and initFileSystem reads AppDir.
        this.initParams();
        CacheManager.init();
        StatistHanlder.getInstance(context).init();
        LoginManager.getInstance().init();
        LoginManager.getInstance().prepareData(context);

        PerformanceStatistic.getInstance().clearLoadNum();
        HHPushManager.initialize(context);

        JPUmeng.setDebugMode(false);
        // Client type 0 is written on every start, replacing any stored value.
        ConfigPrefs.getInstance(context).setAppClient(0);
        // 初始化数据库
        JPDBUtils.initializeInstance(context,
                "jpdb.db", 1);
        // 初始化图片缓存类
        AppInfoConfiguration config = new AppInfoConfiguration.Builder(context)
                .diskCachePath(JPAPP.imgPath, JPAPP.loadApkPath).build();
        AppInfoUtils.getInstance().init(config);
        // Sets AppFileSystemDir for the current mount state now; the receiver registered next only
        // refreshes it on later media changes.
        initFileSystem();
        registFileSystemObser();

        ConfigureManager.getInstance().initConfigureEventBus();

        RequestManager.getInstance().init();
        MenuSwitchManager.getInstance().init();
        // The proxy starts only when the stored flag is true; a false flag means it is never
        // started during this launch.
        if (ConfigPrefs.getInstance(context).getMaa() == true) {
            Proxy.start(context);
        }
    }

    /**
     * Both paths hang under the external storage root and end in "/", so callers can append file
     * names directly.
     */
    public void initParams() {

        JPAPP.loadApkPath = Environment.getExternalStorageDirectory() + "/haohuo/app/apk/";
        JPAPP.imgPath = Environment.getExternalStorageDirectory() + "/haohuo/app/img/";
        AppDir = "haohuo";

    }

    public void initSDKConfig(){

    }

    /**
     * Inner, non-static class so it can reach getSafeCacheFileDir on the enclosing instance. Each
     * of the five media actions recomputes the directory and ignores the returned path.
     */
    public class DetectSdcard extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
                getSafeCacheFileDir();
            } else if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
                getSafeCacheFileDir();
            } else if (intent.getAction().equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
                getSafeCacheFileDir();
            } else if (intent.getAction().equals(Intent.ACTION_MEDIA_SHARED)) {
                getSafeCacheFileDir();
            } else if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTABLE)) {
                getSafeCacheFileDir();
            }
        }
    }

    /**
     * 监听外置SD卡变化
     */
    private DetectSdcard sdcardReceiver;

    /**
     * Keeps the receiver in a field and registers it on the Application context, so it lives as
     * long as the app process.
     */
    private void registFileSystemObser() {
        sdcardReceiver = new DetectSdcard();
        IntentFilter intentf = new IntentFilter();
        intentf.addAction(Intent.ACTION_MEDIA_MOUNTED);// SD卡已插入
        intentf.addAction(Intent.ACTION_MEDIA_UNMOUNTED);// SD卡被卸载
        intentf.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);// SD卡未卸载即被拔出
        intentf.addAction(Intent.ACTION_MEDIA_SHARED);// SD卡因USB共享而被卸载
        intentf.addAction(Intent.ACTION_MEDIA_UNMOUNTABLE);// 插上但无法挂载
        // Media broadcasts carry a file: data URI, and an IntentFilter with no data scheme does
        // not match intents that have data, so without this line the receiver would never fire.
        intentf.addDataScheme("file");
        context.registerReceiver(sdcardReceiver, intentf);
    }

    /**
     * Teardown only; it touches none of the services started in onCreate and does not reset
     * AppFileSystemDir.
     */
    public void exit() {
        BaseWebViewActivity.clearCache();
        JPStatistical.getInstance().clearKeyPageInfo();
        StatistHanlder.getInstance(context).removeHandler();
        // Sends "exit_app" as both arguments through LoginRefreshManager's post.
        LoginRefreshManager.getInstance().post("exit_app", "exit_app");
        ShoppingBagManager.getInstance().destory();
        MagicViewPersenter.getInstance().removeView();
        FloatActivityPersenter.getInstance().removeAllView();
    }


    /**
     * Recomputes on every call, so the result reflects the mount state at that moment and always
     * ends with a separator.
     */
    public String getSafeCacheFileDir() {
        initFileSystem();
        return JPAPP.AppFileSystemDir;
    }

    public void initFileSystem() {
        // On a mounted card, all three branches below publish "<external root>/haohuo/" with a
        // trailing separator; a failed mkdirs is only logged.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File appFileSystemDir = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + AppDir + File.separator);
            if (!appFileSystemDir.exists()) {
                if (!appFileSystemDir.mkdirs()) {
                    JPLog.e(getClass().getSimpleName(), "外置文件存储目录创建失败");
                    JPAPP.AppFileSystemDir = appFileSystemDir.getAbsolutePath() + File.separator;
                } else
                    JPAPP.AppFileSystemDir = appFileSystemDir.getAbsolutePath() + File.separator;
            } else {
                JPAPP.AppFileSystemDir = appFileSystemDir.getAbsolutePath() + File.separator;
            }
        } else {
            // Without mounted external storage, falls back to the app's internal files directory,
            // which needs the Application context stored by onCreate.
            JPAPP.AppFileSystemDir = context.getFilesDir().getAbsolutePath() + File.separator;
        }
    }
}
