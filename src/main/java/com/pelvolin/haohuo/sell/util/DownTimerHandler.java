/*
 * Runs one shared countdown at a time and reports its remaining time to a single listener as
 * padded day, hour, minute and second strings plus a tenths digit. postHandler replaces any
 * running MyCountDownTimer with a fresh one, while a non-positive time only rebinds the listener
 * to the timer already running. The inner timer writes the outer millisInFuture on every tick, so
 * isDowning reflects the time still left. stopDownTime zeroes that value, clears the stored cart
 * count and fires onFinish(false) before cancelling.
 */
package com.pelvolin.haohuo.sell.util;

import android.content.Context;

import com.pelvolin.haohuo.utils.ConfigPrefs;

public class DownTimerHandler {

    /**
     * Created lazily by getInstance; the constructor stays public, so separate instances with
     * their own timer can also be made.
     */
    private static DownTimerHandler mInstance;
    /**
     * Remaining milliseconds, kept current by onTick and set to 0 by onFinish and stopDownTime;
     * isDowning reads only this value.
     */
    public long millisInFuture;
    private long countDownInterval = 1000;
    private MyCountDownTimer mCountDownTimer;
    /**
     * Passed to the listener's onFinish: true after any postHandler that starts a timer, false
     * once stopDownTime has run, so listeners can tell a manual stop from a natural end.
     */
    private boolean autoStop = true;

    public DownTimerHandler() {
    }

    public synchronized static DownTimerHandler getInstance() {

        if (mInstance == null) {
            mInstance = new DownTimerHandler();
        }

        return mInstance;

    }

    public void postHandler(long time, OnDownTimeListener onDownTimeListener) {
        if (time > 0) {
            millisInFuture = time;

            // Cancelling first keeps only one timer ticking; otherwise the old one would keep
            // writing millisInFuture and calling its listener.
            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }

            mCountDownTimer = new MyCountDownTimer(millisInFuture, countDownInterval);
            mCountDownTimer.setTimerListener(onDownTimeListener);
            mCountDownTimer.start();

            autoStop = true;

        } else {
            // With time 0 or less no timer is started; an existing timer just gets the new
            // listener, and if none exists the call does nothing.
            setTimerListener(onDownTimeListener);
        }
    }

    /**
     * Same as the two-argument form, but ticks every interval ms instead of the default 1000.
     */
    public void postHandler(long time, long interval, OnDownTimeListener onDownTimeListener) {
        if (time > 0) {
            millisInFuture = time;

            if (mCountDownTimer != null) {
                mCountDownTimer.cancel();
                mCountDownTimer = null;
            }

            mCountDownTimer = new MyCountDownTimer(millisInFuture, interval);
            mCountDownTimer.setTimerListener(onDownTimeListener);
            mCountDownTimer.start();

            autoStop = true;
        } else {
            setTimerListener(onDownTimeListener);
        }
    }

    /**
     * 移除改任务
     */
    public void stopDownTime(final Context mContext) {

        millisInFuture = 0;

        autoStop = false;

        ConfigPrefs.getInstance(mContext).setShopCarNum(0);

        if (mCountDownTimer != null) {
            // onFinish is called by hand because cancel does not invoke it; with autoStop already
            // false the listener receives onFinish(false).
            mCountDownTimer.onFinish();
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

    }

    /**
     * 设置监听
     */
    public void setTimerListener(OnDownTimeListener onDownTimeListener) {
        if (mCountDownTimer != null) {
            mCountDownTimer.setTimerListener(onDownTimeListener);
        }
    }

    public boolean isDowning() {
        return (millisInFuture > 0);
    }

    public class MyCountDownTimer extends android.os.CountDownTimer {

        OnDownTimeListener listener;

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinishedParm) {

            // Writes the enclosing handler's field, which is what keeps isDowning current.
            millisInFuture = millisUntilFinishedParm;

            long millisUntilFinished = millisUntilFinishedParm;

            long second = 1000;
            long minute = 60 * second;
            long hour = minute * 60;
            long day = 24 * hour;

            // Example: 90061500 ms gives 1 day, 1 hour, 1 minute, 1 second and a 500 ms remainder,
            // reported as "01", "01", "01", "01" and "5".
            long days = millisUntilFinished / (day);
            long hours = (millisUntilFinished - (day) * days) / (hour);
            long minutes = (millisUntilFinished - (day) * days - hour * hours) / (minute);
            long seconds = (millisUntilFinished - hour * hours - (day) * days - minute * minutes) / second;
            // Tenths of a second, 0 to 9, sent without padding.
            long milliseconds = (millisUntilFinished - hour * hours - (day) * days - minute * minutes - second * seconds) / 100;

            if (listener != null) {
                listener.onTick(add(days), add(hours), add(minutes), add(seconds), String.valueOf(milliseconds));
            }

        }

        @Override
        public void onFinish() {
            millisInFuture = 0;
            if (listener != null) {
                listener.onFinish(autoStop);
            }
        }

        public void setTimerListener(OnDownTimeListener onDownTimeListener) {
            this.listener = onDownTimeListener;
        }

    }

    /**
     * Pads only single-digit values: 7 becomes "07", while 12 or a day count of 100 stay as they
     * are.
     */
    private String add(long num) {
        String numStr = String.valueOf(num);

        if (numStr.length() <= 1) {
            numStr = "0" + numStr;
        }

        return numStr;
    }

    public interface OnDownTimeListener {
        void onTick(String day, String hour, String min, String second, String mSecond);

        void onFinish(boolean complete);
    }
}
