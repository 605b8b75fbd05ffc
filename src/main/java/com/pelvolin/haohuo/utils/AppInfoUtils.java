/*
 * Process-wide holder of the AppInfoConfiguration. init stores a configuration once, and
 * getImgPath reads from it, throwing until init has run.
 */
package com.pelvolin.haohuo.utils;

public class AppInfoUtils {

    private static final String ERROR_INIT_CONFIG_WITH_NULL = "AppInfo configuration can not be initialized with null";
    private static final String ERROR_NOT_INIT = "AppInfo must be init with configuration before using";

    private static volatile AppInfoUtils instance;

    private AppInfoConfiguration configuration;

    /**
     * Returns singleton class instance
     */
    public static AppInfoUtils getInstance() {
        // Double-checked creation: the volatile field lets the unlocked first check see a fully
        // built instance, and the locked second check stops two threads from each creating one.
        if (instance == null) {
            synchronized (AppInfoUtils.class) {
                if (instance == null) {
                    instance = new AppInfoUtils();
                }
            }
        }
        return instance;
    }

    protected AppInfoUtils() {
    }

    /**
     * A null configuration throws. A second non-null configuration is ignored, so the first init
     * wins.
     */
    public void init(AppInfoConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException(ERROR_INIT_CONFIG_WITH_NULL);
        }
        if (this.configuration == null) {
            this.configuration = configuration;
        }
    }

    public String getImgPath() {
        checkConfiguration();
        return configuration.diskCacheImgPath;
    }

    private void checkConfiguration() {
        if (configuration == null) {
            throw new IllegalStateException(ERROR_NOT_INIT);
        }
    }

}
