/*
 * Immutable holder for the image and APK cache paths plus a context, built through its Builder and
 * handed to AppInfoUtils.init. The Builder keeps only the application context of whatever context
 * it receives.
 */
package com.pelvolin.haohuo.utils;

import android.content.Context;

/**
 * 初始化路径
 */
public final class AppInfoConfiguration {

    final String diskCacheImgPath;
    final String disKCacheApkPath;
    public Context context;

    public AppInfoConfiguration(final Builder builder) {
        diskCacheImgPath = builder.diskCacheImgPath;
        disKCacheApkPath = builder.disKCacheApkPath;
        context = builder.context;
    }

    public static class Builder {

        private String diskCacheImgPath;
        private String disKCacheApkPath;
        private Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /**
         * The order matters: path1 becomes the image cache path and path2 the APK cache path.
         */
        public Builder diskCachePath(String path1, String path2) {
            diskCacheImgPath = path1;
            disKCacheApkPath = path2;
            return this;
        }

        public AppInfoConfiguration build() {

            return new AppInfoConfiguration(this);
        }
    }
}
