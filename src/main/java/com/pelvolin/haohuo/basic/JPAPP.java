/*
 * Runs start-up work per process. attachBaseContext initialises Nuwa and stores the process index
 * from ProcessHelper. onCreate then publishes this object to instance and AppEngine, turns JPLog
 * off, and switches on that index: 0 runs init plus InitManager, 1 runs only init, and any other
 * value runs neither. The crash handler is marked initialised in every case.
 */
package com.pelvolin.haohuo.basic;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import cn.jiajixin.nuwa.Nuwa;

import com.pelvolin.haohuo.goods.manager.InitManager;
import com.pelvolin.haohuo.goods.manager.NuwaManager;
import com.pelvolin.haohuo.statist.CrashHandler;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.ProcessHelper;

public class JPAPP extends MultiDexApplication {
    public static boolean isLogin = false;
    public static String username = "";
    public static String uid = "";
    public static String s_uid = "";
    public static String sign = "";
    public static String imgPath;
    public static String AppFileSystemDir;
    public static String loadApkPath;

    public static boolean sIsFirstToday = false;

    private int curProccess = 0;

    private static JPAPP instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Nuwa.init(base);
        // attachBaseContext runs before onCreate, so curProccess is set by the time the switch
        // reads it.
        curProccess = ProcessHelper.getCurProcess(base);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any init step, so getInstance and AppEngine.getApplication already return
        // this during them.
        instance = this;
        AppEngine.setApplication(this);
        JPLog.isLogable = false;

        JPLog.i("JPApplication", "onCreate# curProccess=" + curProccess);
        switch (curProccess) {
            case 0://主进程
                init();

                InitManager.getInstance().onCreate(this);
                break;
            case 1://子进程
                init();
                break;
            default:
                break;
        }

        // Reached for every process value, including those where init and CrashHandler.init were
        // skipped.
        CrashHandler.getInstance().setInitialized(true);
    }

    private void init() {
        CrashHandler.getInstance().init(this);

        NuwaManager.getInstance().init();
    }

    /**
     * 退出App
     */
    public void exit() {
        InitManager.getInstance().exit();
    }

    public static JPAPP getInstance() {
        return instance;
    }
}
