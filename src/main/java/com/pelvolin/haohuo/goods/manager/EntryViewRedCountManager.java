/*
 * Wraps one tag-based EventBus named "EntryRedCount" behind a lazily created shared instance, so
 * red-dot updates are posted with a mark and delivered to registered subscribers.
 */
package com.pelvolin.haohuo.goods.manager;

import org.simple.eventbus.EventBus;

/**
 * 红点管理类
 *   
 * 
 */
public class EntryViewRedCountManager {

	private static EntryViewRedCountManager redCountManager;
	/**
	 * Each manager object owns its own bus, so instances made directly with the public constructor
	 * do not share the singleton's bus.
	 */
	private EventBus mEventBus = new EventBus("EntryRedCount");

	public EntryViewRedCountManager() {
	}

	public static EntryViewRedCountManager getInstance() {
		if (redCountManager == null) {
			redCountManager = new EntryViewRedCountManager();
		}
		return redCountManager;
	}

	public void register(Object tager) {
		mEventBus.register(tager);
	}

	public void unRegister(Object target) {
		mEventBus.unregister(target);
	}

	public void post(Object eventEntity, String mark) {
		mEventBus.post(eventEntity, mark);
	}

}
