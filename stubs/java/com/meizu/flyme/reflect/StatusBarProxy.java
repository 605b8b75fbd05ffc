/*
 * Stand-in for Meizu Flyme's StatusBarProxy, which styles the status bar on Flyme devices only.
 * Nothing is changed here: both calls answer false.
 */
package com.meizu.flyme.reflect;

import android.view.Window;

public class StatusBarProxy {

    public static boolean setImmersedWindow(Window window, boolean enable) {
        return false;
    }

    public static boolean setStatusBarDarkIcon(Window window, boolean dark) {
        return false;
    }
}
