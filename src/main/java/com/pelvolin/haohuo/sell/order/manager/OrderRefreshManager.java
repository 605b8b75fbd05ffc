/*
 * Lazily creates one shared instance holding a single JpEventBus, which this package uses to post
 * refresh events, countdown ticks and PayCountTime updates.
 */
package com.pelvolin.haohuo.sell.order.manager;

import com.pelvolin.haohuo.utils.JpEventBus;

public class OrderRefreshManager {


    private JpEventBus mJpEventBus = new JpEventBus();

    public JpEventBus getmJpEventBus() {
        return mJpEventBus;
    }

    private static OrderRefreshManager manager;

    public static OrderRefreshManager getInstance() {
        if (manager == null) {
            manager = new OrderRefreshManager();
        }
        return manager;
    }

}
