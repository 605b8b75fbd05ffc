package com.pelvolin.haohuo.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/**
 * Keeps Taobao's "cna" cookie: getCookieCNA reads it from the WebView cookies of a page and
 * remembers the last one found, so addCookie can put it back on a page that lacks it.
 */
public class TaoBaoCookieUtil {

    private static final String CNA = "cna";

    private static TaoBaoCookieUtil instance = new TaoBaoCookieUtil();

    /** "cna=value", as last seen on a page. */
    private String cnaCookie;

    private TaoBaoCookieUtil() {
    }

    public static TaoBaoCookieUtil getInstance() {
        return instance;
    }

    /**
     * The "cna=value" cookie the WebView holds for url, or null when it has none.
     */
    public String getCookieCNA(Context context, String url) {
        CookieSyncManager.createInstance(context);
        String cookies = CookieManager.getInstance().getCookie(url);
        if (TextUtils.isEmpty(cookies)) {
            return null;
        }
        for (String cookie : cookies.split(";")) {
            String pair = cookie.trim();
            if (pair.startsWith(CNA + "=") && pair.length() > CNA.length() + 1) {
                cnaCookie = pair;
                return pair;
            }
        }
        return null;
    }

    public String getCnaCookie() {
        return cnaCookie;
    }

    public void addCookie(Context context, String url, String cookie) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }
}
