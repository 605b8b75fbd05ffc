/*
 * A platform CountDownTimer that turns the remaining time into two-digit day, hour, minute and
 * second strings for an OnDownTimerListener. Ticks are passed on only while the bound TextView's
 * tag equals the timer's position. On finish the listener is told, or without one the TextView is
 * hidden.
 */
package com.pelvolin.haohuo.sell.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class JPCountDownTimer extends android.os.CountDownTimer {

    private TextView text;
    /**
     * Default -1 matches the fallback value in onTick, so the constructors without a position
     * still deliver ticks when the tag is missing or not an Integer.
     */
    private int position = -1;
    private OnDownTimerListener listener;

    public JPCountDownTimer(Context mContext, long millisInFuture, long countDownInterval, TextView tx) {
        super(millisInFuture, countDownInterval);
        this.text = tx;
    }

    public JPCountDownTimer(Context mContext, long millisInFuture, long countDownInterval, final TextView tx, int position) {
        super(millisInFuture, countDownInterval);
        this.text = tx;
        this.position = position;
    }

    public JPCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setDownTimerListener(OnDownTimerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        int tempPostion = -1;
        try {
            // A null view, a null tag or a non-Integer tag throws here and leaves -1; the
            // two-argument constructor leaves text null, so its ticks pass only because position
            // is also -1.
            tempPostion = (Integer) text.getTag();
        } catch (Exception e) {
        }
        if (tempPostion != position) {
            return;
        }
        long millisUntilFinished2 = millisUntilFinished;
        long second = 1000;
        long minute = 60 * second;
        long hour = minute * 60;
        long day = 24 * hour;

        // Example: 3723000 ms gives 0 days, 1 hour, 2 minutes and 3 seconds, sent as "00", "01",
        // "02", "03".
        long days = millisUntilFinished2 / (day);
        long hours = (millisUntilFinished2 - (day) * days) / (hour);
        long minutes = (millisUntilFinished2 - (day) * days - hour * hours) / (minute);
        long seconds = (millisUntilFinished2 - hour * hours - (day) * days - minute * minutes) / second;

        if (listener != null) {
            listener.onDownTime(add(days), add(hours), add(minutes), add(seconds));
        }

    }

    private String add(long num) {
        String numStr = String.valueOf(num);

        if (numStr.length() <= 1) {
            numStr = "0" + numStr;
        }

        return numStr;
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onDownFinish();
        } else {
            text.setVisibility(View.INVISIBLE);
        }
    }

    public interface OnDownTimerListener {
        void onDownTime(String day, String hour, String min, String second);

        void onDownFinish();
    }

}
