/*
 * Click listener that calls doubleClick only when this click comes within time milliseconds (800
 * by default) of the previous click checked by any listener sharing CheckClickUtil's timestamp.
 */
package com.pelvolin.lib.event.click;

import android.view.View;

public abstract class DoubleClickEvent implements View.OnClickListener {
    protected long time = 800;


    public DoubleClickEvent() {

    }

    public DoubleClickEvent(long timeout) {
        this.time = timeout;
    }

    @Override
    public final void onClick(View v) {
        // A lone click also moves the shared timestamp forward, which arms the next click.
        if (CheckClickUtil.isDoubleClick(time)) {
            doubleClick(v);
        }
    }


    public abstract void doubleClick(View v);

}
