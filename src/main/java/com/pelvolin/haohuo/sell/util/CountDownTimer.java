package com.pelvolin.haohuo.sell.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.pelvolin.haohuo.utils.JpEventBus;

import java.util.Locale;

/**
 * Count-down that posts its CountTimeInfo on a JpEventBus from the main thread: at once when
 * started, then every interval while time is left (state 0, with the minutes and seconds left),
 * and once more when the time is up (state 1, "00:00"). cancel stops it where it is; reset stops it
 * and posts it back in the not-started state (-1) with the full time.
 */
public class CountDownTimer {

    private final JpEventBus eventBus;
    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CountTimeInfo mCountTimeInfo = new CountTimeInfo();
    private long stopTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = stopTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                mCountTimeInfo.set(1, 0);
                eventBus.post(CountTimeInfo.class, mCountTimeInfo);
                return;
            }
            mCountTimeInfo.set(0, left);
            eventBus.post(CountTimeInfo.class, mCountTimeInfo);
            handler.postDelayed(this, Math.min(countDownInterval, left));
        }
    };

    public CountDownTimer(JpEventBus eventBus, long millisInFuture, long countDownInterval) {
        this.eventBus = eventBus;
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        mCountTimeInfo.set(-1, millisInFuture);
    }

    /**
     * Starts counting from the full time; a running count is restarted.
     */
    public void initAndStart() {
        handler.removeCallbacks(tick);
        stopTime = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }

    public void reset() {
        cancel();
        mCountTimeInfo.set(-1, millisInFuture);
        eventBus.post(CountTimeInfo.class, mCountTimeInfo);
    }

    public CountTimeInfo getmCountTimeInfo() {
        return mCountTimeInfo;
    }

    /**
     * state: -1 not started, 0 running, 1 finished. minute and second are two digits at least,
     * e.g. 29 minutes 5 seconds gives "29" and "05".
     */
    public static class CountTimeInfo {
        public int state;
        public String minute;
        public String second;

        private void set(int state, long millisLeft) {
            long seconds = (millisLeft + 999) / 1000;
            this.state = state;
            this.minute = String.format(Locale.US, "%02d", seconds / 60);
            this.second = String.format(Locale.US, "%02d", seconds % 60);
        }
    }
}
