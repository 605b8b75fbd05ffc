package com.pelvolin.haohuo.goods;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.JPUserLoginActivity;
import com.pelvolin.haohuo.account.bean.UserBean;
import com.pelvolin.haohuo.account.manager.LoginRefreshManager;
import com.pelvolin.haohuo.account.manager.UserRefreshRedCountManager;
import com.pelvolin.haohuo.basic.BaseWebViewActivity;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.basic.fragment.TitleBar;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.goods.bean.JPGoodsBean3;
import com.pelvolin.haohuo.goods.manager.ShareManager;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.ConfigPrefs;
import com.pelvolin.haohuo.utils.ControllerUtil;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPURLParams;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.account.login.SoftVisibleDisplay;
import com.pelvolin.haohuo.view.CustomDialog;
import com.pelvolin.haohuo.view.JPShareDialog;
import com.pelvolin.haohuo.view.listview.PullToRefreshLayout;
import com.pelvolin.lib.utils.Utils;
import com.maa.android.agent.instrumentation.Instrumented;
import com.albetor.sdk.proxy.Proxy;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.Subscriber;

/**
 * H5 页面，处理自定义跳转、登录与分享
 */
@Instrumented
public class JPWebViewActivity extends BaseWebViewActivity implements TitleBar.TitleItemClickLinstener {

	/**
	 * When set from the "goods" extra, the title bar shows goods labels, page titles are not
	 * applied, and the share button shares this item.
	 */
	private JPGoodsBean3 goods;
    private String needlogin;
    /**
     * confirm, confirmmsg, left and right are read only for type "35". When confirm is "1", both
     * back and the title close button ask through backDialog.
     */
    private String confirm, confirmmsg, left, right, customer_flag;
    private RelativeLayout mainLy;
    private View loadingView;
    /**
     * Set by a go_login link or a type 43 pifa link, and used by refreshWbUI after the next login
     * event.
     */
    private String redirect_url;
    /**
     * The URL of the last share started here, which shareCallback checks to find a redirectUrl.
     */
    private String targetUrl;
    /**
     * Kept so that back closes an open share popup before doing anything else.
     */
    private PopupWindow sharePopupWin;
	/**
	 * Convenience overload that starts the page without FLAG_ACTIVITY_NEW_TASK.
	 */
	public static void startWebViewAct(Context mContext, String url, int push_noti, boolean canShowMenu, int flag) {
		startWebViewAct(mContext, url, push_noti, canShowMenu, flag, false);
	}

	/**
	 * newTask adds FLAG_ACTIVITY_NEW_TASK, which Android requires when mContext is not an
	 * Activity.
	 */
	public static void startWebViewAct(Context mContext, String url, int push_noti, boolean canShowMenu, int flag, boolean newTask) {
		Intent intent = new Intent(mContext, JPWebViewActivity.class);
		intent.putExtra("push_noti", push_noti);
        intent.putExtra("content", url);
        intent.putExtra("canShowMenu", canShowMenu);
        intent.putExtra("flag", flag);
		if (newTask) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}
	
	/**
	 * Like the other starters, but it also passes customer_flag. When customer_flag equals
	 * REFRESH_USER_REDCOUNT, leaving through onBackPressed posts a red-count change.
	 */
	public static void startWebViewCustomAct(Activity mContext, String url, int push_noti, boolean canShowMenu, int flag,String close,String titles,boolean newTask,String customer_flag) {
		Intent intent = new Intent(mContext, JPWebViewActivity.class);
		intent.putExtra("push_noti", push_noti);
		intent.putExtra("content", url);
		intent.putExtra("canShowMenu", canShowMenu);
		intent.putExtra("close", close);
		intent.putExtra("titles", titles);
		intent.putExtra("flag", flag);
		intent.putExtra("customer_flag", customer_flag);
		if (newTask) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}
	
	/**
	 * Adds the close and titles extras; titles replaces the page title in setTitleBarText.
	 */
	public static void startWebViewAct(Context mContext, String url, int push_noti, boolean canShowMenu, int flag,String close,String titles,boolean newTask) {
		Intent intent = new Intent(mContext, JPWebViewActivity.class);
		intent.putExtra("push_noti", push_noti);
		intent.putExtra("content", url);
		intent.putExtra("canShowMenu", canShowMenu);
		intent.putExtra("close", close);
		intent.putExtra("titles", titles);
		intent.putExtra("flag", flag);
		if (newTask) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);

	}
	private String link = "";
    private String share_title = "";
    private String share_subject = "";
    private String share_pic_url = "";
	/**
	 * When above zero, exiting opens the main activity instead of only finishing.
	 */
	private int push_noti = 0;
	/**
	 * Defaults to -1. It chooses page_name and the share behaviour, and is forced to 3 when type
	 * is "1".
	 */
	private int flag = -1;
    private Context mContext;
    private String titles;
    private String type;
    /**
     * "1" shows the share button, as does qmshareview=1 in the link.
     */
    private String qmshareview="0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jp_webview);
		// Registering here is paired with unRegister in onDestroy; without it, updateLoginUI and
		// shareCallback would never be called.
		LoginRefreshManager.getInstance().register(this);//登录刷新
		ShareManager.getInstance().register(this);//分享回调监听
		if(ConfigPrefs.getInstance(this).getMaa())
			Proxy.supportWebview(this);
        mContext = this;
		getTitleBar().setTitleLeftImg(false, R.drawable.top_closse_blackbtn);
		getTitleBar().showCenterText("加载中...");
		
		Intent intent = getIntent();
		// The "url" extra wins, and "content", which the static starters use, is the fallback.
		link = intent.getStringExtra("url");
		if(TextUtils.isEmpty(link)){
			link = intent.getStringExtra("content");
		}
		flag = intent.getIntExtra("flag", -1);
		titles = intent.getStringExtra("titles");
		type = intent.getStringExtra("type");
		// The exit-confirmation extras are read only for type "35"; confirm defaults to "0", so
		// back behaves normally.
		if (type!=null && "35".equals(type)){
			qmshareview = intent.getStringExtra("qmshareview");
			confirm=intent.getStringExtra("confirm");
			if(TextUtils.isEmpty(confirm)){
				confirm="0";
			}
			confirmmsg=intent.getStringExtra("confirmmsg");
			left=intent.getStringExtra("left");
			right=intent.getStringExtra("right");
		}
        if(!TextUtils.isEmpty(type)&&"1".equals(type)){
            flag=3;
        }
        push_noti = intent.getIntExtra("push_noti", 0);
        goods = (JPGoodsBean3) intent.getSerializableExtra("goods");
        customer_flag=intent.getStringExtra("customer_flag");
        setTitleTmOrTb(goods);
		// init runs after link is read because setPullToRefreshEnable checks it.
		init();
        initWebSetting();
		
		// Example: flag 4 gives page_temai_rule, while any unlisted value, including the default
		// -1, gives page_h5.
		if(flag == 0){
			page_name = "page_about";
		}else if(flag == 2){
			page_name = "page_temai_explain";
		}else if(flag == 3){
			page_name = "page_active";
		}else if(flag == 4){
			page_name = "page_temai_rule";
		}else if(flag == 5){
			page_name = "page_tab";
		}else{
			page_name = "page_h5";
		}
        
		// With flag 0 there is no share setup. Otherwise the share button is shown only when the
		// link contains qmshareview=1 or the qmshareview extra is "1".
		if(flag != 0){
			getTitleBar().setRightIcon(R.drawable.top_share_blackbtn);
            share_title = intent.getStringExtra("title");
            share_subject =intent.getStringExtra("subject");
            share_pic_url = intent.getStringExtra("pic_url");
            share_subject = "【"+share_subject+"】"+getString(R.string.pf_haohuo_special);
			if((!TextUtils.isEmpty(link) && link.contains("qmshareview=1")) || "1".equals(qmshareview)){
				getTitleBar().setRightBtnVisi(true);
			}else{
				getTitleBar().setRightBtnVisi(false);
			}
		}
		
		// Cookies are set before the first load so that the first request carries them.
		JPUtils.getInstance().setCookie(cookieManager, link, mContext);
		loadUrl(link, true, false);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && mTintManager != null)
			SoftVisibleDisplay.assistActivity(JPWebViewActivity.this, bodyView);
	}

    /**
     * Share callbacks carry this action string, and shareCallback ignores bundles with any other
     * share_action.
     */
    public String getShareAction() {
        return "com.pelvolin.web_share_action";
    }

	@Override
	protected void onResume() {
	    super.onResume();
		// Records the page name and link for statistics each time the page comes to the front.
		JPStatistParams.getInstance().setPage_name(page_name);
		JPStatistParams.getInstance().setPage_extend_params(link);
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
		// Only flag 3 pages are recorded as key pages. The two setPageInfo calls surround
		// pageStatic, first with true and then with false.
		if(flag == 3){
			JPStatistical.getInstance().addKeyPageInfo(page_name, link);
		}
		JPStatistParams.getInstance().setPageInfo(true, page_name, link, mLoadingUrl);
		JPStatistical.getInstance().pageStatic(starttime, endtime);
		JPStatistParams.getInstance().setPageInfo(false, page_name, link, mLoadingUrl);
	}
	

	/**
	 * Binds the views the base class works with: the WebView, the pull layout, the empty-state
	 * texts and the progress bar. Pull-down is always off, and pull-up depends on the link.
	 */
	private void init() {
        mainLy = (RelativeLayout) findViewById(R.id.jp_tbinfo_mainLy);
        bodyView = (WebView) findViewById(R.id.jp_tbinfo_body);
        loadingView = findViewById(R.id.loading);
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.mPullToRefreshLayout);
        mPullToRefreshLayout.setOnRefreshListener(this);
        mPullToRefreshLayout.setDownFlexibly(false);//下拉
        setPullToRefreshEnable();
		initBottomBtn();
        // 无内容提示
        noListText = (TextView) findViewById(R.id.jp_nolist_text);
        noListTextTips = (TextView) findViewById(R.id.refresh_tip);
        tbinfo_try_again = (TextView) findViewById(R.id.tbinfo_try_again);
        bar = (ProgressBar) findViewById(R.id.progress_bar);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoginRefreshManager.getInstance().unRegister(this);//登录刷新
		ShareManager.getInstance().unRegister(this);//分享回调监听
	}

	@Override
	protected void loadChange() {
			// Hides the element with id smartAd through JavaScript each time this hook runs.
			bodyView.loadUrl("javascript:document.getElementById('smartAd').style.display='none';");
	}
	@Override
	protected void setTitleBarText(String title) {
		// Goods pages and flag 1 keep their fixed title. Otherwise titles, when given, replaces
		// the title the page reports.
		if (flag != 1 && goods == null) {
			try {
				if(TextUtils.isEmpty(titles)){
					getTitleBar().showCenterText(title);
				}else{
					getTitleBar().showCenterText(titles);
				}
			} catch (NullPointerException e) {
			}
		}
	}
	@Override
	protected void setCookie(String url) {
        // The banner cookie is set before the app cookies for every URL passed here.
        cookieManager.setCookie(url, "_isSmartBannerShowed_=1;");
		JPUtils.getInstance().setCookie(cookieManager, url, mContext);
	}
    
    private void setShareCookie(String url,int result) {
        if(cookieManager != null){
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, "share_result=" + result + ";");
            try {
                URL u = new URL(url);
                String host = u.getHost();
                cookieManager.setCookie(host, "qm_share_result=" + url + "|" + result + ";");
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        CookieSyncManager.getInstance().sync();
    }

	@Override
	public void onBackPressed() {
		// The order matters: an open share popup closes first, then web history goes back, then
		// the confirm dialog appears, and only after all of these does the page exit.
		if(sharePopupWin != null && sharePopupWin.isShowing()){
			sharePopupWin.dismiss();
		}else if (bodyView.canGoBack()){
			bodyView.goBack();
		}else if (!TextUtils.isEmpty(confirm)&&"1".equals(confirm)){
			backDialog();
		}else{
			if(push_noti > 0){
				 ControllerUtil.startMainActivity();
				 finish();
			 }else{
				 super.onBackPressed();
			}
			// The red-count event is posted only on this exit path.
			if(UserRefreshRedCountManager.REFRESH_USER_REDCOUNT.equals(customer_flag)){
				UserRefreshRedCountManager.getInstance().post("UserRedCountChange", "UserRedCountChange");
			}
		}
	}

	@Subscriber
	public void updateLoginUI(UserBean userBean) {
			refreshWbUI();
	}
	
	@Subscriber(tag = "author_mobile")
	public void updateAuthorMobileUI(String tag) {
		refreshWbUI();
	}
	
	/**
	 * Shows the progress bar, then either loads the stored redirect_url with fresh cookies or,
	 * when there is none, reloads the current page.
	 */
	private void refreshWbUI(){
		bar.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(redirect_url)){
    		bodyView.reload();
		}else{
            JPUtils.getInstance().setCookie(cookieManager, redirect_url, mContext);
			bodyView.loadUrl(redirect_url);
		}
	}

	@Override
	protected boolean overrideUrlLoading(WebView view, String url) {
		// Returns true for each URL handled here, including other schemas that match no inner
		// branch; any other URL returns false.
		boolean jp_url = false;
		// mailto:, geo: and tel: links are all passed to startServiceOnlinePhone as the parsed URI
		// string.
		if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
            Uri phoneUri = Uri.parse(url);
            Utils.startServiceOnlinePhone(this, String.valueOf(phoneUri));
            jp_url = true;
        }else if(isOtherSchema(url)){
            bodyView.stopLoading();
            // This exact link closes the page, and first goes to the main activity when the page
            // was opened from a push.
            if(url.equals("pifa://pelvolin?type=36")){
            	if(push_noti > 0){
            		JPMainActivity.startMainAct(this);
    			}
    			finish();
            }else if (url.startsWith("weixin://")) {
                if(JPUtils.getInstance().apkIsInstall(mContext, "com.tencent.mm")){
                	try{
                		Uri uri = Uri.parse(url);  
                         Intent it = new Intent(Intent.ACTION_VIEW, uri);
                         it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                         startActivity(it);
                	}catch(ActivityNotFoundException e){
                		e.printStackTrace();
                		JPUtils.getInstance().showShort("跳转微信失败，请刷新后重试", this);
                	}
				 	
                }else{
                	JPUtils.getInstance().showShort("未检测到手机微信客户端", this);
                }
            }else if(url.startsWith("file://")){
				bodyView.loadUrl(url);
			}else if (url.startsWith("pifa://")) {
            	Intent intent = Controller.createIntentForUri(url);
            	needlogin = intent.getStringExtra("needlogin");
				String type=intent.getStringExtra("type");
            	// needlogin defaults to "0" when the route does not carry it.
            	if(TextUtils.isEmpty(needlogin)){
            		needlogin = "0";
            	}
				// Login is required when the user is not logged in and either type is "43" or
				// needlogin is "1". The target activity is not started in that case.
				if(!JPAPP.isLogin && (!TextUtils.isEmpty(type)&&"43".equals(type) || "1".equals(needlogin))){
					JPUserLoginActivity.startUserLoginActivity(this);
				}else{
					if (!TextUtils.isEmpty(type)&&"43".equals(type)){
						// For type 43, redirectUrl is stored so that refreshWbUI loads it on the
						// next login event.
						redirect_url=intent.getStringExtra("redirectUrl");
					}
					// flag_activity=1 in the link adds FLAG_ACTIVITY_CLEAR_TOP to the route
					// intent.
					if(url.contains("flag_activity=1")){
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					}
					Controller.startActivity(intent);
				}
            }
            jp_url = true;
		}else if(url.startsWith("http://go_login/")){
            bodyView.stopLoading();
            if(url.contains("redirectUrl=")){
            	redirect_url=url.split("redirectUrl=", -1)[1];
            }else{
            	redirect_url = "";
			}
            JPUserLoginActivity.startUserLoginActivity(this);
            jp_url = true;
        }else if(url.startsWith("http://go_share/")){
			// targetUrl remembers this go_share link so that shareCallback can find its
			// redirectUrl after the share finishes.
			targetUrl=url;
            bodyView.stopLoading();
			try {
				map = shareURLParamRequest(URLDecoder.decode(url.substring(16,url.length()),"utf-8"));
			} catch (UnsupportedEncodingException e) {
				// Falls back to the platform default decoding if UTF-8 is refused.
				map = shareURLParamRequest(URLDecoder.decode(url.substring(16,url.length())));
			}
            JPShareDialog shareDialog = new JPShareDialog(this);
            shareDialog.setShareRefreshListener(new JPShareDialog.onShareRefreshListener() {
                @Override
                public void onRefresh() {
                    if(bodyView != null){
                        bar.setVisibility(View.VISIBLE);
                        bodyView.reload();
                    }
                }
            });
            shareDialog.setShareAction(getShareAction());
            // The share fields come from the title, content, url and img keys; a missing key gives
            // null.
            sharePopupWin = shareDialog.shareAct(map.get("title"), map.get("content"), map.get("url"), map.get("img"));
            shareDialog.showPopupWin(mainLy);
            jp_url = true;
		}else if(url.startsWith("http://go_startapp/")){
			bodyView.stopLoading();
			map = JPURLParams.getInstance().URLParamRequest(url.substring(19, url.length()));
			if(url.contains("pkgname")){
				if(!TextUtils.isEmpty(map.get("pkgname"))){
					if(!JPUtils.getInstance().openApp(this, map.get("pkgname"))){
	            		JPUtils.getInstance().showShort("应用启动失败", mContext);
	            	}
				}
			}
            jp_url = true;
		}
		return jp_url;
		
	}

	private Map<String, String> map;
	// 解析以 "|" 分隔的 key=value 分享参数
	private Map<String, String> shareURLParamRequest(String URLParam){
		Map<String, String> mapRequest = new HashMap<String, String>();
		String[] arrSplit = null;
		String strUrlParam = URLParam;
		arrSplit = strUrlParam.split("[|]");
		for(String strSplit : arrSplit){
		    String[] arrSplitEqual = null;
		    arrSplitEqual = strSplit.split("[=]",2);
			if(arrSplitEqual.length > 1){
				JPLog.i(TAG,"map 0 = " + arrSplitEqual[0] + " map 1 = " + arrSplitEqual[1]);
				mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
			}else{
				if(!"".equals(arrSplitEqual[0])){
					mapRequest.put(arrSplitEqual[0], "");
				}
			}
		}
		return mapRequest;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Request code 1 is the file chooser. A cancel or missing data yields null, and
	    // mUploadMessage is cleared so that the callback is answered only once.
	    super.onActivityResult(requestCode, resultCode, data, true);
	    if(requestCode == 1){
	    	if(mUploadMessage == null){
	    		return;
	    	}
	        Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
	        mUploadMessage.onReceiveValue(result);
	        mUploadMessage = null;
	    }
	}
	
    @Override
    public void disposeTitleBarBtn(int id) {
		// The back button honours the confirm dialog as onBackPressed does, but skips web history.
		switch (id) {
		case R.id.jp_title_back:
			if (!TextUtils.isEmpty(confirm)&&"1".equals(confirm)){
				backDialog();
			}else {
				if (push_noti > 0) {
					JPMainActivity.startMainAct(this);
				}
				finish();
			}
			break;
		case R.id.jp_title_rightLy:	// 分享
            JPShareDialog shareDialog = new JPShareDialog(this);
            shareDialog.setShareRefreshListener(new JPShareDialog.onShareRefreshListener() {
                @Override
                public void onRefresh() {
                    if (bodyView != null) {
                        bar.setVisibility(View.VISIBLE);
                        bodyView.reload();
                    }
                }
            });
            shareDialog.setShareAction(getShareAction());
            // The share content is chosen in this order: the page's shareUrl, then goods, then
            // share_title, then a flag 3 title, then the app name. With no link, the app itself is
            // shared.
            if (!TextUtils.isEmpty(shareUrl)) {
                sharePopupWin = shareDialog.shareAct(shareTitle, shareContent, shareUrl, shareImgUrl);
                shareDialog.showPopupWin(mainLy);
                // This break skips the targetUrl assignment below, so a share started here keeps
                // the previous target.
                break;
			}else if (!TextUtils.isEmpty(link)) {
				String shareLink = link;
				if(link.contains("mobile=1")){
					// Strips mobile=1 before sharing. For example, a?x=2&mobile=1 loses its last
					// nine characters and becomes a?x=2, while a?mobile=1&x=2 becomes a?x=2.
					shareLink = link.endsWith("mobile=1") ? link.substring(0,link.length()-9) : link.replace("mobile=1&", "");
				}
				if (goods != null) {
					sharePopupWin = shareDialog.shareGoods(goods);
					shareDialog.showPopupWin(mainLy);
				} else if (!TextUtils.isEmpty(share_title)) {
					sharePopupWin = shareDialog.shareAct(share_subject, share_title, shareLink, share_pic_url);
					JPLog.d("分享文案-----------------", share_subject + share_title + link);
					shareDialog.showPopupWin(mainLy);
				} else if(flag == 3){
					sharePopupWin = shareDialog.shareAct(mContext.getString(R.string.share_app_title), bodyView.getTitle(), shareLink, share_pic_url);
					shareDialog.showPopupWin(mainLy);
				}else{
					sharePopupWin = shareDialog.shareAct(getResources().getString(R.string.app_name), bodyView.getTitle(), shareLink, share_pic_url);
					shareDialog.showPopupWin(mainLy);
				}
			} else {
				sharePopupWin = shareDialog.shareApp();
				shareDialog.showPopupWin(mainLy);
			}
            // targetUrl becomes the page link, so shareCallback takes its plain branch.
            targetUrl = link;
			break;

        default:
            break;
		}
    }

    /**
     * Does nothing without goods. Otherwise tao_type "1" picks one title label and any other value
     * picks the other. For VIP goods, the second line shows the price after ordering, or a general
     * note when cprice is empty.
     */
    public void setTitleTmOrTb(JPGoodsBean3 goods){
        if(goods != null){
            if("1".equals(goods.getTao_type())){
                getTitleBar().showTBCenterTitleText("天猫商品");
            }else{
                getTitleBar().showTBCenterTitleText("淘宝商品");
            }
            String pxTitle = "";
            if("1".equals(goods.getIs_vip()) && !TextUtils.isEmpty(goods.getCprice())){
                pxTitle = "拍下后自动变为" + goods.getCprice() + "元";
            }else if("1".equals(goods.getIs_vip())){
                pxTitle = "拍下后自动变为活动价";
            }
            getTitleBar().showTBCenterPxText(pxTitle);
        }
		
	}

    @Subscriber
    public void shareCallback(Bundle bundle){
        if(bundle == null){
            return;
        }
        if (getShareAction().equalsIgnoreCase(bundle.getString("share_action"))) {
            int code = bundle.getInt("share_extra");
			if(!TextUtils.isEmpty(targetUrl) && targetUrl.startsWith("http://go_share/")){
				try {
					// map is also filled by go_share and go_startapp handling, so the stored link
					// is parsed again here.
					map = shareURLParamRequest(URLDecoder.decode(targetUrl.substring(16, targetUrl.length()), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					map = shareURLParamRequest(URLDecoder.decode(targetUrl.substring(16, targetUrl.length())));
				}
				if(code == 1){
					setShareCookie(bodyView.getUrl(), 1);
					if(targetUrl.contains("redirectUrl") && !TextUtils.isEmpty(map.get("redirectUrl"))){
						isShareSuccess = true;
						loadUrl(map.get("redirectUrl"),true,true);
					}
				}else{
					setShareCookie(bodyView.getUrl(),0);
				}
			}else{
				if(code == 1){
					isShareSuccess = true;
					setShareCookie(bodyView.getUrl(),1);
				}else{
					setShareCookie(bodyView.getUrl(),0);
				}
			}
            setShareResult(code);
        }
    }

	private void setShareResult(int code) {
		// -2 is not forwarded. Any other code calls the page's shareResult function with the code
		// as its argument.
		if(code != -2){
			bodyView.loadUrl("javascript:shareResult(" + code + ")");
        }
    }

	public void setPullToRefreshEnable() {
		if(mPullToRefreshLayout != null){
			// A link containing refresh=0 turns pull-up off; otherwise it is on.
			if(!TextUtils.isEmpty(link) && link.contains("refresh=0")) {
				mPullToRefreshLayout.setUpFlexibly(false);//上拉
			}else{
				mPullToRefreshLayout.setUpFlexibly(true);//上拉
			}
		}
	}

	public void backDialog()
	{
		// A null message or button text falls back to a default, and the default stays in the
		// field. Confirm finishes the page, first opening the main activity when push_noti > 0;
		// cancel only closes the dialog.
		if(confirmmsg==null){
			confirmmsg="您确认要退出吗";
		}
		if(left==null){
			left="取消";
		}
		if(right==null){
			right="确定";
		}
		CustomDialog.Builder localBuilder = new CustomDialog.Builder(mContext);
		localBuilder.setTitleVisible(false).setMessage(confirmmsg)
				.setPositiveButton(right, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (push_noti > 0) {
							JPMainActivity.startMainAct(JPWebViewActivity.this);
						}
						finish();
					}
				}).setNegativeButton(left, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setCancelable(true);
		localBuilder.create().show();
	}
}
