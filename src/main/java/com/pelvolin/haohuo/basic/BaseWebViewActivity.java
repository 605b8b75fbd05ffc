/*
 * Hosts a page in a WebView for subclasses that assign bodyView, bar and the error TextViews, and
 * that override the empty hooks (pageStarted, pageFinished, overrideUrlLoading, setTitleBarText,
 * setCookie, loadChange). onCreate must run before initWebSetting and loadUrl, because it creates
 * the handler and the title cache that the clients use. The page-event callbacks in the inner
 * client classes drive the progress bar, the per-URL title cache, page-timing statistics and the
 * error view. The isErrer flag is shared by loadUrl, the error callback, the progress callback and
 * the retry buttons. A JavaScript bridge lets the page store share data, ask for native navigation
 * and toggle swipe-back.
 */
package com.pelvolin.haohuo.basic;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.manager.H5ResourceManager;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.TaoBaoCookieUtil;
import com.pelvolin.haohuo.view.CustomDialog;
import com.pelvolin.haohuo.view.listview.PullToRefreshLayout;
import com.pelvolin.lib.utils.HandlerUtil;
import com.pelvolin.lib.utils.NetWorkUtil;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@Instrumented
public abstract class BaseWebViewActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, HandlerUtil.HandleMsgListener {

    /**
     * webview
     */
    protected WebView bodyView;

    /**
     * 进度条
     */
    protected ProgressBar bar;


    /**
     * Delay in milliseconds before the handler hides the progress bar after it reaches 100.
     */
    protected final int PROGRESSBAR_TIME = 100;
    /**
     * Message code that handleMessage accepts but takes no action on.
     */
    protected final int PROGRESSBAR_CHANGE_TIME = 6;
    /**
     * Message code that makes handleMessage reset the bar to 0 and hide it.
     */
    protected final int PROGRESSBAR_CHANGE_TIME_GONE = 7;


    protected HandlerUtil.StaticHandler mhandler;


    protected int count = 1;


    /**
     * 上传图片回调
     */
    protected ValueCallback<Uri> mUploadMessage;

    /**
     * Request code passed with the file-chooser intent started by the openFileChooser overloads.
     */
    protected final static int FILECHOOSER_RESULTCODE = 1;


    /**
     * The four share fields are filled by the page through the bridge's setShareContent.
     */
    protected String shareUrl = "";
    protected String shareTitle = "";
    protected String shareContent = "";
    protected String shareImgUrl = "";

    /**
     * Last URL passed to onPageStarted; onRefresh reloads it.
     */
    private String refreshUrl = "";

    protected boolean isShareSuccess = false;

    protected String page_name = "";

    /**
     * Last distinct non-empty URL seen in onPageStarted, used to time each page for statistics.
     */
    protected String mLoadingUrl = "";


    /**
     * Maps a page URL to the first title received for it, so a revisited page can show its title
     * as soon as it starts loading.
     */
    protected HashMap<String, String> mTitles;

    protected PullToRefreshLayout mPullToRefreshLayout;

    protected CookieManager cookieManager;


    private Context mContext;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mTitles = new HashMap<String, String>();
        // The handler calls back into handleMessage; it is used to hide the progress bar after a
        // delay.
        mhandler = new HandlerUtil.StaticHandler(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The view is detached from its parent before destroy(), so destroy runs on a view that is
        // no longer attached.
        if (bodyView != null) {
            bodyView.removeAllViews();
            bodyView.cancelLongPress();
            bodyView.clearHistory();
            ViewGroup parent = (ViewGroup) bodyView.getParent();
            if (parent != null)
                parent.removeView(bodyView);
            bodyView.destroy();
        }

        if (mTitles != null) {
            mTitles.clear();
            // Set to null so that title callbacks arriving after destroy skip the cache through
            // their null check.
            mTitles = null;
        }
    }

    /**
     * 保存状态后通过反射调用FragmentManager的noteStateNotSaved()
     *
     * @param savedInstanceState
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Runs after super, so the saved-state flag that super has just set is cleared again, and
        // fragment transactions after this point are not rejected as happening after state was
        // saved.
        invokeFragmentManagerNoteStateNotSaved();
    }

    /**
     * 核心方法，用于设置FragmentManager状态标志..
     */
    private void invokeFragmentManagerNoteStateNotSaved() {
        // FragmentManager first appears at API 11, so there is nothing to reset below that level.
        if (Build.VERSION.SDK_INT < 11) {
            return;
        }
        try {
            Class cls = getClass();
            // Walks up from the concrete subclass to the framework Activity class, which declares
            // the mFragments field. If no class has that simple name, getSuperclass reaches null
            // and the NPE lands in the catch below.
            do {
                cls = cls.getSuperclass();
            } while (!"Activity".equals(cls.getSimpleName()));
            Field fragmentMgrField = cls.getDeclaredField("mFragments");
            fragmentMgrField.setAccessible(true);

            Object fragmentMgr = fragmentMgrField.get(this);
            cls = fragmentMgr.getClass();

            // getDeclaredMethod searches only the runtime class of the manager, so a method
            // declared in a superclass raises NoSuchMethodException, which is logged and ignored.
            Method noteStateNotSavedMethod = cls.getDeclaredMethod("noteStateNotSaved");
            noteStateNotSavedMethod.invoke(fragmentMgr);
            JPLog.d("DLOutState", "Successful call for noteStateNotSaved!!!");
        } catch (Exception ex) {
            JPLog.d("DLOutState", "Exception on worka FM.noteStateNotSaved" + ex);
        }
    }


    /**
     * 加载页面初始位置加载方法
     */
    protected void loadUrl(final String url) {
        // Loads without extra headers and with the share flag false.
        loadUrl(url, false, false);
    }

    /**
     * WebView设置初始化方法
     */
    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void initWebSetting() {
        bodyView.getSettings().setJavaScriptEnabled(true);
        bodyView.getSettings().setSupportMultipleWindows(true);
        bodyView.getSettings().setDefaultTextEncodingName("UTF-8");
        bodyView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        bodyView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Page scripts reach the JavascriptInterface methods through the global object
        // webviewClickListener.
        bodyView.addJavascriptInterface(new JavascriptInterface(), "webviewClickListener");
        bodyView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        bodyView.getSettings().setBlockNetworkImage(false);
        bodyView.getSettings().setDomStorageEnabled(true);
        bodyView.getSettings().setDatabaseEnabled(true);
        bodyView.getSettings().setAppCacheEnabled(false);

        bodyView.getSettings().setLoadWithOverviewMode(true);
        bodyView.getSettings().setUseWideViewPort(true);
        // Appends "/" and the app's custom agent to the default string, so servers can recognise
        // requests that come from this app.
        bodyView.getSettings().setUserAgentString(
                bodyView.getSettings().getUserAgentString() + "/" + JPUtils.getInstance().getCustomUserAgent(mContext));

        bodyView.requestFocus();

        bodyView.setWebViewClient(new MyWebViewClient());
        bodyView.setWebChromeClient(new MyWebChromeClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            //开启硬件加速
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // Downloads are handed to other apps; see setDownloadListener.
        setDownloadListener();

        // The sync manager instance is created before CookieManager is used, and cookies are
        // accepted so that the cookie hooks can work.
        CookieSyncManager.createInstance(mContext);
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The method is looked up by name, so a platform without it ends in a logged
            // NoSuchMethodException and not a crash. bodyView must be non-null here, because an
            // NPE is not among the caught exceptions.
            Method method = bodyView.getClass().getMethod("onResume");
            method.invoke(bodyView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            Method method = bodyView.getClass().getMethod("onPause");
            method.invoke(bodyView, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

    }

    /**
     * Called from onPageStarted with each started URL unless a local replacement page was found;
     * the default does nothing.
     */
    protected void setCookie(String url) {

    }


    /**
     * Set by onReceivedError and cleared by loadUrl or a retry tap. While it is set, the title is
     * replaced and, at 100 percent progress, the error text is shown in place of the page.
     */
    private boolean isErrer = false;

    /**
     * 加载页面初始位置加载方法
     */
    protected void loadUrl(final String url, boolean addHeader, boolean isShareSuccess) {
        // Cleared before validation, so even a rejected URL resets the error state.
        isErrer = false;
        if (url == null || url.equals("")) {
            JPUtils.getInstance().showShort("加载错误，请退出后重试！", mContext);
        } else {
            if (bodyView == null) {
                JPUtils.getInstance().showShort("加载错误，请退出后重试！", mContext);
            } else if (addHeader) {
                WebView webView = bodyView;
                // Uses the parameter, not the field of the same name, to build the headers.
                Map<String, String> httpHeaders = JPUtils.getInstance().getHttpHeaders(mContext, isShareSuccess);
                // bodyView is declared as a WebView, so for a non-null view the test holds and the
                // load goes through the instrumentation wrapper. The same pattern is repeated at
                // every load in this class.
                if (!(webView instanceof WebView)) {
                    webView.loadUrl(url, httpHeaders);
                } else {
                    WebviewInstrumentation.loadUrl((WebView) webView, url, httpHeaders);
                }
            } else {
                WebView webView = bodyView;
                if (!(webView instanceof WebView)) {
                    webView.loadUrl(url);
                } else {
                    WebviewInstrumentation.loadUrl((WebView) webView, url);
                }
            }
        }

    }


    /**
     * 初始化下载的监听
     */
    protected void setDownloadListener() {
        bodyView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                try {
                    // The download URL is opened by whatever app handles ACTION_VIEW. If none
                    // does, the exception is logged and the download is dropped.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    JPLog.e(TAG, e.getMessage());
                }

            }
        });
    }

    protected void initBottomBtn() {

    }

    protected void setToTBTextVisible(boolean isVisible) {

    }

    protected void toTAOBAOBtn() {
    }

    /**
     * Called on every progress change, even when bar is null.
     */
    protected void loadChange() {
    }

    /**
     * Receives page titles from onReceivedTitle and cached titles from onPageStarted.
     */
    protected void setTitleBarText(String title) {
    }

    protected void freshBtnState(boolean isfresh) {
    }

    /**
     * 进度条的变化处理
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // While the activity is finishing, the alert is cancelled and true is returned, so the
            // WebView treats it as handled and no dialog is opened.
            if (!isFinishing()) {
                result.confirm();
                return super.onJsAlert(view, url, message, result);
            } else {
                result.cancel();
            }
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            // Returning false while finishing leaves the confirm to the WebView's default
            // handling.
            if (!isFinishing()) {
                return super.onJsConfirm(view, url, message, result);
            } else {
                return false;
            }
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            if (!isFinishing()) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            } else {
                return false;
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 先设置进度条进度
            if (bar != null) {
                // Example: a reported 5 shows 15, and 50 shows 60. At 100 the bar shows 100, and
                // the handler hides it 100 ms later.
                if (newProgress == 100) {
                    bar.setProgress(newProgress);
                    mhandler.sendEmptyMessageDelayed(PROGRESSBAR_CHANGE_TIME_GONE, PROGRESSBAR_TIME);
                    if (!isErrer) { //假如没有出现错误
                        // The retry button and the error text are hidden only when both views
                        // exist.
                        if (tbinfo_try_again != null && noListText != null) {
                            tbinfo_try_again.setVisibility(View.GONE);
                            noListText.setVisibility(View.GONE);
                        }
                    } else {
                        bodyView.setVisibility(View.GONE);
                        if (noListText != null)
                            noListText.setVisibility(View.VISIBLE);
                    }

                } else if (newProgress <= 10) {
                    bar.setProgress(newProgress + 10);
                } else {
                    int disprg = newProgress + 10;
                    // Caps the shifted value: a reported 95 would become 105 and is shown as 100.
                    bar.setProgress(disprg > 100 ? 100 : disprg);
                }
            }
            loadChange();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (isErrer) {
                //加载出错时标题显示为加载失败
                title = "加载失败";
            }
            setTitleBarText(title);

            // view.getTitle() is stored, not the failure text, and only the first title for a URL
            // is kept.
            if (mTitles != null && !mTitles.containsKey(view.getUrl())) {
                mTitles.put(view.getUrl(), view.getTitle());
            }
            super.onReceivedTitle(view, title);
        }

        /**
         * This overload and the three-argument one restrict the picker to images; the two-argument
         * one allows any type. acceptType and capture are not read. The callback is kept in
         * mUploadMessage until the picked result is delivered.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "选择操作"), FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("*/*");
            startActivityForResult(Intent.createChooser(i, "选择操作"), FILECHOOSER_RESULTCODE);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "选择操作"), FILECHOOSER_RESULTCODE);
        }
    }

    /**
     * 页面的初始化，加载处理
     */
    @Instrumented
    private class MyWebViewClient extends WebViewClient {

        /**
         * Cookie value read for the last intercepted detail-page URL; empty means none was found.
         */
        private String cnaCookie = "";

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            JPLog.d(TAG, "onPageStarted url = " + url);
            refreshUrl = url;
            // Statistics are only recorded when the URL changes. Example: mLoadingUrl is A and B
            // starts: A is reported as the page with its start and end times, A becomes the
            // previous URL, the start time moves to now, and mLoadingUrl becomes B. The first page
            // only sets mLoadingUrl, and a reload of the same URL records nothing.
            if (!TextUtils.isEmpty(url) && !url.equals(mLoadingUrl)) {
                if (!TextUtils.isEmpty(mLoadingUrl)) {
                    endtime = JPUtils.getInstance().getSystemCurrentTime(getApplicationContext());
                    JPStatistParams.getInstance().setWap_url(mLoadingUrl);
                    JPStatistical.getInstance().pageStatic(starttime, endtime);
                    JPStatistParams.getInstance().setWap_pre_url(mLoadingUrl);
                    starttime = endtime;
                }
                mLoadingUrl = url;
                JPLog.d(TAG, "statist mLoadingUrl = " + mLoadingUrl);
            }

            // For a non-empty url, both mLoadingUrl and refreshUrl equal url at this point, so the
            // key checked and the key read are the same.
            if (mTitles != null && mTitles.containsKey(mLoadingUrl)) {
                setTitleBarText(mTitles.get(refreshUrl));
            }
            String staticH5Url = H5ResourceManager.searchH5Resource(url);
            // When a local replacement resource exists, it is loaded in place of the requested
            // URL, and the pageStarted and setCookie hooks are skipped for this start.
            if (!TextUtils.isEmpty(staticH5Url)) {
                WebView webView = bodyView;
                if (!(webView instanceof WebView)) {
                    webView.loadUrl(staticH5Url);
                } else {
                    WebviewInstrumentation.loadUrl((WebView) webView, staticH5Url);
                }
            } else {
                pageStarted(view, url, favicon);

                setCookie(url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            JPLog.i(TAG, "onPageFinished url = " + url);
            pageFinished(view, url);
            if (bodyView != null) {
                // Each finished page is scrolled back to the top.
                bodyView.scrollTo(0, 0);
            }

            if (mPullToRefreshLayout != null) {
                JPLog.e(TAG, " 当前加载完成" + url);
                // Ends the pull-to-refresh started by onRefresh; it is called after every finished
                // page, not only after a refresh.
                mPullToRefreshLayout.onRefreshComplete();//设置一次刷新
            }

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            JPLog.i(TAG, "shouldOverrideUrlLoading url = " + url);
            // For this detail-page prefix, if the page has no such cookie and a stored value
            // exists, the cookie is added and the same URL is reloaded here before any subclass
            // handling.
            if (url.startsWith("http://h5.m.taobao.com/awp/core/detail.htm")) {
                cnaCookie = TaoBaoCookieUtil.getInstance().getCookieCNA(mContext, url);
                if (TextUtils.isEmpty(cnaCookie)) {
                    if (!TextUtils.isEmpty(TaoBaoCookieUtil.getInstance().getCnaCookie())) {
                        JPLog.d(TAG, "Cookie add cna: " + TaoBaoCookieUtil.getInstance().getCnaCookie());

                        TaoBaoCookieUtil.getInstance().addCookie(mContext, url, TaoBaoCookieUtil.getInstance().getCnaCookie());

                        if (!(view instanceof WebView)) {
                            view.loadUrl(url);
                        } else {
                            WebviewInstrumentation.loadUrl((WebView) view, url);
                        }
                        return true;
                    }
                }
            }

            // A subclass that returns true takes over the URL, and the WebView loads nothing.
            if (overrideUrlLoading(view, url)) return true;

            // bar must be non-null here, since there is no null check. Returning true after
            // loading the URL explicitly sends every remaining navigation through this view's own
            // load path.
            bar.setVisibility(View.VISIBLE);
            if (!(view instanceof WebView)) {
                view.loadUrl(url);
            } else {
                WebviewInstrumentation.loadUrl((WebView) view, url);
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            isErrer = true;
            bodyView.setVisibility(View.GONE);

            // The error UI is only set up when all three TextViews have been assigned.
            if (tbinfo_try_again != null && noListText != null && noListTextTips != null) {
                noListText.setVisibility(View.VISIBLE);
                // isErrer was set just above, so false is passed and no toast is shown; the error
                // view is still prepared.
                setErrorCondition(isErrer ? false : true);

            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // 证书错误时由用户决定是否继续浏览
            if (!isFinishing()) {
                CustomDialog.Builder localBuilder = new CustomDialog.Builder(mContext);
                // The user chooses: "continue" calls proceed, "back" cancels and leaves through
                // onBackPressed. Dismissing by an outside touch closes the dialog without calling
                // either.
                localBuilder.setTitle("安全证书错误").setMessage("该链接网址安全证书已过期或不可信，是否继续浏览").setPositiveButton("继续浏览",

                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                handler.proceed();

                                dialog.dismiss();

                            }
                        }).setNegativeButton("返回上个页面", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        handler.cancel();
                        onBackPressed();

                        dialog.dismiss();
                    }
                });
                CustomDialog alert = localBuilder.create();
                alert.setCanceledOnTouchOutside(true);
                alert.show();
            } else {
                // No dialog can be shown on a finishing activity, so the load is cancelled.
                handler.cancel();
            }

        }
    }


    protected boolean isOtherSchema(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme != null && !scheme.contains("http")) {
            return true;
        }
        return false;
    }

    protected void pageFinished(WebView view, String url) {
    }

    protected void pageStarted(WebView view, String url, Bitmap favicon) {
    }

    /**
     * Returning true means the subclass has handled the URL. It is used by the WebView client and
     * the bridge's swithToNativeIntent; the bridge ignores the result.
     */
    protected boolean overrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Also reached from the SSL dialog's back button. Loading is stopped after the default
        // back handling.
        super.onBackPressed();
        if (bodyView != null) {
            bodyView.stopLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public class JavascriptInterface {

        @android.webkit.JavascriptInterface
        public void swithToNativeIntent(final String url) {
            // Bridge calls come on a background thread; the WebView is used on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    overrideUrlLoading(bodyView, url);
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void setShareContent(String shareurl, String title, String content, String picUrl) {
            // Runs on the bridge thread; the values are stored as given for share actions to read
            // later.
            shareUrl = shareurl;
            shareTitle = title;
            shareContent = content;
            shareImgUrl = picUrl;

        }

        @android.webkit.JavascriptInterface
        public void setSlidingFocus(boolean canSlided) {
            // Swipe-back is disabled when the page asks for it or when push_noti is positive; it
            // is re-enabled only when both are false.
            if (canSlided || push_noti > 0) {
                setSwipeBackEnable(false);
            } else {
                setSwipeBackEnable(true);
            }
        }
    }


    /**
     * Assigned by subclasses. setErrorCondition and setNolistImg use them without null checks.
     */
    public TextView noListText, noListTextTips, tbinfo_try_again;

    /**
     * 网页错误的处理,初始化方法
     *
     * @param showDialog 是否弹出提示
     */
    public void setErrorCondition(boolean showDialog) {
        // With a network, the error shows the no-result image and hides the tips. Without one, it
        // shows the broken-network image and the tips. Each branch installs a retry listener that
        // also hides the views that branch showed.
        if (NetWorkUtil.isNetWorkAvailable(this)) {
            setNolistImg(R.drawable.ic_goods_no_result);
            noListText.setText(getResources().getString(R.string.no_goods_notice));
            noListTextTips.setVisibility(View.GONE);
            tbinfo_try_again.setVisibility(View.VISIBLE);
            tbinfo_try_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bar.setVisibility(View.VISIBLE);
                    // Retry reloads the current page, clears the error flag and restores the
                    // WebView before the next progress callbacks arrive.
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
                    bar.setVisibility(View.VISIBLE);
                    isErrer = false;
                    bodyView.reload();
                    bodyView.setVisibility(View.VISIBLE);
                    noListText.setVisibility(View.GONE);
                    noListTextTips.setVisibility(View.GONE);
                    tbinfo_try_again.setVisibility(View.GONE);
                }
            });
        }

        if (showDialog) {
            // The toast text is chosen by a second network check, made when the toast is shown.
            if (NetWorkUtil.isNetWorkAvailable(this)) {
                JPUtils.getInstance().showShort(R.string.network_error2, this);
            } else {
                JPUtils.getInstance().showShort(R.string.network_error, this);

            }
        }
    }

    public void setNolistImg(int drawableImg) {
        Drawable dra = getResources().getDrawable(drawableImg);
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size. The image is placed above the text.
        dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
        noListText.setCompoundDrawables(null, dra, null, null);
    }


    @Override
    public void onRefresh() {
        WebView webView = bodyView;
        // Reloads the last started URL with headers built from the isShareSuccess field.
        // onPageFinished then completes the refresh.
        Map<String, String> httpHeaders = JPUtils.getInstance().getHttpHeaders(mContext, isShareSuccess);
        if (!(webView instanceof WebView)) {
            webView.loadUrl(refreshUrl, httpHeaders);
        } else {
            WebviewInstrumentation.loadUrl((WebView) webView, refreshUrl, httpHeaders);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case PROGRESSBAR_CHANGE_TIME:
                break;
            case PROGRESSBAR_CHANGE_TIME_GONE:
                bar.setProgress(0);
                bar.setVisibility(View.GONE);
                break;
        }

    }


    public static void clearCache() {
        try {
            // A temporary view built on the application context is enough, because
            // clearCache(true) clears the cache that the app's WebViews share, including its disk
            // files. Any Throwable, such as WebView being unavailable, is only printed.
            WebView webView = new WebView(AppEngine.getApplication());
            webView.clearCache(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
