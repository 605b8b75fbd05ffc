package com.pelvolin.haohuo.account.manager;

import org.simple.eventbus.EventBus;

/**
 * Keeps a private EventBus instance named "RedCount" behind a lazily created shared manager.
 * Subscribers registered through the shared instance receive events posted through it under a tag
 * such as REFRESH_USER_REDCOUNT, and nothing sent on EventBus.getDefault().
 */
public class UserRefreshRedCountManager {
    private static UserRefreshRedCountManager redCountManager;
    private EventBus mEventBus;
    public static String REFRESH_USER_REDCOUNT = "UserRedCount";

    /**
     * Public, so each extra instance gets its own separate bus, and subscribers on it miss posts
     * made through getInstance().
     */
    public UserRefreshRedCountManager() {
        mEventBus = new EventBus("RedCount");
    }

    public static UserRefreshRedCountManager getInstance() {
        if (redCountManager == null) {
            redCountManager = new UserRefreshRedCountManager();
        }

        return redCountManager;
    }

    public void register(Object subscriber) {
        mEventBus.register(subscriber);
    }

    public void unRegister(Object subscriber) {
        mEventBus.unregister(subscriber);
    }

    public void post(Object event, String tag) {
        mEventBus.post(event, tag);
    }
}
