/*
 * Tells which of the app's processes the caller runs in by comparing the current process name,
 * found through ActivityManager, with the package name.
 */
package com.pelvolin.haohuo.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class ProcessHelper {
    /**
     * Return codes of getCurProcess.
     */
    public static final int PROCESS_MAIN = 0;
    public static final int PROCESS_PUSH = 1;
    public static final int PROCESS_PLUGIN = 2;
    public static final int PROCESS_OTHER = 3;
    public static int getCurProcess(Context context) {
        final String pkgName = context.getPackageName();
        String processName = getCurProcessName(context);
        if (processName == null) {
            return PROCESS_OTHER;
        }

        // For example, with package pkg: "pkg" is main, "pkg:pushservice" is push and
        // "pkg:Plugin2" is plugin. Anything else, or a name that cannot be found, is other.
        if (processName.equals(pkgName)) {
            return PROCESS_MAIN;
        } else if (processName.equals(pkgName + ":pushservice")) {// 推送进程
            return PROCESS_PUSH;
        } else if (processName.startsWith(pkgName + ":Plugin")) {
            return PROCESS_PLUGIN;
        }
        return PROCESS_OTHER;
    }

    public static String getCurProcessName(Context context) {
        // Scans the running processes for this process's pid and returns null when no entry
        // matches.
        int pid = Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
}
