package com.pelvolin.haohuo.utils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * A typed event bus on RxJava: one subject per event class. Every registrant of a class gets the
 * values posted for it after it subscribed; a post with no registrant is dropped.
 */
public class JpEventBus {

    private final Map<Class<?>, Subject<Object, Object>> subjects = new HashMap<>();

    /**
     * The stream of values posted for type; registering the same type again shares the stream.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> registerType(Class<T> type) {
        Subject<Object, Object> subject = subjects.get(type);
        if (subject == null) {
            subject = new SerializedSubject<>(PublishSubject.create());
            subjects.put(type, subject);
        }
        return (Observable<T>) (Observable<?>) subject;
    }

    public <T> void post(Class<T> type, T value) {
        Subject<Object, Object> subject;
        synchronized (this) {
            subject = subjects.get(type);
        }
        if (subject != null) {
            subject.onNext(value);
        }
    }

    /**
     * Ends the stream of type; its subscribers complete and later posts are dropped.
     */
    public void unRrgisterType(Class<?> type) {
        Subject<Object, Object> subject;
        synchronized (this) {
            subject = subjects.remove(type);
        }
        if (subject != null) {
            subject.onCompleted();
        }
    }

    /**
     * Ends every stream of this bus.
     */
    public void destory() {
        Subject<Object, Object>[] all;
        synchronized (this) {
            all = subjects.values().toArray(new Subject[0]);
            subjects.clear();
        }
        for (Subject<Object, Object> subject : all) {
            subject.onCompleted();
        }
    }
}
