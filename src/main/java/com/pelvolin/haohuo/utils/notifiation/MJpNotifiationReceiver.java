/*
 * Handles the alarm broadcasts armed by JpNotifiationManager and routes each one by its VIEW_TYPE
 * extra. It unpacks the stored tap intent and copies SHOW_TIME onto it. TYPE_SIGN goes to
 * SignPushManager, TYPE_CLOCK or any type starting with TYPE_START goes to FavorUtil, and every
 * other type is posted at once through showCustomMessageNotification.
 */
package com.pelvolin.haohuo.utils.notifiation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jiajixin.nuwa.Hack;

import com.pelvolin.haohuo.goods.manager.SignPushManager;
import com.pelvolin.haohuo.utils.FavorUtil;
import com.pelvolin.haohuo.utils.JPLog;

public class MJpNotifiationReceiver extends BroadcastReceiver {

	public MJpNotifiationReceiver() {
		Class<Hack> c = Hack.class;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent != null && intent.getExtras() != null){
			String viewType = intent.getExtras().getString("VIEW_TYPE");
			//跳转
			Intent mTargetIntent = intent.getExtras().getParcelable("TARGET_INTENT");
			if(mTargetIntent != null){
				// Copied onto the tap intent so later code sees the scheduled time on the intent
				// it receives.
				mTargetIntent.putExtra("SHOW_TIME",intent.getExtras().getLong("SHOW_TIME"));
			}

			if(mTargetIntent != null && !TextUtils.isEmpty(viewType)){
				JPLog.e("MJpNotifiationReceiver", "viewType ="+viewType);
				if(viewType.equals(JpNotifiationManager.TYPE_SIGN)){
					SignPushManager.getInstance().refreshSignPush(mTargetIntent);
				}else if(viewType.equals(JpNotifiationManager.TYPE_CLOCK) || viewType.startsWith(JpNotifiationManager.TYPE_START)){
					FavorUtil.checkIsShowNotifiation(viewType, mTargetIntent.getExtras().getString("title"), mTargetIntent.getExtras().getString("contentInfo"), mTargetIntent);
				}else{
					JpNotifiationManager.showCustomMessageNotification(viewType,
							mTargetIntent.getExtras().getString("title"), mTargetIntent.getExtras().getString("contentInfo"), mTargetIntent);
				}
			}else{
				JPLog.e("MJpNotifiationReceiver", "mTargetIntent = null");
			}
		}
	}
	
}
