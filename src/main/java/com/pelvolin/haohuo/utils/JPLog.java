/*
 * Every method logs only while isLogable is set. The tag passes through tag(), and the message
 * through String.valueOf, so a null message logs as the text "null". print is a debug log under
 * the default tag.
 */
package com.pelvolin.haohuo.utils;

import android.util.Log;

/**
 * App logger over android.util.Log. Nothing is written unless isLogable is true; JPAPP turns it
 * off at start-up.
 */
public class JPLog {

    /**
     * This is read on every call, so a change takes effect for the next log line.
     */
    public static boolean isLogable = false;

    private static final String DEFAULT_TAG = "JPLog";

    private JPLog() {
    }

    public static void d(String tag, String msg) {
        if (isLogable) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (isLogable) {
            Log.d(tag(tag), String.valueOf(msg), tr);
        }
    }

    public static void i(String tag, String msg) {
        if (isLogable) {
            Log.i(tag(tag), String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (isLogable) {
            Log.i(tag(tag), String.valueOf(msg), tr);
        }
    }

    public static void e(String tag, String msg) {
        if (isLogable) {
            Log.e(tag(tag), String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isLogable) {
            Log.e(tag(tag), String.valueOf(msg), tr);
        }
    }

    public static void print(String msg) {
        d(DEFAULT_TAG, msg);
    }

    /**
     * Several callers pass "" as the tag.
     */
    private static String tag(String tag) {
        // A null or empty tag falls back to the default tag.
        return tag == null || tag.length() == 0 ? DEFAULT_TAG : tag;
    }
}
