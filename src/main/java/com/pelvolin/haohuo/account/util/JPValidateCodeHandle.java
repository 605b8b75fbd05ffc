/*
 * Runs one shared countdown that ticks each second for a resend-code button, reporting remaining
 * whole seconds and completion to a single listener. The remaining time lives in millisInFuture:
 * each tick overwrites it, finish or stop sets it to 0, and isDowning reads it. A screen created
 * later can therefore check the countdown and re-attach its listener by calling postCodeHandler
 * with a zero duration.
 */
package com.pelvolin.haohuo.account.util;

import android.content.Context;
import android.os.CountDownTimer;

/**
 * 对验证码重新获取按钮进行处理
 */
public class JPValidateCodeHandle {

	private static JPValidateCodeHandle mInstance;
	private MyCountDownTimer mCountDownTimer;
	private long millisInFuture;
	private long countDownInterval = 1 * 1000;
	private boolean autoStop = true;

	public interface OnDownTimeListener {
		void onTick(String times);
		void onFinish(boolean autoStop);
	}
    
    public static synchronized JPValidateCodeHandle getInstance() {
    	if(mInstance == null) {
    		mInstance = new JPValidateCodeHandle();
    	}
    	return mInstance;
    }
    
    /**
     * @param longtime 倒计时总时长（毫秒）
     * @param listener 倒计时监听器
     */
    public void postCodeHandler(long longtime, OnDownTimeListener listener) {
		if (longtime > 0) {/* 时长大于0时重新开始倒计时,否则只更新监听器 */
			this.millisInFuture = longtime;
			// Cancelling the old timer first keeps two timers from both writing millisInFuture and
			// calling listeners.
			if(this.mCountDownTimer != null) {
				this.mCountDownTimer.cancel();
				this.mCountDownTimer = null;
			}
			this.mCountDownTimer = new MyCountDownTimer(millisInFuture, countDownInterval);
			this.mCountDownTimer.setTimerListener(listener);
			this.mCountDownTimer.start();
			this.autoStop = true;
		} else {
			this.setTimerListener(listener);
		}
	}

	/**
	 * 停止倒计时
	 */
	public void stopDownTime(Context mContext) {
		this.millisInFuture = 0;
		this.autoStop = false;
		if(this.mCountDownTimer != null) {
			// autoStop is set false before onFinish runs, so the listener receives onFinish(false)
			// and can tell a manual stop from a natural end, which reports true.
			this.mCountDownTimer.onFinish();
			this.mCountDownTimer.cancel();
			this.mCountDownTimer = null;
		}
	}
	
	public void setTimerListener(OnDownTimeListener listener) {
		if(this.mCountDownTimer != null) {
			this.mCountDownTimer.setTimerListener(listener);
		}
	}
	
	/**
	 * Reads the stored value only; setMillTime can change it without touching the running timer.
	 */
	public boolean isDowning() {
		return millisInFuture > 0;
	}
	
	/**
	 * @param upTime 外部倒计时时间
	 * 设置剩余倒计时时长
	 */
	public void setMillTime(long upTime) {
		this.millisInFuture = upTime;
	}

	/**
	 * @return millisInFuture 读取内部剩余倒计时时间
	 */
	public long getMillTime() {
		return millisInFuture;
	}

	private String add(long millTime) {
		// Integer division truncates, so 59999 ms gives "59".
		String timer = String.valueOf(millTime / 1000);
		return timer;
	}
	
	public class MyCountDownTimer extends CountDownTimer {
		OnDownTimeListener listener;
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			millisInFuture = 0;
			if(this.listener != null) {
				this.listener.onFinish(autoStop);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			millisInFuture = millisUntilFinished;
			long times = millisUntilFinished;
			if(this.listener != null) {
				this.listener.onTick(add(times));
			}
		}

		public void setTimerListener(OnDownTimeListener listener) {
			this.listener = listener;
		}
		
	}
	
}
