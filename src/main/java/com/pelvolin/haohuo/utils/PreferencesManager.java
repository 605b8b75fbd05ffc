/*
 * Each call reopens the preferences through AppEngine.getApplication(), so the application must be
 * set before any call. The getters without a default return null, 0, 0L or false. Writes use
 * commit(), which writes to disk on the calling thread. Only putInt returns whether the write
 * succeeded.
 */
package com.pelvolin.haohuo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvolin.haohuo.basic.AppEngine;

/**
 * Static key/value settings in the private preferences file "jp_preferences", opened through the
 * application set in AppEngine. Every write uses commit(), like the other preference classes.
 */
public class PreferencesManager {

    private static final String PREFS_NAME = "jp_preferences";

    private PreferencesManager() {
    }

    private static SharedPreferences prefs() {
        return AppEngine.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    /**
     * Callers can check the returned value; the other put methods drop the commit result.
     */
    public static boolean putInt(String key, int value) {
        return prefs().edit().putInt(key, value).commit();
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).commit();
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).commit();
    }
}
