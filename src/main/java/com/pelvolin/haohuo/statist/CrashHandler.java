/*
 * Installs itself as the process-wide uncaught-exception handler, writes each crash to a
 * line-oriented log file, and later turns those files into JSON strings for upload. init must run
 * before any crash, because it supplies the Context used for every directory lookup and keeps the
 * previous default handler so uncaughtException can pass the crash on. storeCrashLog writes
 * "key::value" header lines followed by the stack trace, and readFileByLines splits on the same
 * separator, so writer and reader must agree on the keys and FLAG_SPLIT. readCrashLog deletes each
 * crash log it reads.
 */
package com.pelvolin.haohuo.statist;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.pelvolin.haohuo.statist.bean.CrashInfo;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.lib.utils.DeviceInfoUtil;
import com.pelvolin.lib.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashHandler implements java.lang.Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    /**
     * Used only for the crashTime value. Its single colons survive parsing because readFileByLines
     * splits on the two-character "::", so "crashTime::<date>_HH:mm:ss" yields exactly two parts.
     */
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss");

    private Thread.UncaughtExceptionHandler mDefaultHandler;// 系统默认的UncaughtException处理类
    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the fully built
     * instance visible to other threads.
     */
    private static volatile CrashHandler INSTANCE;// CrashHandler实例
    private Context mContext;

    private final String CRASH_VERSION = "crashVersion";
    private final String CRASH_OSVERSION = "crashOSversion";
    private final String CRASH_TIME = "crashTime";
    private final String CRASH_NAME = "crashName";
    private final String FLAG_SPLIT = "::";
    /**
     * Stays false until setInitialized(true). While it is false, a crash also deletes every file
     * in the nuwa_patch directory under the app's files directory.
     */
    private boolean initialized = false;

    private CrashHandler() {
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * 获取CrashHandler实例 ,单例模式
     */
    public static CrashHandler getInstance() {

        if (INSTANCE == null) {
            synchronized (CrashHandler.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CrashHandler();
                }
            }
        }
        return INSTANCE;
    }

    public void init(Context context) {
        JPLog.i(TAG, "CrashHandler init!");
        mContext = context;
        // Read before replacing, so the handler that was in place before init is kept for
        // delegation. The Context given here is dereferenced during a crash, so it must not be
        // null.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false on every path. So when a previous handler was captured, it
        // always receives the crash after the log is written, and killProcess runs only when no
        // previous handler existed.
        if (!handleException(ex) && mDefaultHandler != null) {
            // 如果自定义的没有处理则让系统默认的异常处理器来处理
            JPLog.d(TAG, "uncaughtException Default!");
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // Sleep一会后结束程序
            JPLog.d(TAG, "uncaughtException MySelf!");
            killProcess();
        }
    }

    /**
     * 自定义错误处理,收集错误信息 存储到文件中
     *
     * @param ex
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        if (!initialized) {
            // 补丁未加载完成时删除补丁文件
            File cacheDir = new File(mContext.getFilesDir(), "nuwa_patch");
            // listFiles returns null when the directory does not exist, and the null check turns
            // that case into a no-op.
            File[] patchFiles = cacheDir.listFiles();
            if (patchFiles != null) {
                for (File file : patchFiles) {
                    if (!file.delete()) {
                        JPLog.e(TAG, file.getName() + " delete error.");
                    }
                }
            }
        }

        // Runs whether or not patch files were deleted. Failures inside are logged and swallowed,
        // so the crash still reaches the branch in uncaughtException.
        storeCrashLog(ex);

        return false;
    }

    /**
     * Kill process
     */
    private void killProcess() {
        // Waits 3000 ms before killing the process. An interrupt cuts the wait short, and the kill
        // goes ahead anyway.
        try {
            // Sleep一会后Kill程序
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        // Runs only if the kill above has not already ended the process.
        System.exit(10);
    }

    /**
     * 存储异常和参数信息
     *
     * @param ex
     */
    private void storeCrashLog(Throwable ex) {
        PrintStream printStream = null;
        try {
            File file = getLogDirectory();
            Date curDate = new Date(System.currentTimeMillis());
            // 以当前时间创建log文件
            String str = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(curDate);
            // The name uses hyphens in the time part, unlike formatter, giving names such as
            // "<date>_HH-mm-ss_crash.log"; readCrashLog recognises files only by the "_crash.log"
            // suffix. Two crashes in the same second target the same name, and PrintStream
            // truncates the existing file.
            printStream = new PrintStream(new File(file, str + "_crash.log"));
            // Each header line is key, then "::", then value. The four keys must match the CRASH_
            // constants that readFileByLines compares against.
            printStream.append(CRASH_TIME + FLAG_SPLIT + formatter.format(curDate) + "\n");
            printStream.append(CRASH_OSVERSION + FLAG_SPLIT + DeviceInfoUtil.getOsversion() + "\n");
            printStream.append(CRASH_VERSION + FLAG_SPLIT + Utils.getVerName(mContext) + "\n");
            printStream.append(CRASH_NAME + FLAG_SPLIT + ex.toString() + "\n");
            // The stack trace follows the headers without a key, so readFileByLines collects these
            // lines into the exception info string.
            ex.printStackTrace(printStream);
        } catch (Exception e) {
            JPLog.e(TAG, "an error occured while writing file ...", e);
        } finally {
            if (printStream != null) {
                printStream.close();
            }
        }
    }

    /**
     * 获取日志目录
     */
    private File getLogDirectory() {
        File appCacheDir = null;
        // External storage is used only when it is mounted. getExternalCacheDir never returns null
        // here, so the internal cache directory is the fallback only for the unmounted case.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            appCacheDir = getExternalCacheDir();
        }
        if (null == appCacheDir) {
            appCacheDir = mContext.getCacheDir();
        }
        return appCacheDir;
    }

    /**
     * 获取sdcard上的崩溃日志目录
     */
    private File getExternalCacheDir() {
        File externalCacheDir = null;
        File mExternalStorageDirectory = Environment.getExternalStorageDirectory();
        externalCacheDir = new File(mExternalStorageDirectory, "/haohuo/log/.crashlogs/");
        if (!externalCacheDir.exists()) {
            externalCacheDir.mkdirs();
        }
        return externalCacheDir;
    }

    /***
     * 读取错误文件日志
     * @param num 文件上传条数, 如果为-1, 读全部, 如果大于总文件数, 读全部
     */
    public ArrayList<String> readCrashLog(int num) {
        ArrayList<String> dataList = new ArrayList<String>();
        try {
            File logDir = getLogDirectory();
            if (logDir.isDirectory()) {
                File[] files = logDir.listFiles();
                // 错误日志文件存在
                if (files != null && files.length > 0) {
                    int len = files.length;
                    // A num of -1, or any num larger than the entry count, reads all entries;
                    // otherwise len becomes num. For 5 entries and num 3 the loop visits indices 0
                    // to 2, while num 0 or any other negative value makes it run zero times.
                    if ((num != -1) && (num <= len)) {
                        len = num;
                    }
                    // The limit counts directory entries, not crash logs, so non-matching files
                    // still use up slots. The order is whatever listFiles returns.
                    for (int i = 0; i < len; i++) {
                        File file = files[i];
                        JPLog.d(TAG, "read file -->>" + file.getName());
                        if (file.isFile() && file.getName().endsWith("_crash.log")) {
                            // A log is kept only when the JSON built by CrashInfo has a non-empty
                            // crash_name, so a file without a crashName header is dropped.
                            JSONObject jobj = readFileByLines(files[i]);
                            // 解析日志信息
                            if (!TextUtils.isEmpty(jobj.optString("crash_name")))
                                dataList.add(jobj.toString());
                            // The file is deleted after reading whether or not it was added, so
                            // once deleted it is not returned by a later call.
                            JPLog.d(TAG, "delete file -->>" +file.delete());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure stops the scan and returns the entries gathered so far.
            JPLog.e(TAG, "an error occured while reading file ...", e);
        }
        return dataList;
    }

    // 以行为单位读取文件，常用于读面向行的格式化文件
    public JSONObject readFileByLines(File file) throws JSONException {
        BufferedReader bufRead = null;
        StringBuilder info = new StringBuilder();
        CrashInfo crashInfo = new CrashInfo();
        String tempString;
        try {
            bufRead = new BufferedReader(new FileReader(file));
            while ((tempString = bufRead.readLine()) != null) {
                // split takes a regex, but "::" has no special characters, so it splits literally.
                // For "crashName::java.lang.IllegalStateException: bad", data is ["crashName",
                // "java.lang.IllegalStateException: bad"], because the single colon does not
                // match.
                String data[] = tempString.split(FLAG_SPLIT);
                if (data.length > 1) {
                    if (CRASH_TIME.equals(data[0])) {
                        crashInfo.setTime(data[1]);
                    } else if (CRASH_OSVERSION.equals(data[0])) {
                        crashInfo.setOsversion(data[1]);
                    } else if (CRASH_VERSION.equals(data[0])) {
                        crashInfo.setVersion(data[1]);
                    } else if (CRASH_NAME.equals(data[0])) {
                        crashInfo.setExceptionName(data[1]);
                    } else {
                        // A line with an unknown key keeps only the part between its first and
                        // second separator.
                        info.append(data[1]).append(",");
                    }
                } else {
                    // Stack-trace lines normally lack "::" and are joined whole, each followed by
                    // a comma; two frames give "frame1,frame2,".
                    info.append(tempString).append(",");
                }
            }
            // Set only after the whole file was read. An IOException skips it, and the returned
            // JSON carries just the header fields parsed before the failure.
            crashInfo.setExceptionInfo(info.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufRead != null) {
                try {
                    bufRead.close();
                } catch (IOException e1) {
                }
            }
        }
        return crashInfo.json();
    }

}
