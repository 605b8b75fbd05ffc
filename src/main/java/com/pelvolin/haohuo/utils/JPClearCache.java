/*
 * Reads and clears the app's cache for a settings screen and reports the result as a size label.
 * getpkginfo and clearData both reach hidden PackageManager methods by reflection. Each hands its
 * outcome to mHandler, which runs on the thread that built the object, so the progress dialog,
 * toast and onSetTextData callback are touched there and not on worker or binder threads. The size
 * query ends in SET_DATANUM_HANDLE with a formatted size, and clearing ends in CLEAR_DATA_HANDLE,
 * which dismisses the dialog and sets "0M".
 */
package com.pelvolin.haohuo.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.StatFs;

import com.bumptech.glide.Glide;
import com.pelvolin.haohuo.account.JPSettingActivity;
import com.pelvolin.haohuo.basic.BaseWebViewActivity;
import com.pelvolin.haohuo.basic.core.CacheManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public class JPClearCache {
    private Activity activity;
    private WeakReference activitys;

    /**
     * The activity must be a JPSettingActivity that implements onSetTextData, or the casts throw
     * ClassCastException. The progress dialog is built only when the activity is present, and
     * clearData relies on it.
     */
    public JPClearCache(Activity mContext) {
        activitys = new WeakReference<Activity>(mContext);
        activity = (JPSettingActivity) activitys.get();
        setTextData = (onSetTextData) activity;
        if (activity != null) {
            clearBar = new ProgressDialog(mContext);// 清理缓存弹框
            clearBar.setMessage("清理中...");
            clearBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 转圈效果
        }
    }

    /**
     * Drops the activity, dialog and callback when the screen goes away. Results still in flight
     * then reach the handler, whose null checks skip the UI work.
     */
    public void destory() {
        activitys = null;
        activity = null;
        clearBar = null;
        setTextData = null;
    }


    /**
     * getPackageSizeInfo is not in the public SDK, so it is found by reflection on the concrete
     * PackageManager class, and its answer arrives later in PkgSizeObserver. Any failure is
     * swallowed and then no size is reported.
     */
    public void getpkginfo(String pkg) {
        PackageManager pm;
        try {
            pm = activity.getPackageManager();
            // 得到pm对象
            // 通过反射机制得到该pm对象的包名，类名
            Class pClass = pm.getClass();
            // 包括参数
            Method method = pClass.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            method.invoke(pm, pkg, new PkgSizeObserver());

        } catch (Exception e) {
        }
    }


    private ProgressDialog clearBar;

    /**
     * 执行清除数据操作
     */
    public void clearData() {
        // Shown on the caller's thread before the worker starts, and dismissed only when the
        // CLEAR_DATA_HANDLE message is handled.
        clearBar.show();
        new Thread() {
            public void run() {
                try {
                    PackageManager pm = activity.getPackageManager();
                    // 得到pm对象
                    // 通过反射机制得到该pm对象的包名，类名
                    Class pClass = pm.getClass();
                    // 包括参数
                    Method method = pClass.getMethod("freeStorageAndNotify", new Class[]{long.class,
                            IPackageDataObserver.class});
                    // 调用pm的freeStorageAndNotify方法
                    // 第一个形参为想要释放的空间，这里取存储总容量减1
                    // 第二个参数 立即回调
                    Long i = getEnvironmentSize() - 1;
                    // The observer's callback is empty, so completion is not awaited and the
                    // worker goes on as soon as invoke returns.
                    method.invoke(pm, new Object[]{i, new IPackageDataObserver.Stub() {
                        @Override
                        public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
                        }
                    }});
                } catch (Exception e) {
                    // A reflection failure is only logged, so the database and image-cache cleanup
                    // below still runs and success is still reported.
                    e.printStackTrace();
                }
                // Copied to a local so that a destory call between the null check and the calls
                // below cannot swap the reference mid-use.
                Activity act = activity;
                if (act != null) {
                    act.deleteDatabase("webview.db");
                    act.deleteDatabase("webviewCache.db");
                    //清空glide缓存
                    File file = Glide.getPhotoCacheDir(act);
                    CacheManager.deleteFile(file);
                }
                // Runs last, so the success message is posted only after every cleanup step above
                // has finished.
                JPClearCache.this.cleared();
            }

            ;
        }.start();
        // Runs at once on the calling thread, alongside the worker rather than after it.
        BaseWebViewActivity.clearCache();

    }

    private void cleared() {
        new Thread() {
            public void run() {
                Message message = mHandler.obtainMessage(CLEAR_DATA_HANDLE);
                mHandler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Bound to the looper of the thread that constructs JPClearCache, normally the main thread, so
     * both result paths update the UI there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CLEAR_DATA_HANDLE) {
                if (activity != null && !activity.isFinishing()) {
                    clearBar.dismiss();
                    if (setTextData != null)
                        setTextData.setTextData("0M");
                }

                if (activity != null)
                    JPUtils.getInstance().showShort("清理缓存成功", activity);
            } else if (msg.what == SET_DATANUM_HANDLE) {
                Bundle data = msg.getData();
                PackageStats newPs = data.getParcelable(ATTR_PACKAGE_STATS);
                long cache = 0;
                // A null PackageStats leaves cache at 0, so the label falls back to "0M" just as
                // for an empty cache.
                if (newPs != null) {
                    cache = newPs.cacheSize;
                }
                // 转换成M,k单位（这里也可以String.valueOf（）方法）
                if (cache > 0) {
                    if (setTextData != null)
                        setTextData.setTextData(formatFileSize(newPs.cacheSize));
                } else {
                    if (setTextData != null)
                        setTextData.setTextData("0M");
                }
            }
        }
    };

    /**
     * Picks the largest binary unit not above length and cuts the text two places after the point,
     * padding with "000" so that short fractions still get two digits. For example, 1536 becomes
     * 1.5, the point is at index 1, and "1.5000" is cut to "1.50KB". Likewise, 3145728 gives
     * "3.00MB" and 500 gives "500B".
     */
    public static String formatFileSize(long length) {
        String result = null;
        int sub_string = 0;
        if (length >= 1073741824) {
            sub_string = String.valueOf((float) length / 1073741824).indexOf(".");
            result = ((float) length / 1073741824 + "000").substring(0, sub_string + 3) + "GB";
        } else if (length >= 1048576) {
            sub_string = String.valueOf((float) length / 1048576).indexOf(".");
            result = ((float) length / 1048576 + "000").substring(0, sub_string + 3) + "MB";
        } else if (length >= 1024) {
            sub_string = String.valueOf((float) length / 1024).indexOf(".");
            result = ((float) length / 1024 + "000").substring(0, sub_string + 3) + "KB";
        } else if (length < 1024)
            result = Long.toString(length) + "B";
        return result;
    }

    /**
     * Receives the size on a binder thread and forwards PackageStats in a Bundle to mHandler, so
     * the label is set on the handler's thread.
     */
    class PkgSizeObserver extends IPackageStatsObserver.Stub {
        /***
         * 回调函数，
         *
         * @param pStats    一个数据封装类
         * @param succeeded 代表回调成功
         */
        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
            Message msg = mHandler.obtainMessage(SET_DATANUM_HANDLE);
            Bundle data = new Bundle();
            data.putParcelable(ATTR_PACKAGE_STATS, pStats);
            msg.setData(data);
            mHandler.sendMessage(msg);
        }
    }


    /**
     * Returns the total capacity of the data partition in bytes, as block count times block size,
     * or 0 when there is no data directory.
     */
    private long getEnvironmentSize() {
        File file = Environment.getDataDirectory();
        long size = 0;
        if (file == null) {
            size = 0;
        } else {
            StatFs statFs = new StatFs(file.getPath());

            // 获取block的SIZE
            long blockSize = statFs.getBlockSize();

            // 获取BLOCK数量
            long totalBlocks = statFs.getBlockCount();

            size = totalBlocks * blockSize;
        }
        return size;

    }

    private static final String ATTR_PACKAGE_STATS = "PackageStats";

    /**
     * These what codes tell the handler which of the two result paths a message belongs to.
     */
    private static final int CLEAR_DATA_HANDLE = 12;

    private static final int SET_DATANUM_HANDLE = 13;

    /**
     * Implemented by the activity passed to the constructor. It receives either a formatFileSize
     * label or "0M".
     */
    public interface onSetTextData {
        void setTextData(String text);
    }

    private onSetTextData setTextData;


}
