package com.pelvolin.standin;

/**
 * The stand-in's area for what the app does for itself: downloads (APK, patch, H5 and animation zips, region database), statistics and push-related calls.
 */
final class SystemApi {

    private SystemApi() {
    }

    static void register() {
    }
}
