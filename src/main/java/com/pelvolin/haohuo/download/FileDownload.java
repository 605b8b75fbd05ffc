/*
 * Downloads a file over HTTP into JPAPP.loadApkPath as apkName plus ".apk" and reports begin,
 * progress, success and failure as Handler messages. down checks the URL, storage and network on
 * the caller's thread, posts DOWNLOAD_BEGIN, then runs doDownload on a new thread. Each message
 * carries its code in what and a percentage in arg1.
 */
package com.pelvolin.haohuo.download;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.lib.utils.NetWorkUtil;
import com.pelvolin.lib.utils.Utils;
import com.maa.android.agent.instrumentation.Instrumented;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@Instrumented
public class FileDownload {
	/**
	 * Codes read by DownloadHandler; only progress messages carry a nonzero arg1.
	 */
	public static final int DOWNLOAD_BEGIN = 0;
	public static final int DOWNLOAD_PROGRESS = 1;
	public static final int DOWNLOAD_SUCCESS = 2;
	public static final int DOWNLOAD_FAILED = 3;

	private Activity mActivity;

	public FileDownload(Activity paramAct) {
		this.mActivity = paramAct;
	}

	private void doDownload(String url, String apkName, Handler mHandler) {
		if ((url == null) || (url.equals(""))) {
			sendProgressMessage(mHandler, FileDownload.DOWNLOAD_FAILED, 0);
			return;
		}

		HttpURLConnection conn = null;
		try {
			URL apkUrl = new URL(url);
			conn = (HttpURLConnection) apkUrl.openConnection();
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.setConnectTimeout(60000);
			conn.setReadTimeout(90000);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.connect();
			long length = conn.getContentLength();
			InputStream is = new BufferedInputStream(conn.getInputStream());
			if (is != null) {
				if (Utils.hasSDCard()) {
					File fe = new File(JPAPP.loadApkPath);
					if (!fe.exists()) {
						fe.mkdirs();
					}
					// A file of the same name is deleted first, so writing starts from empty.
					File outputFile = new File(JPAPP.loadApkPath, apkName + ".apk");
					if (outputFile.exists()) {
						outputFile.delete();
					}
					FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
					try {
					byte[] buf = new byte[1024];
					int c = 0;
					int tempLength = 0;
					while ((c = is.read(buf)) != -1) {
						tempLength += c;
						// Percentage of the total read so far, sent once per read of up to 1024
						// bytes: 512 of 2048 bytes gives 25.
						int progress = (int) (((float) tempLength / length) * 100);
						sendProgressMessage(mHandler, FileDownload.DOWNLOAD_PROGRESS, progress);
						fileOutputStream.write(buf, 0, c);
					}
					if (fileOutputStream != null) {
						fileOutputStream.flush();
						fileOutputStream.close();
					}
					} finally {
						fileOutputStream.close();
					}
					sendProgressMessage(mHandler, FileDownload.DOWNLOAD_SUCCESS, 0);
				} else {
					sendProgressMessage(mHandler, FileDownload.DOWNLOAD_FAILED, 0);
				}
			} else {
				sendProgressMessage(mHandler, FileDownload.DOWNLOAD_FAILED, 0);
			}
		} catch (IOException e) {
			e.printStackTrace();
			sendProgressMessage(mHandler, FileDownload.DOWNLOAD_FAILED, 0);
		}finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void sendProgressMessage(Handler mHandler, int paramType, int paramProgress) {
		// A null handler makes every report a no-op, so the download still runs.
		if (mHandler != null) {
			Message mgA = new Message();
			mgA.what = paramType;
			mgA.arg1 = paramProgress;
			mHandler.sendMessage(mgA);
		}
	}

	public void down(final String url, final String apkName, final Handler mHandler) {
		if (TextUtils.isEmpty(url)) {
			JPUtils.getInstance().showShort("下载地址为空，请刷新后再试", this.mActivity);
		} else if (!Utils.hasSDCard()) {
			JPUtils.getInstance().showShort("未检测到SD卡，无法下载安装！", this.mActivity);
		} else if (!NetWorkUtil.isNetWorkAvailable(this.mActivity)) {
			JPUtils.getInstance().showShort("网络不可用，无法下载安装！", this.mActivity);
		} else {
			// Posted before the worker starts, so it is queued ahead of that thread's progress
			// messages.
			sendProgressMessage(mHandler, DOWNLOAD_BEGIN, 0);
			new Thread(new Runnable() {
				@Override
				public void run() {
					doDownload(url, apkName, mHandler);
				}
			}).start();
		}
	}
}
