package com.pelvolin.haohuo;

import cn.jiajixin.nuwa.Hack;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.pelvolin.haohuo";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "anzhuo";
    public static final int VERSION_CODE = 3;
    public static final String VERSION_NAME = "1.0.1";

    public BuildConfig() {
        Hack.class.getClass();
    }
}
