package com.pelvolin.haohuo.utils;

/**
 * Keys of the third-party SDKs. AppID is the WeChat open-platform app id (login, share, pay); the
 * real id is not in the sources, so this is a placeholder to be replaced for a release build.
 */
public class ThirdKeys {

    public static final String AppID = "YOUR_WX_APP_ID";
}
