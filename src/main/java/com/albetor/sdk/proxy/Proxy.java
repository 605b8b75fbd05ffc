package com.albetor.sdk.proxy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

/**
 * The proxy the app's requests go through when the "maa" switch is on. No proxy service of its
 * own runs: start takes the HTTP proxy the device is set to use, if any, and getAddress hands
 * it to HttpRequest. Without one, getAddress stays null and requests go direct.
 */
public class Proxy {

    private static boolean started;
    private static Address address;

    public static synchronized void start(Context context) {
        started = true;
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(port) && TextUtils.isDigitsOnly(port)) {
            address = new Address(host, Integer.parseInt(port));
        } else {
            address = null;
        }
    }

    /**
     * The proxy from the last start, or null.
     */
    public static synchronized Address getAddress() {
        return address;
    }

    /**
     * WebViews follow the device's proxy by themselves; this only makes sure the proxy has been
     * started before a web page loads.
     */
    public static synchronized void supportWebview(Activity activity) {
        if (!started) {
            start(activity);
        }
    }
}
