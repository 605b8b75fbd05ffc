package com.albetor.sdk.core;

/**
 * What a crash reporter offers the SDK; CrashMonitor is the one implementation.
 */
public abstract class ExceptionReporter {

    public abstract void reportThrowable(Throwable throwable);

    public abstract void reportSilently(Throwable throwable);

    public abstract void onNdkCrash(String crashInfo);

    public abstract void flushPending();

    public abstract void reportWithMessage(Throwable throwable, String message);
}
