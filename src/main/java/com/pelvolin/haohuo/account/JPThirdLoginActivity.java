/*
 * Runs a third-party sign-in inside a WebView: it builds a signed OAuth URL for the provider named
 * by the "thirdLogin" extra, loads it, then reads the result page's text back through a JavaScript
 * bridge. Page callbacks pass each finished URL to getWebViewData, which filters by host and path
 * and then asks the page to send its body text to JavaScriptInterface. That text is posted to
 * mHandler, which parses it with LoginNet, saves a successful login, shows a message and closes.
 * The same handler drives a fake progress ticker until real progress passes 10, and the error
 * state shares the isErrer flag with the retry buttons built in setErrorCondition.
 */
package com.pelvolin.haohuo.account;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.manager.LoginManager;
import com.pelvolin.haohuo.account.net.LoginNet;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.statist.manager.LoginStatistic;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUrl;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.lib.utils.NetWorkUtil;
import com.maa.android.agent.instrumentation.Instrumented;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录
 */
@Instrumented
public class JPThirdLoginActivity extends BaseActivity {

    /**
     * Set when a load fails and cleared by the retry buttons; while true, finished pages are not
     * read and a completed load keeps the WebView hidden.
     */
    private boolean isErrer = false;
    private WebView bodyView;
    private ProgressBar bar;
    private TextView noListText;
    private TextView tbinfo_try_again;
    private TextView noListTextTips;
    /**
     * Provider name from the intent; it goes into both the signed params and the query string, and
     * "taobao" also turns off swipe-back.
     */
    private String third;

    /**
     * Tick delay in milliseconds; 6 and 7 double as message codes for the progress ticker and for
     * hiding the bar.
     */
    protected final int PROGRESSBAR_TIME = 100;
    protected final int PROGRESSBAR_CHANGE_TIME = 6;
    protected final int PROGRESSBAR_CHANGE_TIME_GONE = 7;
    /**
     * Fake progress value; it counts from 1 to 10 and is reset to 1 when the ticker stops.
     */
    protected int count = 1;

    /**
     * Set only when the server returns code "1000"; onDestroy records a failure whenever it is
     * still false.
     */
    private boolean isLoginSuccess = false;

    public static void startThirdLoginAct(Activity act, String third) {
        Intent intent = new Intent(act, JPThirdLoginActivity.class);
        intent.putExtra("thirdLogin", third);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jp_third_login);

        // 默认展示标题
        getTitleBar().showCenterText(R.string.third_login_title);
        mContext = this;
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticker, hide-bar and page-content messages so none of them reaches views
        // after destruction; 0 is the message code used by the JavaScript bridge.
        if (mHandler != null) {
            mHandler.removeMessages(6);
            mHandler.removeMessages(7);
            mHandler.removeMessages(0);
        }
        if (!isLoginSuccess) {
            LoginStatistic.getInstance().doLoginFailure();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        Intent intent = getIntent();
        third = intent.getStringExtra("thirdLogin");
        if ("taobao".equals(third)) {
            setSwipeBackEnable(false);
        }
        CookieSyncManager.createInstance(getApplicationContext());
        // Removes all stored cookies before any page loads, so the sign-in page does not reuse a
        // previous session.
        CookieManager.getInstance().removeAllCookie();

        bodyView = (WebView) findViewById(R.id.jp_third_login_web);
        bar = (ProgressBar) findViewById(R.id.progress_bar);

        noListText = (TextView) findViewById(R.id.jp_third_nolist_text);
        tbinfo_try_again = (TextView) findViewById(R.id.jp_third_try_again);
        noListTextTips = (TextView) findViewById(R.id.jp_third_refresh_tip);

        bodyView.getSettings().setSupportZoom(true);
        bodyView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        bodyView.getSettings().setJavaScriptEnabled(true);
        // The name "handler" must match window.handler in the script that getWebViewData injects.
        bodyView.addJavascriptInterface(new JavaScriptInterface(), "handler");
        bodyView.getSettings().setSupportMultipleWindows(true);
        bodyView.getSettings().setDefaultTextEncodingName("UTF-8");
        bodyView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        bodyView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        bodyView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 激活WebView为活跃状态，能正常执行网页的响应
        bodyView.requestFocus();
        bodyView.clearCache(true);// 每次都加载刷新网页

        // Starts the fake ticker; it advances the bar one step every 100 ms until real progress
        // takes over.
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(PROGRESSBAR_CHANGE_TIME, PROGRESSBAR_TIME);
        }
        // 支持js弹出窗口
        bodyView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (bar != null) {
                    // At 100 the bar is hidden 100 ms later through message 7; if an error
                    // happened, the WebView stays hidden and the error text is shown instead.
                    if (newProgress == 100) {
                        bar.setProgress(newProgress);
                        mHandler.sendEmptyMessageDelayed(PROGRESSBAR_CHANGE_TIME_GONE,
                                PROGRESSBAR_TIME);
                        if (!isErrer) {
                            if (tbinfo_try_again != null && noListText != null) {
                                tbinfo_try_again.setVisibility(View.GONE);
                                noListText.setVisibility(View.GONE);
                            }
                        } else {
                            bodyView.setVisibility(View.GONE);
                            if (noListText != null) {
                                noListText.setVisibility(View.VISIBLE);
                            }
                        }

                    } else if (newProgress > 10) {
                        mHandler.removeMessages(PROGRESSBAR_CHANGE_TIME);
                        bar.setProgress(newProgress);
                    }
                }

            }
        });
        bodyView.setWebViewClient(new WebViewClient() {

            public void onPageStarted(WebView paramWebView, String paramString, Bitmap
                    paramBitmap) {
                super.onPageStarted(paramWebView, paramString, paramBitmap);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Reads the page only when the network is up and no error was reported for this
                // load.
                if (NetWorkUtil.isNetWorkAvailable(mContext)) {
                    if (!isErrer) {
                        getWebViewData(view, url);
                    }
                }

                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                // Returning false keeps every navigation, including the provider redirects, inside
                // this WebView, where onPageFinished can inspect it.
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书校验失败时不继续加载
            }


            /**
             * 重写onReceivedError错误提示处理
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                if (!isFinishing()) {
                    // isErrer is set before setErrorCondition is called, so !isErrer passes false
                    // and no toast is shown for this error.
                    isErrer = true;

                    bodyView.setVisibility(View.GONE);
                    bar.setVisibility(View.GONE);

                    if (tbinfo_try_again != null && noListText != null && noListTextTips != null) {
                        noListText.setVisibility(View.VISIBLE);
                        setErrorCondition(!isErrer);
                    }
                }
            }
        });

        Map<String, String> params = new HashMap<>();
        params.put("type", third);
        // The signature covers only the type parameter, which is also appended to the URL so the
        // server can check it.
        String apisign = NetEngine.getApiSign(params);
        String connect = JPUrl.Oauth_Web + "?apisign=" + apisign + "&type=" + third;
        JPLog.i("", "third url=" + connect);
        CookieSyncManager.createInstance(mContext);
        CookieManager cookieManager = CookieManager.getInstance();
        JPUtils.getInstance().setCookie(cookieManager, connect, mContext);
        Map<String, String> httpHeaders = JPUtils.getInstance().getHttpHeaders(mContext, false);
        bodyView.loadUrl(connect, httpHeaders);
    }

    /**
     * 截取网页数据
     */
    private void getWebViewData(WebView webView, String pageUrl) {
        // Pages on other hosts, such as the provider's own sign-in screens, are never read.
        if (!isOauthHost(pageUrl)) {
            return;
        }
        String url;
        try {
            // The decoded form is used for the keyword checks below; if decoding fails, the raw
            // URL is used.
            url = URLDecoder.decode(pageUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            url = pageUrl;
        }

        JPLog.i(TAG, "paramString = " + pageUrl);

        // Decides which pages to read. URLs with neither keyword are read. A "redirect_uri" URL
        // without "authorize" is skipped. An "authorize" URL is read only if it has
        // "error_description" and a connect/signinc provider path. For example, an authorize URL
        // with error_description and connect/signinc/qq is read, while one without
        // error_description is skipped.
        if (url.contains("authorize") || url.contains("redirect_uri")) {
            if (url.contains("authorize")) {
                if (!url.contains("error_description")) {
                    return;
                }

                if (!url.contains("connect/signinc/tao") && !url.contains("connect/signinc/sina") &&
                        !url
                                .contains("connect/signinc/qq") && !url.contains
                        ("connect/signinc/qqweibo")) {
                    return;
                }
            } else {
                return;
            }
        }

        // Hides the raw result text from the user, then injects script that passes
        // document.body.innerText to JavaScriptInterface.getContent.
        webView.setVisibility(View.INVISIBLE);
        webView.loadUrl("javascript:window.handler.getContent(document.body.innerText);");
    }

    /**
     * Compares hosts case-insensitively; a null URL, or a URL with no host, returns false.
     */
    private boolean isOauthHost(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        String host = Uri.parse(pageUrl).getHost();
        String oauthHost = Uri.parse(JPUrl.Oauth_Web).getHost();
        return host != null && oauthHost != null && host.equalsIgnoreCase(oauthHost);
    }

    /**
     * 注入js函数监听
     */
    public class JavaScriptInterface {
        /**
         * Runs on a WebView thread, not the UI thread, so the text is posted to mHandler; arg2 303
         * marks the message as page content.
         */
        @JavascriptInterface
        public void getContent(String content) {
            Message msg = mHandler.obtainMessage(0, 0, 303, content);
            mHandler.sendMessage(msg);
        }
    }

    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg2 == 303) {
                // The WebView may have moved on since the script ran, so the current URL's host is
                // checked again before the text is trusted.
                if (bodyView == null || !isOauthHost(bodyView.getUrl())) {
                    return;
                }
                String data = (String) msg.obj;
                JPLog.i(TAG, "data = " + data);
                MapBean response = LoginNet.parseThirdLoginJson(data);
                if (response != null) {
                    String code = response.getCode();
                    String info = response.getMsg();
                    // Only "1000" saves the login; any other code, or text that does not parse,
                    // shows a message. Every path then finishes the activity.
                    if ("1000".equals(code)) {
                        isLoginSuccess = true;
                        LoginManager.getInstance().saveLoginData(response);
                        JPUtils.getInstance().showLong(info, JPThirdLoginActivity.this);
                    } else {
                        JPUtils.getInstance().showLong(info, JPThirdLoginActivity.this);
                    }
                } else {
                    JPUtils.getInstance().showLong("登录失败", JPThirdLoginActivity.this);
                }
                finish();
            } else if (PROGRESSBAR_CHANGE_TIME == msg.what) {
                // Trace: count 1 shows 1, then 2 and so on; after progress 10, count reaches 11,
                // so no tick is queued and count goes back to 1.
                bar.setProgress(count);
                count++;
                if (count < 11) {
                    mHandler.sendEmptyMessageDelayed(PROGRESSBAR_CHANGE_TIME, PROGRESSBAR_TIME);
                } else {
                    count = 1;
                }
            } else if (PROGRESSBAR_CHANGE_TIME_GONE == msg.what) {
                bar.setProgress(0);
                bar.setVisibility(View.GONE);
            }
        }
    };

    public void setNolistImg(int drawableImg) {
        Drawable drawable = getResources().getDrawable(drawableImg);
        // setCompoundDrawables uses the drawable's own bounds, so bounds must be set first or the
        // image would not be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        noListText.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * 设置网络不可用下的界面文字
     */
    public void setErrorCondition(boolean isShowToast) {

        if (NetWorkUtil.isNetWorkAvailable(this)) {
            setNolistImg(R.drawable.net_work_broken);
            noListText.setText(getResources().getString(R.string.net_error_timeout));
            noListTextTips.setVisibility(View.GONE);
            tbinfo_try_again.setVisibility(View.VISIBLE);
            if (bar != null) {
                bar.setVisibility(View.GONE);
            }
            tbinfo_try_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets the bar and restarts the ticker before reload; clearing isErrer lets
                    // the next finished page be read again.
                    bar.setProgress(0);
                    bar.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessageDelayed(PROGRESSBAR_CHANGE_TIME, PROGRESSBAR_TIME);
                    bodyView.reload();
                    isErrer = false;
                    bodyView.setVisibility(View.VISIBLE);
                    noListText.setVisibility(View.GONE);
                    tbinfo_try_again.setVisibility(View.GONE);
                }
            });
        } else {
            setNolistImg(R.drawable.net_work_broken);
            noListText.setText(getResources().getString(R.string.net_unconnected));
            noListTextTips.setVisibility(View.VISIBLE);
            tbinfo_try_again.setVisibility(View.VISIBLE);
            tbinfo_try_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bar.setProgress(0);
                    bar.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessageDelayed(PROGRESSBAR_CHANGE_TIME, PROGRESSBAR_TIME);
                    isErrer = false;
                    bodyView.reload();
                    bodyView.setVisibility(View.VISIBLE);
                    noListText.setVisibility(View.GONE);
                    noListTextTips.setVisibility(View.GONE);
                    tbinfo_try_again.setVisibility(View.GONE);
                }
            });
        }

        // The toast text also depends on network state, but this call site passes false, so the
        // toast appears only when another caller passes true.
        if (isShowToast) {
            if (NetWorkUtil.isNetWorkAvailable(this)) {
                JPUtils.getInstance().showShort(R.string.network_error2, this);
            } else {
                JPUtils.getInstance().showShort(R.string.network_error, this);
            }
        }

    }
}
