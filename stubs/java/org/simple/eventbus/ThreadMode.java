/*
 * Stand-in for AndroidEventBus's ThreadMode: the thread a @Subscriber method is called on.
 * MAIN runs it on the main thread, POST on the thread that posts the event.
 */
package org.simple.eventbus;

public enum ThreadMode {
    MAIN,
    POST
}
