/*
 * Forwards FileDownload's message codes to the matching NotifyAction calls on the handler's
 * thread, passing arg1 as the percentage; other codes are ignored.
 */
package com.pelvolin.haohuo.download;

import android.os.Handler;
import android.os.Message;

public class DownloadHandler extends Handler {
	private NotifyAction mNotify;
	
	public DownloadHandler(NotifyAction notify){
		mNotify=notify;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case FileDownload.DOWNLOAD_BEGIN:
			mNotify.startDownload();
			break;
		case FileDownload.DOWNLOAD_PROGRESS:
			mNotify.updateProgress(msg.arg1);
			break;
		case FileDownload.DOWNLOAD_SUCCESS:		
			mNotify.finishDownload();
			 
			break;
		case FileDownload.DOWNLOAD_FAILED:
			mNotify.downloadFailed();
			
			break;
 
		default:
			break;
		}
	}
}
