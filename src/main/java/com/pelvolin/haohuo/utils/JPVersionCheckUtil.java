/*
 * Checks the server for a newer app version and walks the user through updating. checkVerData
 * starts a request whose reply reaches callBack, which passes an available update to
 * updateVersion. updateVersion either shows a prompt dialog through initData or starts a
 * notification download through FileDownload. For forced updates, and for
 * showDownloadProgressDialog, downFile fetches the APK on a background thread instead. That thread
 * reports progress, completion or cancel to the handler, and update() installs the file. The
 * fields pbar, mCustomDialog, apkName, forceUpdate and isDismissUpdate are shared between the
 * dialogs, the download thread and the handler, and each new dialog or download overwrites them.
 */
package com.pelvolin.haohuo.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.download.DownloadHandler;
import com.pelvolin.haohuo.download.FileDownload;
import com.pelvolin.haohuo.download.NotifyAction;
import com.pelvolin.haohuo.goods.bean.JPRecommendApp;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.manager.ConfigureManager;
import com.pelvolin.haohuo.view.CustomDialog;
import com.pelvolin.lib.utils.MyAsyncTask;
import com.pelvolin.lib.utils.NetWorkUtil;
import com.pelvolin.lib.utils.Utils;
import com.albetor.sdk.instrumentation.HttpInstrumentation;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 检查程序更新
 *
 */
public class JPVersionCheckUtil {
    private Activity paramAct;
    private CustomDialog mCustomDialog;
    private ProgressBar pbar;
    /**
     * Set by a progress dialog's cancel button and polled by the download thread after each chunk;
     * down() clears it again.
     */
    private boolean isDismissUpdate = false;
    /**
     * Message codes for handler: the download thread sends them through down() or directly, and
     * handleMessage dispatches on them.
     */
    private final int MSG_DOWNLOAD_CANCEL = 0;
    private final int MSG_DOWNLOAD_COMPLETE = 1;
    private final int MSG_DOWNLAOD_LOADING = 2;
    /**
     * File name, without the .apk suffix, of the last download started by downFile; update()
     * passes it to the installer.
     */
    private String apkName;
    /**
     * Force flag of the last prompt shown by initData; with value 1 the app exits when a download
     * completes or is canceled.
     */
    private int forceUpdate;

    public JPVersionCheckUtil(Activity paramAct) {
        this.paramAct = paramAct;
    }

    /**
     * Last version-check request, kept so checkVerData can skip starting another one while it is
     * still running.
     */
    private AsyncTask<Void, Void, MapBean> task;
    /**
     * AsyncTask 请求返回
     */
    MyAsyncTask.CallBack<MapBean> callBack = new MyAsyncTask.CallBack<MapBean>() {
        @Override
        public void callBack(MapBean response) {
            // Only replies with code "1000" are handled; any other reply is dropped without a
            // message, even when the response's toast flag is set.
            if (!"1000".equals(response.getCode())) {
                return;
            }
            boolean toast = (Boolean) response.getOfType("toast");
            HashMap<String, Object> codemap = (HashMap<String, Object>) response.getOfType("data");
            // The status is stored in preferences before branching; 1 means an update is offered,
            // and any other value shows the up-to-date toast when toast is set.
            int status = (Integer) codemap.get("status");
            JPApiPrefs.getInstance(paramAct).setVersionStatus(status);
            if (status == 1) {
                String version = (String) codemap.get("version");
                String log = (String) codemap.get("log");
                String link = (String) codemap.get("link");
                int update = (Integer) codemap.get("update");
                int force = (Integer) codemap.get("force");
                String title = (String) codemap.get("title");
                String left_button = (String) codemap.get("left_button");
                String right_button = (String) codemap.get("right_button");

                // When toast is set the update is always offered, even if the server's update flag
                // is not 1.
                if (update == 1 || toast) {
                    updateVersion(link, version, log, force, toast, title, left_button, right_button);
                }
            } else {
                if (toast) {
                    JPUtils.getInstance().showShort("当前为最新版本", paramAct);
                }
            }
        }
    };

    /**
     * 版本检查的请求
     */
    public void checkVerData(boolean toast) {
        // A new request starts only when none exists or the last one has FINISHED, so calls made
        // during a pending check are dropped, including their toast flag.
        if (task == null || AsyncTask.Status.FINISHED.equals(task.getStatus())) {
            task = ConfigureManager.requestVersionCheck(callBack, toast);
        }
    }

    /**
     * 版本检查的响应，如果是WIFI环境下直接开始更新；其他环境下进行提示用户更新
     */
    public void updateVersion(final String link, final String version, final String log, final int force, boolean toast,
                              final String title, final String left_button,
                              final String right_button) {
        // Nothing is shown when the link is empty, the activity is finishing, or there is no
        // network.
        if (TextUtils.isEmpty(link) || paramAct.isFinishing()) {
            return;
        }
        if (!NetWorkUtil.isNetWorkAvailable(paramAct)) {
            return;
        }
        // Without toast the full prompt of initData is used. With toast, a connection for which
        // is2Or3GNet is true gets a confirmation dialog, and any other connection starts the
        // download at once.
        if (!toast) {
            initData(link, version, log, force, title, left_button, right_button);
        } else if (JPUtils.getInstance().is2Or3GNet(paramAct)) {
            CustomDialog.Builder localBuilder = new CustomDialog.Builder(paramAct);
            localBuilder.setIcon(R.drawable.dialog_notice_icon).setTitle(title)
                    .setMessage(log).setMessageGravity(Gravity.LEFT)
                    .setNegativeButton(left_button, new OnClickListener() {
                        // The negative button only closes the dialog.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setPositiveButton(right_button, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    downNoitifaction(link);
                }
            });
            CustomDialog alert = localBuilder.create();
            alert.setCanceledOnTouchOutside(true);
            alert.show();

        } else {
            downNoitifaction(link);
        }
    }

    /**
     * Uses the app_name string resource as the download's display name.
     */
    public void downNoitifaction(String link) {
        JPUtils.getInstance().showShort("更新版本中...", paramAct);
        downNoitifaction(link, paramAct.getResources().getString(R.string.app_name));
    }

    public void downNoitifaction(String link, String appName) {
        FileDownload fileDownload = new FileDownload(paramAct);
        JPRecommendApp app = new JPRecommendApp();
        // An empty name aborts with a toast; otherwise the name is the display name and is also
        // used to build the install intent passed to NotifyAction.
        if (appName == null || "".equals(appName)) {
            JPUtils.getInstance().showShort("appname不能为空", paramAct);
        } else {
            app.setDisplayname(appName);
            NotifyAction notifyAction = new NotifyAction(
                    paramAct, app, JPUtils.getInstance().getInstallIntent(app.getDisplayname()));
            fileDownload.down(link, app.getDisplayname(), new DownloadHandler(notifyAction));
        }
    }

    /**
     * 初始化数据
     * 提示用户下载
     */
    private void initData(final String link, final String lastVersion, String log, final int force, String title, String left_button, String right_button) {
        // Recorded before the early return, so the handler and update() see this force value even
        // if no dialog is shown.
        forceUpdate = force;
        if (TextUtils.isEmpty(link) || paramAct.isFinishing()) {
            return;
        }

        CustomDialog.Builder localBuilder = new CustomDialog.Builder(paramAct);
        localBuilder.setIcon(R.drawable.update_icon);
        localBuilder.setTitle(title)
                .setMessage(log).setMessageGravity(Gravity.LEFT)
                .setPositiveButton(right_button, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An optional update downloads through the notification path. A forced one
                        // builds a progress dialog and downloads the APK itself through downFile,
                        // naming it after the app.
                        if (force != 1) {
                            downNoitifaction(link);
                        } else {
                            View view = LayoutInflater.from(paramAct).inflate(R.layout.dialog_progress, null);
                            pbar = (ProgressBar) view.findViewById(R.id.dialog_probar);
                            CustomDialog.Builder localBuilder2 = new CustomDialog.Builder(paramAct);
                            localBuilder2.setIcon(R.drawable.update_icon);
                            localBuilder2.setTitle("正在下载");
                            localBuilder2.setView(view);
                            localBuilder2.setNegativeButton(R.string.cancel, new OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Canceling a forced download flags the thread to stop and
                                    // exits the app at once.
                                    isDismissUpdate = true;
                                    JPAPP.getInstance().exit();
                                }
                            });

                            mCustomDialog = localBuilder2.create();
                            downFile(link, JPUtils.getInstance().getAppName(paramAct));
                        }
                    }
                });
        localBuilder.setNegativeButton(left_button,
                new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining a forced update exits the app; declining an optional one just
                        // closes the dialog.
                        if (force == 1) {
                            JPAPP.getInstance().exit();
                        }
                    }
                });
        // Forced prompts are made non-cancelable, so the user has to pick one of the two buttons.
        if (force == 1) {
            localBuilder.setCancelable(false);
        }
        localBuilder.create().show();
    }

    /**
     * 异步下载安装包
     */
    private void downFile(final String url, final String apkName) {
        JPLog.i("", "downFile url = " + url);
        // Stored on the instance because update() runs later from the handler and installs by this
        // name.
        this.apkName = apkName;
        // The caller must build mCustomDialog first; both initData and showDownloadProgressDialog
        // create it before calling here.
        mCustomDialog.show();

        new Thread() {
            public void run() {
                HttpURLConnection conn = null;
                InputStream inStream = null;
                FileOutputStream outStream = null;
                File loadfile = null;
                try {
                    if (url != null && !url.equals("")) {
                        URL _url = new URL(url);
                        conn = (HttpURLConnection) HttpInstrumentation.openConnection(_url);
                        conn.setRequestMethod("GET");
                        conn.setDoInput(true);
                        conn.setConnectTimeout(60 * 1000);
                        conn.setReadTimeout(90 * 1000);
                        conn.setRequestProperty("Charset", "UTF-8");
                        conn.connect();
                        long filesize = conn.getContentLength();
                        inStream = new BufferedInputStream(conn.getInputStream());
                        if (inStream != null) {
                            // Without external storage the download is reported as canceled.
                            if (Utils.hasSDCard()) {
                                File file = new File(JPAPP.loadApkPath);
                                if (!file.exists()) {
                                    file.mkdirs();
                                }
                                // The target is JPAPP.loadApkPath/<apkName>.apk; an older file
                                // with that name is deleted first so the new download replaces it.
                                loadfile = new File(JPAPP.loadApkPath, apkName + ".apk");
                                if (loadfile.exists()) {
                                    loadfile.delete();
                                }
                                outStream = new FileOutputStream(loadfile);
                                byte[] buffer = new byte[1024];
                                long length = 0;
                                int cur = 0;
                                // down() resets isDismissUpdate, so remember the cancel separately
                                boolean canceled = false;
                                while ((length = inStream.read(buffer)) != -1) {
                                    cur += length;
                                    // Percentage of bytes read so far; for example, 512 of 2048
                                    // bytes gives 25. It is posted before the chunk is written.
                                    int progress = (int) (cur / (float) filesize * 100);
                                    Message message = handler.obtainMessage(MSG_DOWNLAOD_LOADING);
                                    message.arg1 = progress;
                                    handler.sendMessage(message);
                                    outStream.write(buffer, 0, (int) length);
                                    // The cancel flag is checked only after a chunk is written, so
                                    // a cancel takes effect within one 1024-byte read.
                                    if (isDismissUpdate) {
                                        canceled = true;
                                        down(MSG_DOWNLOAD_CANCEL);
                                        break;
                                    }
                                }
                                if (outStream != null) {
                                    outStream.flush();
                                    outStream.close();
                                }
                                if (!canceled)
                                    down(MSG_DOWNLOAD_COMPLETE);
                            } else
                                down(MSG_DOWNLOAD_CANCEL);
                        } else
                            down(MSG_DOWNLOAD_CANCEL);
                    } else
                        down(MSG_DOWNLOAD_CANCEL);
                } catch (IOException e) {
                    e.printStackTrace();
                    // On any I/O failure the partial file is removed and a cancel is reported.
                    if (loadfile != null) {
                        loadfile.delete();
                    }
                    down(MSG_DOWNLOAD_CANCEL);
                } finally {
                    // Closes the streams again for the paths where an exception skipped the close
                    // inside the try block.
                    if (outStream != null) {
                        try {
                            outStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (inStream != null) {
                        try {
                            inStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (null != conn)
                        conn.disconnect();
                }
            }
        }.start();
    }

    /**
     * 更新，安装
     */
    private void update() {
        // installApk gets the name saved by downFile; a forced update exits the app right after
        // the install starts.
        JPUtils.getInstance().installApk(paramAct, apkName);
        if (forceUpdate == 1) {
            JPAPP.getInstance().exit();
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * this object. Construct it on the main thread so that dialog and progress-bar updates happen
     * there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DOWNLOAD_COMPLETE: // 下载完成
                    // No break here: completion installs the APK and then falls into the cancel
                    // case. That case closes the progress dialog and, for a forced update, calls
                    // exit again.
                    update();
                case MSG_DOWNLOAD_CANCEL: // 取消更新
                    if (mCustomDialog != null) {
                        mCustomDialog.cancel();
                    }
                    if (forceUpdate == 1) {
                        JPAPP.getInstance().exit();
                    }
                    break;
                case MSG_DOWNLAOD_LOADING:
                    // pbar stays null until a progress dialog has been inflated.
                    if (pbar != null) {
                        pbar.setProgress(msg.arg1);
                    }
                    break;
            }
        }
    };

    private void down(final int msg) {
        // Clears the cancel flag so the next download starts uncanceled, then posts the message
        // code from a new thread.
        isDismissUpdate = false;
        new Thread() {
            public void run() {
                Message message = handler.obtainMessage(msg);
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Starts a user-chosen download with a progress dialog after checking the URL, storage and
     * network; each failed check is shown as a toast.
     */
    public void showDownloadProgressDialog(String updateUrl, String appname) {
        if (TextUtils.isEmpty(updateUrl)) {
            JPUtils.getInstance().showShort("下载地址为空，请刷新后再试", paramAct);
            return;
        }
        if (!Utils.hasSDCard()) {
            JPUtils.getInstance().showShort("未检测到SD卡，无法下载安装！", paramAct);
            return;
        }
        if (!NetWorkUtil.isNetWorkAvailable(paramAct)) {
            JPUtils.getInstance().showShort("网络不可用，无法下载安装！", paramAct);
            return;
        }
        View view = LayoutInflater.from(paramAct).inflate(R.layout.dialog_progress, null);
        pbar = (ProgressBar) view.findViewById(R.id.dialog_probar);
        CustomDialog.Builder localBuilder = new CustomDialog.Builder(paramAct);
        localBuilder.setIcon(R.drawable.update_icon);
        localBuilder.setTitle("正在下载");
        localBuilder.setView(view);
        localBuilder.setNegativeButton(R.string.cancel, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel here only stops the download thread and does not exit directly. The
                // handler still exits if forceUpdate was left at 1 by an earlier prompt.
                isDismissUpdate = true;
            }
        });

        mCustomDialog = localBuilder.create();
        downFile(updateUrl, appname);
    }
}
