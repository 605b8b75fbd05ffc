package com.albetor.sdk.util;

/**
 * Log tags of the SDK.
 */
public class LogUtils {

    // Android rejects tags longer than 23 characters on older versions.
    private static final int MAX_TAG_LENGTH = 23;

    /**
     * The name itself, cut to the length Android allows for a tag.
     */
    public static String tag(String name) {
        return name.length() > MAX_TAG_LENGTH ? name.substring(0, MAX_TAG_LENGTH) : name;
    }
}
