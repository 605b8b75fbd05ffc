/*
 * Receives any broadcast it is registered for and, ignoring the intent, posts Boolean true on the
 * shared OrderRefreshManager bus.
 */
package com.pelvolin.haohuo.sell.order.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OrderReceive extends BroadcastReceiver {

    public OrderReceive() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        OrderRefreshManager.getInstance().getmJpEventBus().post(Boolean.class, true);

    }

}
