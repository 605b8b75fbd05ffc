/*
 * Holds the app's custom permission names as string constants, nested in a permission class so
 * they read as Manifest.permission.NAME.
 */
package com.pelvolin.haohuo;

import cn.jiajixin.nuwa.Hack;

public final class Manifest {
    public Manifest() {
        Hack.class.getClass();
    }

    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.pelvolin.haohuo.permission.MIPUSH_RECEIVE";
        public static final String haohuo = "getui.permission.GetuiService.com.pelvolin.haohuo";

        public permission() {
            Hack.class.getClass();
        }
    }
}
