/*
 * Stand-in for AndroidEventBus's EventBus (org.simple.eventbus), which no registry serves. Each bus
 * delivers a posted event to the @Subscriber methods registered on it whose tag equals the post's tag
 * and whose parameter type accepts the event (its class, superclasses or interfaces).
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class EventBus {

    static final String DEFAULT_TAG = "default_tag";

    private static EventBus sDefault;

    private final String mDesc;
    private final List<Subscription> mSubscriptions = new ArrayList<Subscription>();
    private Handler mMainHandler;

    public EventBus(String desc) {
        mDesc = desc;
    }

    public static synchronized EventBus getDefault() {
        if (sDefault == null) {
            sDefault = new EventBus("default");
        }
        return sDefault;
    }

    /**
     * Finds the @Subscriber methods of the object's class and its superclasses, private ones too. A
     * method overridden in a subclass counts once; registering the same object again adds nothing.
     */
    public void register(Object subscriber) {
        Set<String> seen = new HashSet<String>();
        for (Class<?> c = subscriber.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                Class<?>[] params = method.getParameterTypes();
                if (annotation == null || params.length != 1) {
                    continue;
                }
                if (!Modifier.isPrivate(method.getModifiers())
                        && !seen.add(method.getName() + "(" + params[0].getName() + ")")) {
                    continue;
                }
                method.setAccessible(true);
                Subscription subscription = new Subscription(subscriber, method, annotation.tag(),
                        annotation.mode(), boxed(params[0]));
                synchronized (mSubscriptions) {
                    if (!mSubscriptions.contains(subscription)) {
                        mSubscriptions.add(subscription);
                    }
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (mSubscriptions) {
            for (Iterator<Subscription> it = mSubscriptions.iterator(); it.hasNext(); ) {
                if (it.next().subscriber == subscriber) {
                    it.remove();
                }
            }
        }
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    /**
     * A null event reaches nobody.
     */
    public void post(Object event, String tag) {
        if (event == null) {
            return;
        }
        List<Subscription> targets = new ArrayList<Subscription>();
        synchronized (mSubscriptions) {
            for (Subscription subscription : mSubscriptions) {
                if (subscription.tag.equals(tag) && subscription.eventType.isInstance(event)) {
                    targets.add(subscription);
                }
            }
        }
        for (Subscription subscription : targets) {
            // Every mode other than POST is delivered on the main thread here, whereas
            // AndroidEventBus runs ASYNC subscribers on a background thread.
            if (subscription.mode == ThreadMode.POST) {
                deliver(subscription, event);
            } else {
                deliverOnMain(subscription, event);
            }
        }
    }

    private void deliverOnMain(final Subscription subscription, final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(subscription, event);
            return;
        }
        synchronized (this) {
            if (mMainHandler == null) {
                mMainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(subscription, event);
            }
        });
    }

    /**
     * Calls the method unless its object was unregistered meanwhile. An exception thrown by the
     * subscriber is printed and does not reach the poster.
     */
    private void deliver(Subscription subscription, Object event) {
        synchronized (mSubscriptions) {
            if (!mSubscriptions.contains(subscription)) {
                return;
            }
        }
        try {
            subscription.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            System.err.println("EventBus " + mDesc + ": " + subscription.method + " failed");
            e.getCause().printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    /**
     * The app's only primitive parameter is an int.
     */
    private static Class<?> boxed(Class<?> type) {
        return type == int.class ? Integer.class : type;
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final String tag;
        final ThreadMode mode;
        final Class<?> eventType;

        Subscription(Object subscriber, Method method, String tag, ThreadMode mode, Class<?> eventType) {
            this.subscriber = subscriber;
            this.method = method;
            this.tag = tag;
            this.mode = mode;
            this.eventType = eventType;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Subscription)) {
                return false;
            }
            Subscription other = (Subscription) o;
            return subscriber == other.subscriber && method.equals(other.method);
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(subscriber) * 31 + method.hashCode();
        }
    }
}
