/*
 * Counts down with the platform CountDownTimer and, on each tick, splits the remaining time into
 * two-digit day, hour, minute and second strings for an OnDownTimerListener. A tick is reported
 * only while the view's integer tag equals the position given at construction, so a timer tied to
 * a list row stays quiet once that view carries another position. At the end the listener is told,
 * or, when no listener is set, the view is hidden.
 */
package com.pelvolin.haohuo.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;

public class JPCountDownTimer extends CountDownTimer {

    private Context mContext;
    private View view;
    private int position = -1;
    private OnDownTimerListener listener;

    public interface OnDownTimerListener {
        public void onDownTime(String day, String hour, String minute, String seconds);

        public void onDownFinish();
    }

    public JPCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public JPCountDownTimer(Context mContext, long millisInFuture, long countDownInterval, View tx) {
        super(millisInFuture, countDownInterval);
        this.mContext = mContext;
        this.view = tx;
    }

    public JPCountDownTimer(Context mContext, long millisInFuture, long countDownInterval, View tx, int position) {
        super(millisInFuture, countDownInterval);
        this.mContext = mContext;
        this.view = tx;
        this.position = position;
    }

    public void setDownTimerListener(OnDownTimerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onDownFinish();
        } else {
            // Without a listener this needs the view from one of the longer constructors.
            view.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onTick(long millisUntilFinished) {
        int position2 = -1;
        try {
            // A missing or non-integer tag, or a null view, throws and leaves position2 at -1,
            // which still matches the default position of -1.
            position2 = (int) view.getTag();
        } catch (Exception e) {

        }
        if (position2 == position) {

            long time = millisUntilFinished;
            long day = 0;
            long hour = 0;
            long minute = 0;
            long second = 0;

            // For example, 90061000 ms gives 1 day (86400000 ms). The remaining 3661000 gives 1
            // hour, then 61000 gives 1 minute and 1000 gives 1 second, reported as
            // "01","01","01","01".
            day = time / (1000 * 60 * 60 * 24);
            hour = (time - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            minute = (time - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60);
            second = (time - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60) - minute * (1000 * 60)) / (1000);

            if (listener != null) {
                listener.onDownTime(add(day), add(hour), add(minute), add(second));
            }
        }
    }

    /**
     * Pads single digits with a leading zero, while longer values such as 120 days pass through
     * unchanged.
     */
    private String add(long num) {
        String number = String.valueOf(num);
        if (number.length() <= 1) {
            number = "0" + number;
        }
        return number;
    }
}
