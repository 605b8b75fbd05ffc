/*
 * Holds one process-wide Application reference that JPAPP stores in its onCreate; getApplication
 * returns null until then.
 */
package com.pelvolin.haohuo.basic;

import android.app.Application;
import android.support.annotation.NonNull;

/**
 * Application入口的封装类
 *
 */
public class AppEngine {

    private static Application application;

    /**
     * @return {@link #application}
     */
    public static Application getApplication() {
        return application;
    }

    /**
     * @param app
     */
    public static void setApplication(@NonNull Application app) {
        application = app;
    }

}
