/*
 * Decides whether a click comes too soon after the previous one by comparing the current time with
 * one timestamp shared across the whole process.
 */
package com.pelvolin.lib.event.click;

import android.view.View;

public class CheckClickUtil {
    public static final long DEFAULT_SINGLE_CLICK_LIMIT_TIME = 450;

    private static long lastTime = 0;

    private CheckClickUtil() {
        super();
    }

    public static boolean isDoubleClick(long time) {
        boolean flag = false;
        long timeDiffer = System.currentTimeMillis() - lastTime;

        if (timeDiffer < time) {
            flag = true;
        }
        // This timestamp is reset on every call, including rejected ones. Because lastTime starts
        // at 0, the first call returns false for any ordinary limit.
        lastTime = System.currentTimeMillis();
        return flag;
    }


    /**
     * 单击事件抽象接口
     */
    public interface OnSingleClickListener {
        void singleClick(View v);
    }
}
