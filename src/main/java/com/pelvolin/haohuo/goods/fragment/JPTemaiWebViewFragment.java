/*
 * Hosts a web page inside a pull-to-refresh layout and turns in-page navigation into native
 * actions. A newInstance factory packs the URL and display options into arguments. onCreateView
 * reads them, builds the statistics page name and configures the WebView, but the first load waits
 * for showData, which runs from onResume or setUserVisibleHint once the fragment is visible.
 * MyWebViewClient and the page's JavaScript bridge both pass URLs through overrideUrlLoading,
 * which opens screens, login, share, product or app-launch actions. Page timing is kept in
 * starttime, endtime and mLoadingUrl across lifecycle and page-start callbacks, and login events
 * reload the page or the saved redirect_url.
 */
package com.pelvolin.haohuo.goods.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.bean.UserBean;
import com.pelvolin.haohuo.account.manager.LoginRefreshManager;
import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.fragment.BaseFragment;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.goods.manager.H5ResourceManager;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.ConfigPrefs;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPURLParams;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.TaoBaoCookieUtil;
import com.pelvolin.haohuo.view.ContentLayout;
import com.pelvolin.haohuo.view.CustomDialog;
import com.pelvolin.haohuo.view.JPShareDialog;
import com.pelvolin.haohuo.view.NestedScrollWebView;
import com.pelvolin.haohuo.view.listview.PullToRefreshLayout;
import com.pelvolin.lib.utils.NetWorkUtil;
import com.pelvolin.lib.utils.Utils;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;
import com.albetor.sdk.proxy.Proxy;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

@Instrumented
public class JPTemaiWebViewFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener{
	/**
	 * Statistics page name, set in onCreateView from flag: "page_tab", "page_h5", or the pageName
	 * argument.
	 */
	private String page_name = "";
	/**
	 * Statistics extra parameter; onCreateView falls back to link when it is empty or null.
	 */
	private String extend_params = "";
	private String link;
	private ProgressBar bar;
	/**
	 * Set by go_login/ URLs and by type 43 intents, then loaded by refreshWbUI after a login
	 * event; an empty value makes refreshWbUI just reload.
	 */
	private String redirect_url;// 登陆后跳转链接
	private PopupWindow sharePopupWin;
	/**
	 * URL of the page that last started loading, updated in onPageStarted; pull-to-refresh reloads
	 * it, and statistics report it when the page is left.
	 */
	protected String mLoadingUrl = "";
	private RelativeLayout mainLy;
	/**
	 * Scratch map reused by each overrideUrlLoading branch that parses URL parameters; each branch
	 * overwrites it.
	 */
	private Map<String,String> map;
	private String targetUrl;
	private View loadingView;

	/**
	 * needlogin extra of the last custom-scheme intent, defaulted to "0" when absent.
	 */
	private String needlogin;
	private Context mContext;

	/**
	 * True from onCreateView until showData's first load, so the link is loaded only once and
	 * never before the views exist.
	 */
	private boolean isInit;
	private boolean showProgress;
	public ContentLayout content_layout;
	private CookieManager cookieManager;
	/**
	 * Set by onReceivedError and cleared on reload; while set, reaching 100% progress does not
	 * switch the content layer back to the page.
	 */
	private boolean isErrer;
	/**
	 * -1 when absent from the arguments; 0 and 1 name the page "page_tab", other values except -1
	 * name it "page_h5".
	 */
	private int flag=-1;

	/**
	 * Delay in milliseconds before the progress bar is hidden after loading completes.
	 */
	private final int PROGRESSBAR_TIME = 100;
	private final int PROGRESSBAR_CHANGE_TIME = 6;

	private PullToRefreshLayout mPullToRefreshLayout;

	/**
	 * Message code that mhandler treats as "hide the progress bar".
	 */
	protected final int PROGRESSBAR_CHANGE_TIME_gone = 7;

	private boolean isPullToRefreshEnable = true;
	private boolean isEnabled = true;

	public JPTemaiWebViewFragment() {
	}
	
	private NestedScrollWebView webview;

	/**
	 * Clears the support Fragment's private mChildFragmentManager through reflection when
	 * detaching. A missing field or denied access is rethrown as a RuntimeException, so a support
	 * library without that field makes detach crash.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Shortcut with the progress bar shown and pull-to-refresh enabled.
	 */
	public static final BaseFragment newInstance(String link,int flag,boolean isOpenHardware){
		return newInstance(link,flag,isOpenHardware,true,true);
	}
	
	public static final BaseFragment newInstance(String link,int flag,boolean isOpenHardware,boolean showProgress){
		return newInstance(link,flag,isOpenHardware,showProgress,true);
	}

    /**
     * Packs every option into the arguments bundle that onCreateView reads back; flag decides the
     * statistics page name there.
     */
    public static final BaseFragment newInstance(String link,int flag,boolean isOpenHardware,boolean showProgress,boolean isPullToRefresh){
		BaseFragment fragment=new JPTemaiWebViewFragment();
		Bundle b=new Bundle();
		b.putString("link", link);
		b.putInt("flag", flag);
		b.putBoolean("isOpenHardware", isOpenHardware);
		b.putBoolean("showProgress", showProgress);
		b.putBoolean("pullToRefresh", isPullToRefresh);
		fragment.setArguments(b);
		return fragment;
	}

	/**
	 * Puts no flag into the bundle, so onCreateView reads -1 and takes page_name and extend_params
	 * from these arguments instead.
	 */
	public static final BaseFragment newInstance(String link,String pageName,String extend_parmas,boolean isOpenHardware,boolean showProgress,boolean isPullToRefresh){
		BaseFragment fragment=new JPTemaiWebViewFragment();
		Bundle b=new Bundle();
		b.putString("link", link);
		b.putString("pageName", pageName);
		b.putString("extend_params",extend_parmas);
		b.putBoolean("isOpenHardware", isOpenHardware);
		b.putBoolean("showProgress", showProgress);
		b.putBoolean("pullToRefresh", isPullToRefresh);
		fragment.setArguments(b);
		return fragment;
	}

	/**
	 * When the config flag from ConfigPrefs is on, the activity is prepared for WebView
	 * instrumentation before any view exists, and the fragment starts listening for login events.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ConfigPrefs.getInstance(getActivity()).getMaa()){
			Proxy.supportWebview(getActivity());
		}
		LoginRefreshManager.getInstance().register(this);
	}

	private int count = 1;
	/**
	 * Reads all arguments, derives page_name, binds the views and configures the WebView. It does
	 * not load the page; that is left to showData. For example, flag 1 gives "page_tab", flag 5
	 * gives "page_h5", and flag -1 with a null pageName gives "".
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.jp_temai_webview, null);
		mContext=getActivity();
		isInit=true;
		link=getArguments().getString("link");
		flag=getArguments().getInt("flag", -1);
		isOpenHardware=getArguments().getBoolean("isOpenHardware", false);
		showProgress=getArguments().getBoolean("showProgress", true);
		isPullToRefreshEnable = getArguments().getBoolean("pullToRefresh",true);
		if(flag==0||flag==1){
			page_name="page_tab";
		}else {
			if(flag ==-1){
				extend_params=getArguments().getString("extend_params");
				page_name = getArguments().getString("pageName");
				if(page_name == null){
					page_name = "";
				}
			}else {
				page_name = "page_h5";
			}
		}
		// With the 5-argument factory and flag -1, no extend_params is stored, so the value read
		// above is null and it becomes link here.
		extend_params=TextUtils.isEmpty(extend_params)?link:extend_params;
		webview=(NestedScrollWebView)view.findViewById(R.id.jp_tbinfo_body);
		bar=(ProgressBar)view.findViewById(R.id.progress_bar);
		mainLy=(RelativeLayout)view.findViewById(R.id.jp_tbinfo_mainLy);
		loadingView = view.findViewById(R.id.loading);
		content_layout=(ContentLayout)view.findViewById(R.id.content_layout);
		if(showProgress){
			bar.setVisibility(View.VISIBLE);
		}else {
			bar.setVisibility(View.GONE);
		}
		// Must run after webview is bound above, because it configures that instance, installs
		// both clients, and registers the bridge.
		initWebSetting();

		mPullToRefreshLayout = (PullToRefreshLayout)view.findViewById(R.id.mPullToRefreshLayout);
		mPullToRefreshLayout.setOnRefreshListener(this);
		if (isShowRefreshHeaderIconFromNet) {//是否从后台获取刷新头图片
			mPullToRefreshLayout.showHeaderIconFromNet();
		}
		// Runs after the listener is set; a link containing "refresh=0" or a false pullToRefresh
		// argument turns refreshing off.
		setPullToRefreshEnable();
		return view;
	}

	/**
	 * Exposed to page scripts under the name "webviewClickListener", so a page can ask for any URL
	 * to be handled as though it had been clicked.
	 */
	public class JavascriptInterface {
		@android.webkit.JavascriptInterface
		public void swithToNativeIntent(final String urlStr) {
			// Bridge calls come on a background thread; the WebView is used on the UI thread.
			webview.post(new Runnable() {
				@Override
				public void run() {
					// The boolean result is ignored. A URL that overrideUrlLoading does not claim
					// is not loaded by this bridge call.
					overrideUrlLoading(webview, urlStr);
				}
			});
		}
	}

	/**
	 * Runs only while visible, so a hidden page in a pager neither loads nor resumes.
	 * WebView.onResume is called by reflection, and any lookup or call failure is only printed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(getUserVisibleHint()){
			showData();
			JPStatistParams.getInstance().setPage_name(page_name);
			JPStatistParams.getInstance().setPage_extend_params(extend_params);
            try {
                webview.getClass().getMethod("onResume").invoke(webview,(Object[])null);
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
	}

	/**
	 * Closes the statistics span for this page: setPageInfo(true, …) marks it as current,
	 * pageStatic reports starttime to endtime, and setPageInfo(false, …) resets it. Tab pages with
	 * flag 0 are also recorded as key pages with their link.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(getUserVisibleHint()){
			if(flag == 0){
				JPStatistical.getInstance().addKeyPageInfo(page_name,link);
			}
			JPStatistParams.getInstance().setPageInfo(true, page_name, extend_params, mLoadingUrl);
			JPStatistical.getInstance().pageStatic(starttime, endtime);
			JPStatistParams.getInstance().setPageInfo(false, page_name, extend_params, mLoadingUrl);
            try {
                webview.getClass().getMethod("onPause").invoke(webview,(Object[])null);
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
	}

	/**
	 * Child views are removed and history cleared before destroy, and the WebView is detached from
	 * its parent afterwards so the layout no longer holds it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
        if(webview != null){
			webview.removeAllViews();
			webview.cancelLongPress();
			webview.clearHistory();
			webview.destroy();
			ViewGroup parent = (ViewGroup) webview.getParent();
			if (parent != null) {
				parent.removeView(webview);
			}
		}
	}

	/**
	 * May run before onCreateView. Hiding reports statistics only when starttime has been set.
	 * Showing calls showData, which does nothing until isInit is true.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser) {
			if(!TextUtils.isEmpty(starttime)){
				JPStatistParams.getInstance().setPageInfo(true, page_name, extend_params, mLoadingUrl);
				JPStatistical.getInstance().pageStatic(starttime, endtime);
				JPStatistParams.getInstance().setPageInfo(false, page_name, extend_params, mLoadingUrl);
			}
		} else {
			showData();
			JPStatistParams.getInstance().setPage_name(page_name);
			JPStatistParams.getInstance().setPage_extend_params(extend_params);
		}
	}

	private boolean isOpenHardware;

	/**
	 * Loads link with the app's HTTP headers on the first visible call only, then clears isInit.
	 */
	private void showData() {
		if(isInit){
			isInit = false;
			//第一次加载数据
            Object requestObject = webview;
            // A WebView goes through WebviewInstrumentation.loadUrl, and anything else through its
            // own loadUrl. The same split appears for every load in this class.
            if(!(requestObject instanceof WebView)){
                webview.loadUrl(link, JPUtils.getInstance().getHttpHeaders(mContext,false));
            } else {
                WebviewInstrumentation.loadUrl((WebView)requestObject,link,JPUtils.getInstance().getHttpHeaders(mContext,false));
            }
        }
	}

	/**
	 * JavaScript, multiple windows and DOM storage are on, so scripted pages and the bridge work.
	 * The default user agent gets "/" plus the app's custom agent appended.
	 */
	protected void initWebSetting() {

		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportMultipleWindows(true);
		webview.getSettings().setDefaultTextEncodingName("UTF-8");
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webview.addJavascriptInterface(new JavascriptInterface(), "webviewClickListener");
		webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webview.getSettings().setBlockNetworkImage(false);
		webview.getSettings().setDomStorageEnabled(true);
		webview.getSettings().setDatabaseEnabled(true);
		webview.getSettings().setAppCacheEnabled(false);
		webview.getSettings().setLoadWithOverviewMode(true);

		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setUserAgentString(
				webview.getSettings().getUserAgentString()
						+ "/"
						+ JPUtils.getInstance().getCustomUserAgent(mContext));

		webview.setFocusable(false);
		webview.setFocusableInTouchMode(false);
		webview.setWebViewClient(new MyWebViewClient());
		webview.setWebChromeClient(new MyWebChromeClient());
		// Cookie data
		CookieSyncManager.createInstance(getActivity());
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		setDownloadListener();

		// Applies the window flag 0x1000000 only when the isOpenHardware argument was true and the
		// API level is at least 11.
		if (isOpenHardware) {
			if (Build.VERSION.SDK_INT >= 11) {
				getActivity().getWindow().setFlags(0x1000000, 0x1000000);
			}
		}
	}

	/**
	 * Each JS dialog callback returns false once the activity is finishing, so no dialog is
	 * handled on a closing screen.
	 */
	private class MyWebChromeClient extends WebChromeClient {

		// 支持js的alert事件
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
								 JsResult result) {
			if (!getActivity().isFinishing()) {
				result.confirm();
				return super.onJsAlert(view, url, message, result);
			} else {
				return false;
			}
		}

		// 支持js的confirm事件
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
								   JsResult result) {
			if (!getActivity().isFinishing()) {
				return super.onJsConfirm(view, url, message, result);
			} else {
				return false;
			}
		}

		// 支持js的prompt事件
		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
								  String defaultValue, JsPromptResult result) {
			if (!getActivity().isFinishing()) {
				return super.onJsPrompt(view, url, message, defaultValue, result);
			} else {
				return false;
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the bar is filled, then hidden after PROGRESSBAR_TIME ms through mhandler.
			// The content layer switches to the page only if no error was received.
			if (newProgress == 100) {
				bar.setProgress(newProgress);
				mhandler.sendEmptyMessageDelayed(PROGRESSBAR_CHANGE_TIME_gone, PROGRESSBAR_TIME);
				if(!isErrer){
					content_layout.setViewLayer(1);
				}
			} else {
				if(showProgress){
					if (bar.getVisibility() == View.GONE) {
						bar.setVisibility(View.VISIBLE);
					}
				}
				// Displayed progress runs 10 ahead of real progress, capped at 100. For example, 5
				// shows 15 and 95 shows 105, capped to 100. 100 itself is handled above.
				if (newProgress <= 10) {
					bar.setProgress(newProgress + 10);
				} else {
					int disprg = newProgress + 10;
					bar.setProgress(disprg > 100 ? 100 : disprg);
				}
			}

		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

	}


	/**
	 * Runs on the thread that created the fragment. Only PROGRESSBAR_CHANGE_TIME_gone acts,
	 * resetting and hiding the bar; code 6 is accepted but does nothing.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (PROGRESSBAR_CHANGE_TIME == msg.what) {
			} else if (PROGRESSBAR_CHANGE_TIME_gone == msg.what) {
				bar.setProgress(0);
				bar.setVisibility(View.GONE);
			}

		}
	};

	/**
	 * Login changes refresh the page so that it picks up the new session.
	 */
	@Subscriber // 1.订阅事件
	public void updateLoginUI(UserBean user){
		refreshWbUI();
	}
	
	/**
	 * Receives events posted with tag "author_mobile" and refreshes the page the same way as a
	 * login.
	 */
	@Subscriber(tag = "author_mobile")
	public void updateAuthorMobileUI(String phone){
		refreshWbUI();
	}

	/**
	 * Shows the bar, then reloads the current page, or writes the session cookie for redirect_url
	 * and loads that URL when a login redirect was saved.
	 */
	private void refreshWbUI() {
		bar.setVisibility(View.VISIBLE);

		if(TextUtils.isEmpty(redirect_url)){
			webview.reload();
		}else{
            JPUtils.getInstance().setCookie(cookieManager, redirect_url,mContext);
            Object requestObject = webview;
            String loadingToUrl = redirect_url;
			if(!(requestObject instanceof WebView)){
				webview.loadUrl(loadingToUrl);
			} else {
				WebviewInstrumentation.loadUrl((WebView)requestObject,loadingToUrl);
			}
		}
	}

	/**
	 * True only for the app's custom scheme and host with type 37 whose content JSON has an empty
	 * "data" array or cannot be parsed. For example, content {"data":[]} gives true, and
	 * unparsable content also gives true. Any other URL gives false.
	 */
	private boolean noNeedJump(String url) {
		boolean result = false;
		if (TextUtils.isEmpty(url)) {
			return result;
		}
		Uri parsedUri = Uri.parse(url);
		if (parsedUri != null) {
			String scheme = parsedUri.getScheme();
			String host = parsedUri.getHost();
			if ("pifa".equalsIgnoreCase(scheme) && "pelvolin".equalsIgnoreCase(host)) {
				String type = parsedUri.getQueryParameter("type");
				if ("37".equals(type)) {
					String content = parsedUri.getQueryParameter("content");
					try {
						JSONObject obj = new JSONObject(content);
						JSONArray jsonArray = obj.getJSONArray("data");
						if (jsonArray.length() == 0) {
							result = true;
						}
					} catch (Exception e) {
						e.printStackTrace();
						result = true;
					}
				}
			}
		}
		return result;
	}

	protected boolean overrideUrlLoading(WebView view, String url) {
		if (url.startsWith("mailto:") || url.startsWith("geo:")
				|| url.startsWith("tel:")) {
			Utils.startServiceOnlinePhone(getActivity(),String.valueOf(Uri.parse(url)));
			return true;
		}
        String httpUrl = "http://";
		if(isOtherSchema(url)){
			webview.stopLoading();
			if (noNeedJump(url)) {
				return true;
			}
			if(url.equals("pifa://pelvolin?type=36")){
				getActivity().finish();
				return true;
			}
			Intent mIntent= Controller.createIntentForUri(url);
			needlogin = mIntent.getStringExtra("needlogin");
			String type=mIntent.getStringExtra("type");
			if(TextUtils.isEmpty(needlogin)){
				needlogin = "0";
			}
			// Type 43 or needlogin "1" needs a logged-in user. Without one, only the login screen
			// opens, and redirect_url keeps its previous value.
			if( (!TextUtils.isEmpty(type)&&"43".equals(type)) || "1".equals(needlogin)){
				if(UserPrefs.getInstance(mContext).isLogin()){
					if(!TextUtils.isEmpty(type)&&"43".equals(type)){
						redirect_url=mIntent.getStringExtra("redirectUrl");
					}
					// "flag_activity=1" anywhere in the URL adds FLAG_ACTIVITY_CLEAR_TOP to the
					// intent.
					if(url.contains("flag_activity=1")){
						mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					}
					Controller.startActivity(mIntent);
				}else{
					Controller.startActivity("com.pelvolin.haohuo.account.JPUserLoginActivity");
				}
			}else{
				if(!TextUtils.isEmpty(type)&&"43".equals(type)){
					redirect_url=mIntent.getStringExtra("redirectUrl");
				}
				if(url.contains("flag_activity=1")){
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
				Controller.startActivity(mIntent);
			}
			return true;
		}else if(url.startsWith(httpUrl + "go_product_detail/")){
			webview.stopLoading();
			String urlparam = url.substring(25, url.length());
			map = JPURLParams.getInstance().URLParamRequest(urlparam);
			String goUri = "";
			// A missing or empty goods_id shows a toast instead of opening the product.
			if(map.get("goods_id") != null && !"".equals(map.get("goods_id"))){
				goUri = "pifa://pelvolin?type=3&content=" + map.get("goods_id");
				Controller.startActivityForUri(goUri);
			}else {
				JPUtils.getInstance().showShort("服务器数据错误", mContext);
			}
			return true;
		} else if(url.startsWith(httpUrl + "go_login/")){
			webview.stopLoading();
            String[] redirectUrl = url.split("redirectUrl=");
            if(url.contains("redirectUrl=")){
				redirect_url = redirectUrl[1];
			}else{
				redirect_url = "";
			}
			Controller.startActivity("com.pelvolin.haohuo.account.JPUserLoginActivity");
			return true;
		} else if(url.startsWith(httpUrl + "go_share/")){
			targetUrl = url;
			webview.stopLoading();
			try {
				map = shareURLParamRequest(URLDecoder.decode(url.substring(16, url.length()),"utf-8"));
			} catch (UnsupportedEncodingException e) {
				map = shareURLParamRequest(URLDecoder.decode(url.substring(16, url.length())));
			}
			JPShareDialog shareDialog=new JPShareDialog(getActivity());
			shareDialog.setShareRefreshListener(new JPShareDialog.onShareRefreshListener() {
				@Override
				public void onRefresh() {
					if(webview != null){
						bar.setVisibility(View.VISIBLE);	
						webview.reload();
					}
				}
			});
			// Missing keys reach shareAct as null. The dialog's refresh listener reloads this page
			// after sharing.
			sharePopupWin = shareDialog.shareAct(map.get("title"), map.get("content"),
					map.get("url"), map.get("img"));
			shareDialog.showPopupWin(mainLy);
			return true;
		}else if(url.startsWith(httpUrl + "go_startapp/")){
			webview.stopLoading();
			String apppkgName = url.substring(19, url.length());
			map = JPURLParams.getInstance().URLParamRequest(apppkgName);
			if(url.contains("pkgname") && !TextUtils.isEmpty(map.get("pkgname"))){
				if(!JPUtils.getInstance().openApp(getActivity(), map.get("pkgname"))){
					JPUtils.getInstance().showShort("应用启动失败", mContext);
				}		
			}
			return true;
		}
		return false;
	}

	/**
	 * Tracks per-URL statistics timing, swaps URLs for local H5 resources, and routes navigation
	 * through overrideUrlLoading.
	 */
	@Instrumented
	private class MyWebViewClient extends WebViewClient {
		/**
		 * When a different non-empty URL starts after an earlier one, the earlier span is reported
		 * and the new one starts at the same endtime. The first page only records mLoadingUrl.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if(!TextUtils.isEmpty(url)){
                if( !url.equals(mLoadingUrl)){
                    if(!TextUtils.isEmpty(mLoadingUrl)){
                        endtime = JPUtils.getInstance().getSystemCurrentTime(getActivity());
                        JPStatistParams.getInstance().setWap_url(url);
                        JPStatistical.getInstance().pageStatic(starttime,endtime);
                        // 添加wap请求的前一个url
                        JPStatistParams.getInstance().setWap_pre_url(url);
                        starttime=endtime;
                    }
                    mLoadingUrl = url;
                    view.scrollTo(0, 0);
                    JPLog.i(TAG,"statist mLoadingUrl = " + mLoadingUrl);

                }
			}
			// If a local copy of the page exists, that copy is loaded instead. Otherwise the
			// session cookie is written for the URL, but only while attached to an activity.
			String staticH5Url = H5ResourceManager.searchH5Resource(url);
			if (!TextUtils.isEmpty(staticH5Url)) {
                Object requestObject = webview;
                String loadingToUrl = staticH5Url;
                if(!(requestObject instanceof WebView)){
                    webview.loadUrl(loadingToUrl);
                } else {
                    WebviewInstrumentation.loadUrl((WebView)requestObject,loadingToUrl);
                }
			}else{
				if(getActivity()!=null){
					JPUtils.getInstance().setCookie(cookieManager, url,getActivity());
				}

			}
		}

		/**
		 * For the detail-page prefix checked here, if the page has no CNA cookie but one is
		 * cached, it is added and the same URL is loaded again. Otherwise overrideUrlLoading
		 * decides, and an unclaimed URL is loaded explicitly before super's result is returned.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			JPLog.i(TAG,"shouldOverrideUrlLoading url = " + url);
			if (url.startsWith("http://h5.m.taobao.com/awp/core/detail.htm")) {
				cnaCookie = TaoBaoCookieUtil.getInstance().getCookieCNA(getActivity(), url);
				String cnaStr = TaoBaoCookieUtil.getInstance().getCnaCookie();
				if(TextUtils.isEmpty(cnaCookie) && !TextUtils.isEmpty(cnaStr)){
					JPLog.i(TAG,"Cookie add cna: " +(cnaStr));
					TaoBaoCookieUtil.getInstance().addCookie(getActivity(), url,cnaStr);
                    Object requestObject = view;
                    String loadingToUrl = url;
				    if(!(requestObject instanceof WebView)){
						view.loadUrl(loadingToUrl);
					} else {
						WebviewInstrumentation.loadUrl((WebView)requestObject,loadingToUrl);
					}
					return true;
				}
			}

			if(overrideUrlLoading(view, url)) {
				return true;
			}else{
                Object requestObject = view;
                String loadingToUrl = url;
                if(!(requestObject instanceof WebView)){
                    view.loadUrl(loadingToUrl);
                } else {
                    WebviewInstrumentation.loadUrl((WebView)requestObject,loadingToUrl);
                }
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

		/**
		 * Scrolls to the top and ends any pull-to-refresh animation, whether the load was a
		 * refresh or not.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			JPLog.d("dev","onPageFinished onLoadComplete"+webview.getScrollY());
			webview.scrollTo(0,0);
			JPLog.e(TAG, " 当前加载完成" + url);
			mPullToRefreshLayout.onRefreshComplete();
		}

		/**
		 * CNA cookie value last read for a detail-page URL; empty means it is absent.
		 */
		private String cnaCookie = "";

		/**
		 * Ignored once the activity is gone or finishing. Otherwise shows layer 5 when offline and
		 * layer 4 when online, and its reload listener clears isErrer and reloads.
		 */
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			if(getActivity() == null || getActivity().isFinishing()){
				return;
			}
			isErrer = true;
			bar.setVisibility(View.GONE);
			if(!NetWorkUtil.isNetWorkAvailable(getActivity())){
				content_layout.setViewLayer(5);
			}else {
				content_layout.setViewLayer(4);
			}
			content_layout.setOnReloadListener(new ContentLayout.OnReloadListener() {
				@Override
				public void onReload() {
					if(showProgress){
						bar.setVisibility(View.VISIBLE);
						content_layout.setViewLayer(1);
					}else {
						content_layout.setViewLayer(0);
					}
					isErrer = false;
					webview.reload();
				}
			});

		}

		/**
		 * Asks the user whether to continue. "继续浏览" proceeds and "停止加载" cancels. When the activity
		 * is finishing, neither handler method is called.
		 */
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			// 证书错误时由用户决定是否继续
			if (!getActivity().isFinishing()) {
				CustomDialog.Builder localBuilder = new CustomDialog.Builder(mContext);
				localBuilder.setTitle("安全证书错误").setMessage("该链接网址安全证书已过期或不可信，是否继续浏览").setPositiveButton("继续浏览", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface paramDialogInterface,
										int paramInt) {
						handler.proceed();
						paramDialogInterface.dismiss();
					}
				}).setNegativeButton("停止加载", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface paramDialogInterface,
										int paramInt) {
						handler.cancel();
						paramDialogInterface.dismiss();

					}
				});
				CustomDialog alert = localBuilder.create();
				alert.setCanceledOnTouchOutside(true);
				alert.show();
			}
		}
	}

	/**
	 * Splits on '|' and then on the first '='. For example, "title=a|img=b=c|flag" gives
	 * title→"a", img→"b=c", flag→"". Empty segments are skipped, and a repeated key keeps its last
	 * value.
	 */
	private Map<String, String> shareURLParamRequest(String URLParam){
		Map<String, String> mapRequest = new HashMap<String, String>();
		String[] arrSplit=null;
		arrSplit=URLParam.split("[|]");
		int size = arrSplit.length;
		for(int i=0;i<size;i++)
		{
			String strSplit=arrSplit[i];
			String[] arrSplitEqual=null;          
			arrSplitEqual=strSplit.split("[=]",2);
			if(arrSplitEqual.length>1)
			{
				JPLog.i(TAG, "map 0 = "+arrSplitEqual[0]+" map 1 = " + arrSplitEqual[1]);
				mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
			}
			else
			{
				if(!"".equals(arrSplitEqual[0]))
				{
					mapRequest.put(arrSplitEqual[0], "");
				}
			}   
		}  
		return mapRequest;
	}

	//判断是否属于其他协议uri
	private boolean isOtherSchema(String url) {
		// Any scheme containing "http", so https as well, counts as web. A URL with no scheme also
		// returns false, leaving it to the normal checks.
		Uri parsedUri = Uri.parse(url);
		String scheme = parsedUri.getScheme();
		if(scheme != null){
			if(scheme.contains("http")){
				return false;
			}else {
				return true;
			}
		}	
		return false;
	}
	
	// 下载
		private void setDownloadListener() {
			// Downloads are not saved here; each download URL is handed to an ACTION_VIEW intent.
			webview.setDownloadListener(new DownloadListener() {

				@Override
				public void onDownloadStart(String url, String userAgent,
						String contentDisposition, String mimetype,
						long contentLength) {
					// Failures to start the intent, for example when no app can view the URL, are
					// only logged.
					try {
						Intent intent = new Intent("android.intent.action.VIEW",
								Uri.parse(url));
						startActivity(intent);
						
					} catch (Exception e) {
						 JPLog.e(TAG,e.getMessage());
					}
				}
			});
		}

	/**
	 * Pairs with the register call in onCreate, so login events stop once the view is gone.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LoginRefreshManager.getInstance().unRegister(this);
	}

	public void setPullToRefreshEnable(){
		if(mPullToRefreshLayout != null){
			// && binds before ||, so refreshing is disabled when the link contains "refresh=0" or
			// the argument was false. For example, link "…?refresh=0" with the argument true still
			// disables it.
			if(!TextUtils.isEmpty(link) && link.contains("refresh=0") || !isPullToRefreshEnable){
				mPullToRefreshLayout.setRefreshable(false);
				mPullToRefreshLayout.setUpFlexibly(false);
			}else {
				mPullToRefreshLayout.setRefreshable(true);
			}
		}
	}

	/**下拉加载刷新*/
	@Override
	public void onRefresh() {
		// Reloads mLoadingUrl, the page last started, not the original link, with the app's HTTP
		// headers.
		JPLog.d("dev","下拉刷新");
		Object requestObject = webview;
		String loadingToUrl = mLoadingUrl;
		if(!(requestObject instanceof WebView)){
			webview.loadUrl(loadingToUrl,JPUtils.getInstance().getHttpHeaders(mContext,false));
		} else {
			WebviewInstrumentation.loadUrl((WebView)requestObject,loadingToUrl,JPUtils.getInstance().getHttpHeaders(mContext,false));
		}
	}

}
