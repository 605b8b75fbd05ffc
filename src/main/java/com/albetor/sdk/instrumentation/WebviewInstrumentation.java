package com.albetor.sdk.instrumentation;

import android.webkit.WebView;

import java.util.Map;

/**
 * The SDK's entry for loading pages into a WebView; it loads them as asked.
 */
public class WebviewInstrumentation {

    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    public static void loadUrl(WebView webView, String url, Map<String, String> headers) {
        webView.loadUrl(url, headers);
    }
}
