/*
 * Shows and updates a download notification for one app, driven by DownloadHandler. startDownload
 * posts it, updateProgress rewrites the percentage, downloadFailed shows a failure text, and
 * finishDownload removes it and starts installing. Every post uses the app's display name as tag
 * and id 0, so each one replaces the same notification.
 */
package com.pelvolin.haohuo.download;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.db.JPDBManager;
import com.pelvolin.haohuo.goods.bean.JPRecommendApp;
import com.pelvolin.haohuo.utils.JPUtils;

public class NotifyAction {
	private Activity mActivity;
	private JPRecommendApp mAppInfo;
	private NotificationManager notificationManager;
	private NotificationCompat.Builder mBuilder;
	private Intent mIntent;
	/**
	 * Highest percentage shown so far, starting at 0.
	 */
	int mPro = 0;

	public NotifyAction(Activity paramAct, JPRecommendApp paramAppInfo, Intent paramIntent) {
		this.mActivity = paramAct;
		this.mAppInfo = paramAppInfo;
		this.notificationManager = (NotificationManager) paramAct.getSystemService(Context.NOTIFICATION_SERVICE);
		this.mIntent = paramIntent;

		this.mBuilder = new NotificationCompat.Builder(mActivity);
		this.mBuilder.setTicker("正在下载:" + this.mAppInfo.getDisplayname());
		this.mBuilder.setContentTitle(this.mAppInfo.getDisplayname());
		this.mBuilder.setSmallIcon(R.drawable.app_icon);
	}

	private PendingIntent getDefalutIntent(int paramInt) {
		// Wraps an empty Intent with FLAG_IMMUTABLE for use as the content intent.
		PendingIntent localPendingIntent = PendingIntent.getActivity(this.mActivity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);

		return localPendingIntent;
	}

	private void notifyMsg() {
		notificationManager.notify(mAppInfo.getDisplayname(), 0, mBuilder.build());
	}

	public void downloadFailed() {
		mBuilder.setContentText("下载失败！");
		mBuilder.setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL));
		notifyMsg();
	}

	public void finishDownload() {
		if (JPAPP.isLogin) {
			// Records the app only for a logged-in user and a non-empty appid.
			if (mAppInfo != null && !TextUtils.isEmpty(mAppInfo.getAppid())) {
				JPDBManager.getInstance().addRecommendApp(mAppInfo);
			}
		}

		mBuilder.setContentText("下载完毕！");
		mBuilder.setContentIntent(getDefalutIntent(Notification.FLAG_AUTO_CANCEL));
		// The completion text is set but never posted; the notification is cancelled, then
		// installApk gets the display name.
		notificationManager.cancel(mAppInfo.getDisplayname(), 0);

		JPUtils.getInstance().installApk(mActivity, mAppInfo.getDisplayname());
	}

	public void startDownload() {
		mBuilder.setContentText("正在下载！ 已完成0%");
		mBuilder.setContentIntent(getDefalutIntent(Notification.FLAG_NO_CLEAR));
		notifyMsg();
	}

	public void updateProgress(int paramInt) {
		// Only a higher value reposts, so repeated percentages from per-chunk messages add no
		// notifications.
		if (paramInt > mPro) {
			this.mPro = paramInt;
			mBuilder.setContentText("正在下载！ 已完成" + paramInt + "%");
			mBuilder.setContentIntent(getDefalutIntent(Notification.FLAG_NO_CLEAR));
			notifyMsg();
		}
	}
}
