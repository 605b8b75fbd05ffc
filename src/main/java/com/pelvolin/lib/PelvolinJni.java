/*
 * Loads a native library when the class is first initialised and exposes two strings produced by
 * native code. Each string is fetched on first request and then cached in a volatile static field.
 */
package com.pelvolin.lib;

public final class PelvolinJni {
    private static volatile String mKeySign;
    private static volatile String mStatisticalKey;

    private PelvolinJni() {
    }

    public static String getJpKeySign() {
        if (mKeySign == null) {
            synchronized (PelvolinJni.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from both calling native code. If native code returns null, a later call
                // will try again.
                if (mKeySign == null) {
                    mKeySign = getKeySign();
                }
            }
        }
        return mKeySign;
    }

    public static String getJpStatisticalKey() {
        if (mStatisticalKey == null) {
            synchronized (PelvolinJni.class) {
                if (mStatisticalKey == null) {
                    mStatisticalKey = getStatisticalKey();
                }
            }
        }
        return mStatisticalKey;
    }

    static {
        // Runs once, before any getter, so each native method is bound before its first call.
        System.loadLibrary("pelvolin_jni");
    }


    //-----------------------native 方法---------------------------//
    private static native String getKeySign();

    private static native String getStatisticalKey();
}
