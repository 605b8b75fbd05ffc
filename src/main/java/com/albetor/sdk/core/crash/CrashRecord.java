package com.albetor.sdk.core.crash;

import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * One crash: an uncaught or caught Throwable, or the text of a native crash. handled is true for
 * an exception the app caught and reported itself.
 */
public class CrashRecord {

    /**
     * What is known about the crash: its time, stack trace and the message given with it.
     */
    public static class CrashInfo {
        private final long time;
        private final String stackTrace;
        private String message;

        CrashInfo(String stackTrace) {
            this.time = System.currentTimeMillis();
            this.stackTrace = stackTrace;
        }

        public long getTime() {
            return time;
        }

        public String getStackTrace() {
            return stackTrace;
        }

        public String getMessage() {
            return message;
        }
    }

    private final CrashInfo crashInfo;
    private final boolean handled;

    public CrashRecord(Throwable throwable) {
        this(throwable, false);
    }

    public CrashRecord(Throwable throwable, boolean handled) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        this.crashInfo = new CrashInfo(writer.toString());
        this.handled = handled;
    }

    /**
     * A native crash; the text it was reported with stands for the stack trace.
     */
    public CrashRecord(String ndkCrashInfo) {
        this.crashInfo = new CrashInfo(ndkCrashInfo);
        this.handled = false;
    }

    public void setMessage(String message) {
        crashInfo.message = message;
    }

    public CrashInfo getCrashInfo() {
        return crashInfo;
    }

    public boolean isHandled() {
        return handled;
    }

    /**
     * A record with no stack trace has nothing to report.
     */
    public boolean shouldReport() {
        return !TextUtils.isEmpty(crashInfo.getStackTrace());
    }
}
