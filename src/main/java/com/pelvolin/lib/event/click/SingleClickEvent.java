/*
 * Click listener that calls singleClick only if at least time milliseconds (450 by default) have
 * passed since the last click checked anywhere. For example, taps at 300 ms and 700 ms after a
 * delivered click are both dropped.
 */
package com.pelvolin.lib.event.click;

import android.view.View;

public abstract class SingleClickEvent implements View.OnClickListener, CheckClickUtil.OnSingleClickListener {
    protected long time = CheckClickUtil.DEFAULT_SINGLE_CLICK_LIMIT_TIME;

    public SingleClickEvent() {

    }

    public SingleClickEvent(long timeout) {
        this.time = timeout;
    }

    @Override
    public final void onClick(View v) {
        if (!CheckClickUtil.isDoubleClick(time)) {
            singleClick(v);
        }
    }
}
