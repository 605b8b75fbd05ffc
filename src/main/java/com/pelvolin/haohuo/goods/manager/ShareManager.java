/*
 * Wraps a dedicated EventBus named "share" behind a lazily created singleton, so share-related
 * subscribers and posters meet on one bus of their own.
 */
package com.pelvolin.haohuo.goods.manager;

import cn.jiajixin.nuwa.Hack;

import org.simple.eventbus.EventBus;

public class ShareManager {

    private static ShareManager instance;
    private EventBus mEventBus;

    /**
     * Each new ShareManager creates its own bus, so events reach only subscribers registered on
     * the same instance; callers should share getInstance.
     */
    public ShareManager() {
        mEventBus = new EventBus("share");
        // Reference to Hack so patches can replace this class
        Class<Hack> c = Hack.class;
    }

    public static ShareManager getInstance() {
        // The instance is created without synchronization on the first call.
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void register(Object subscriber) {
        this.mEventBus.register(subscriber);
    }

    public void unRegister(Object subscriber) {
        this.mEventBus.unregister(subscriber);
    }

    public void post(Object event) {
        this.mEventBus.post(event);
    }

    public void post(Object event, String tag) {
        this.mEventBus.post(event, tag);
    }

}
