/*
 * Process-wide holder for a separate EventBus named configure, exposing only register, unregister
 * and post with or without a tag.
 */
package com.pelvolin.haohuo.goods.manager;

import org.simple.eventbus.EventBus;

public class ConfigureEventBusManager {

    private EventBus mEventBus;

    private ConfigureEventBusManager() {
        mEventBus = new EventBus("configure");
    }

    public static ConfigureEventBusManager getInstance() {
        return LocalInstance.instance;
    }

    /**
     * The JVM initializes this holder on the first getInstance call, creating the single instance
     * lazily and only once.
     */
    private static class LocalInstance {
        private static final ConfigureEventBusManager instance = new ConfigureEventBusManager();
    }

    public void register(Object object) {
        mEventBus.register(object);
    }

    public void unRegister(Object object) {
        mEventBus.unregister(object);
    }

    public void post(Object event) {
        mEventBus.post(event);
    }

    public void post(Object event, String tag) {
        mEventBus.post(event, tag);
    }
}
