/*
 * Stand-in for the Nuwa hot-fix library's entry point, which injects patch dex files into the class
 * loader. This stand-in loads no patch: the app runs the classes it was built with.
 */
package cn.jiajixin.nuwa;

import android.content.Context;

public class Nuwa {

    public static void init(Context context) {
    }

    public static void loadPatch(Context context, String patchPath) {
    }
}
