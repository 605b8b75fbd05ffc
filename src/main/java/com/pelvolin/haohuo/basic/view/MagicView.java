package com.pelvolin.haohuo.basic.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.basic.persenter.MagicViewPersenter;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.PreferencesManager;
import com.pelvolin.lib.utils.DeviceInfoUtil;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.instrumentation.WebviewInstrumentation;

@Instrumented
public class MagicView extends WebView {

	private CookieManager cookieManager;
	/**
	 * Both screen sizes are read once at construction and used as the bounds for all sizing.
	 */
	private int screenWidth,screenHeight;
	private boolean handleEvent = true; //是否消费触屏事件 默认消费
	/**
	 * This field is volatile because onPageStarted writes it on the UI thread while getCookie
	 * reads it on the JavaScript bridge thread.
	 */
	private volatile String mCurrentUrl;

	private MagicViewPersenter mMagicViewPersenter;

	public MagicView(Context context) {
		super(context);
		init();
	}

	public MagicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MagicView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init(){
		screenWidth = DeviceInfoUtil.getWidth(getContext());
		screenHeight = DeviceInfoUtil.getHeight(getContext());
		initView();
		mMagicViewPersenter = MagicViewPersenter.getInstance();
		// Once attached: the layout params that setViewInfo moves are set only after inflation.
		post(new Runnable() {
			@Override
			public void run() {
				mMagicViewPersenter.putView(MagicView.this);
			}
		});
	}

	private void initView(){
		setBackgroundColor(Color.TRANSPARENT);
		initWebSetting();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebSetting() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportMultipleWindows(true);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		// Page script reaches the methods annotated in JavascriptInterface under the name
		// "webviewClickListener".
		addJavascriptInterface(new JavascriptInterface(), "webviewClickListener");

		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setBlockNetworkImage(false);

		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setAppCacheEnabled(false);

		/**
		 * 用于设置webview加载的页面的模式，也就是为webview设置适合手机的页面展示形式。
		 */
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(false);

		// CookieSyncManager must exist before cookies are used on older platform versions. Cookies
		// are accepted so that setCookie can write into the manager.
		CookieSyncManager.createInstance(getContext());
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		setWebViewClient(new MyWebViewClient());
		setWebChromeClient(new MyWebChromeClient());
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When page script turns handling off, returning false lets touches reach the views under
		// the overlay.
		if(handleEvent){
			return super.onTouchEvent(event);
		}
		return false;
	}

	public void setFullScreen(){
		// The layout params are cast, so a parent that is not a RelativeLayout throws here.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
		layoutParams.width = screenWidth;
		layoutParams.height = screenHeight;
		layoutParams.leftMargin = 0;
		layoutParams.topMargin = 0;
		setLayoutParams(layoutParams);
	}

	public void setViewInfo(MapBean map){
		// A visible overlay ignores new info, so it is neither moved nor reloaded while it is
		// showing.
		if ( getVisibility() == View.VISIBLE ) {
			return;
		}
		float width = map.getFloat("width");
		float height = map.getFloat("height");
		float pos_x = map.getFloat("pos_x");
		float pos_y = map.getFloat("pos_y");
		// 宽和高都按屏幕宽度换算
		int width_px = (int) (width * screenWidth);

		int height_px = (int) (height * screenWidth);

		// The values are a centre point, so half the size is subtracted. For example, with a
		// 1080×1920 screen and width, height, pos_x and pos_y all 0.5, each side is 540 px, l is
		// 540 − 270 = 270 and t is 960 − 270 = 690.
		int l = (int) ((pos_x * screenWidth) - (width_px / 2));
		int t = (int) ((pos_y * screenHeight) - (height_px / 2));
		// Sizes outside (0, screen] are rejected before clamping. This keeps screenWidth −
		// width_px and screenHeight − height_px non-negative, so the clamps below always land
		// inside the screen.
		if(width_px > screenWidth || width_px <= 0 || height_px > screenHeight || height_px <=0){
			JPLog.e("MagicViewTag","init view size failed!");
			return;
		}

		// For example, pos_x 0.95 gives l = 1026 − 270 = 756, which is above 1080 − 540, so l
		// becomes 540.
		if( l > screenWidth - width_px){ // 右边界界定
			l = screenWidth - width_px;
		}

		if(l<0){ // 左边界 界定
			l = 0;
		}

		if( t > screenHeight - height_px){ // 下边界界定
			t = screenHeight - height_px;
		}

		if(t<0){ // 上边界 界定
			t = 0;
		}

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
		layoutParams.width = width_px;
		layoutParams.height = height_px;
		layoutParams.leftMargin = l;
		layoutParams.topMargin = t;
		setLayoutParams(layoutParams);
		showView();
	}

	public void showView(){
		JPLog.i("MagicViewTag","showView() is called.");
		// "key_animate_times" counts every showView call, and the count persists across launches.
		int showTimes = PreferencesManager.getInt("key_animate_times", 0);
		showTimes ++;
		PreferencesManager.putInt("key_animate_times", showTimes);
		JPLog.i("MagicViewTag", "showTimes=" + showTimes);
		setVisibility(View.VISIBLE);
		String filepath = MagicViewPersenter.getInstance().getCacheTargetFilePath();
		// The cached file path comes from the presenter and is loaded as a file URL.
		String finalFilePath = "file://" + filepath;
		if(!(this instanceof WebView)){
			loadUrl(finalFilePath);
		}else {
			WebviewInstrumentation.loadUrl((WebView) this,finalFilePath);
		}
	}

	public void closeView(){
		JPLog.i("MagicViewTag","closeView() is called.");
		setVisibility(View.GONE);
		// Closing restores touch handling, so the next showing consumes touches again.
		handleEvent = true;
		cancelLongPress();
	}

	/**
	 * 销毁WEBVIEW
	 */
	@Override
	public void destroy() {
		destroyWebView();
		super.destroy();
	}

	private void destroyWebView() {
		if (this != null) {
			removeAllViews();
			cancelLongPress();
			clearHistory();
			ViewGroup parent = (ViewGroup) getParent();
			if (parent != null) {
				parent.removeView(this);
			}
		}
	}

	private void setCookie(String url) {
		JPLog.i("MagicViewTag", "setCookie url=" + url);
		JPUtils.getInstance().setCookie(cookieManager, url, getContext());
	}

	/**
	 * Returns true in two cases only. The first is that the current page is the cached file
	 * itself. The second is that it is an http or https page whose host matches the host of the
	 * given URL, ignoring case. With no page loaded yet it returns false.
	 */
	private boolean isCookieHostPage(String host) {
		String url = mCurrentUrl;
		if (url == null) {
			return false;
		}
		Uri current = Uri.parse(url);
		if ("file".equalsIgnoreCase(current.getScheme())) {
			String filepath = MagicViewPersenter.getInstance().getCacheTargetFilePath();
			// Both paths go through Uri.parse, so they are compared in the same decoded form.
			String localPath = filepath == null ? null : Uri.parse("file://" + filepath).getPath();
			return localPath != null && localPath.equals(current.getPath());
		}
		String currentHost = current.getHost();
		String expectedHost = Uri.parse(host).getHost();
		return currentHost != null && currentHost.equalsIgnoreCase(expectedHost)
				&& ("http".equalsIgnoreCase(current.getScheme()) || "https".equalsIgnoreCase(current.getScheme()));
	}

	@Instrumented
	private class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The URL is recorded before cookies are set, so getCookie checks against the page now
			// loading.
			mCurrentUrl = url;
			setCookie(url);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("pifa://")) {
				MagicView.this.stopLoading();
				Controller.startActivityForUri(url);
				return true;
			} else {
				if(!(MagicView.this instanceof WebView)){
					MagicView.this.loadUrl(url);
				}else {
					WebviewInstrumentation.loadUrl((WebView) MagicView.this,url);
				}
				return true;
			}
		}
	}
	
	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
								 JsResult result) {
			boolean isall = true;
			// Without a live Activity no dialog can be shown, so the alert is cancelled and true
			// is returned. Otherwise the alert is confirmed at once, and the default handler's
			// result is returned.
			if (!(getContext() instanceof Activity) || ((Activity) getContext()).isFinishing()) {
				result.cancel();
			} else {
				result.confirm();
				isall = super.onJsAlert(view, url, message, result);
			}
			return isall;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
								   JsResult result) {
			// Default handling, which asks the user, runs only when a live Activity hosts the
			// view. Otherwise false is returned.
			boolean isall = false;
			if (getContext() instanceof Activity && !((Activity) getContext()).isFinishing()) {
				isall = super.onJsConfirm(view, url, message, result);
			}
			return isall;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
								  String defaultValue, JsPromptResult result) {
			// The same live-Activity rule as onJsConfirm applies here.
			boolean isall = false;
			if (getContext() instanceof Activity && !((Activity) getContext()).isFinishing()) {
				isall = super.onJsPrompt(view, url, message, defaultValue, result);
			}
			return isall;
		}

	}

	/**
	 * Bridge methods run on a WebView background thread, so every view change is posted to the UI
	 * thread.
	 */
	public class JavascriptInterface {
		@android.webkit.JavascriptInterface
		public void closeWindow(){
			JPLog.i("MagicViewTag","closeWindow is called.");
			post(new Runnable() {
				@Override
				public void run() {
					closeView();
					if(null != mListener){
						// After closing, the listener receives false.
						mListener.onTouchChange(false);
					}
				}
			});
		}
		@android.webkit.JavascriptInterface
		public void fullScreen(){
			JPLog.i("MagicViewTag","fullScreen is called.");
			post(new Runnable() {
				@Override
				public void run() {
					setFullScreen();
				}
			});
		}
		@android.webkit.JavascriptInterface
		public void setTouch(boolean bool){
			JPLog.i("MagicViewTag","setTouch is called. bool=" + bool);
			// The flag is set on the bridge thread. The listener gets the value that handleEvent
			// holds when the posted runnable runs.
			handleEvent = bool;
			post(new Runnable() {
				@Override
				public void run() {
					if(null != mListener){
						mListener.onTouchChange(handleEvent);
					}
				}
			});
		}
		@android.webkit.JavascriptInterface
		public String getCookie(){
			String host = "http://m.shop.example";
			// Any page other than the cached file or a page on the expected host gets null instead
			// of cookies.
			if (!isCookieHostPage(host)) {
				JPLog.i("MagicViewTag","getCookie is called from another page.");
				return null;
			}
			// setCookie fills the manager for the host before its cookies are read.
			setCookie(host);
			String cookie = cookieManager.getCookie(host);
			JPLog.i("MagicViewTag","getCookie is called. cookie=" + cookie);
			return cookie;
		}
	}

	/**
	 * The listener is optional, and both places that use it check for null.
	 */
	private OnTouchChangeListener mListener;
	public void setTouchChangeListener(OnTouchChangeListener listener){
		mListener = listener;
	}
	public interface OnTouchChangeListener{
		void onTouchChange(boolean handleEvent);
	}

}
