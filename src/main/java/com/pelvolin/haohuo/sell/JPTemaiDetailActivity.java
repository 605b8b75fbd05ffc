/*
 * Shows the detail screen for one sale item, built from two server requests that getGoodsInfo
 * starts together: a goods request and a SKU request, each with its own callback. The inner
 * SyncBean records whether each request has finished and succeeded. Its updateView draws the main
 * section once the goods data is in, and the SKU-dependent parts (selector, bottom bar, favourite
 * state) once both replies are in. A scroll listener fades the top bar, swaps its icons and tracks
 * when the tabbed second page is reached, which toggles swipe-back. Cart, reminder, favourite,
 * coupon and share actions go through manager classes and update the views or re-request SKUs on
 * reply. onCreate must run initViews, initCallback and handleIntent before refresh, because
 * refresh needs the parsed goods id and the callbacks.
 */
package com.pelvolin.haohuo.sell;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.manager.LoginRefreshManager;
import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.basic.fragment.BaseFragment;
import com.pelvolin.haohuo.basic.manager.BaseCallBack;
import com.pelvolin.haohuo.basic.manager.ContentCallBack;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.basic.manager.FavorCallBack;
import com.pelvolin.haohuo.basic.view.TitleCollectionView;
import com.pelvolin.haohuo.goods.bean.JPGoodsBean3;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.bean.OfficialBean;
import com.pelvolin.haohuo.goods.fragment.JPTemaiWebViewFragment;
import com.pelvolin.haohuo.goods.manager.FavorManager;
import com.pelvolin.haohuo.sell.bean.JPCouponDetailBean;
import com.pelvolin.haohuo.sell.bean.JPGoodsSkuIncrease;
import com.pelvolin.haohuo.sell.bean.JPTemaiGoodsBean;
import com.pelvolin.haohuo.sell.bean.JPTemaiGoodsSku;
import com.pelvolin.haohuo.sell.bean.JPTemaiSkuInfoBean;
import com.pelvolin.haohuo.sell.bean.TabInfoBean;
import com.pelvolin.haohuo.sell.fragment.ContactShopkeeperDialog;
import com.pelvolin.haohuo.sell.fragment.TemaiBottomBar;
import com.pelvolin.haohuo.sell.manager.PickupCouponsPersent;
import com.pelvolin.haohuo.sell.manager.TemaiDetailManager;
import com.pelvolin.haohuo.sell.shoppingbag.gui.HHShoppingBagActivity;
import com.pelvolin.haohuo.sell.shoppingbag.manager.ShoppingBagManager;
import com.pelvolin.haohuo.sell.view.DetailMainlayout;
import com.pelvolin.haohuo.sell.view.SimplePagerIndicator;
import com.pelvolin.haohuo.sell.view.SkuContentLayout;
import com.pelvolin.haohuo.sell.view.SkuLayout;
import com.pelvolin.haohuo.sell.view.TemaiScrollView;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.statist.JPUmeng;
import com.pelvolin.haohuo.statist.manager.PerformanceStatistic;
import com.pelvolin.haohuo.utils.ConfigPrefs;
import com.pelvolin.haohuo.utils.Cons;
import com.pelvolin.haohuo.utils.ControllerUtil;
import com.pelvolin.haohuo.utils.CustomDialogUtils;
import com.pelvolin.haohuo.utils.FavorUtil;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.haohuo.view.CollectView;
import com.pelvolin.haohuo.view.ContentLayout;
import com.pelvolin.haohuo.view.CustomDialog;
import com.pelvolin.haohuo.view.CustomViewPager;
import com.pelvolin.haohuo.view.JPBrandViewPager;
import com.pelvolin.haohuo.view.JPShareDialog;
import com.pelvolin.haohuo.view.MyScrollView;
import com.pelvolin.lib.event.click.SingleClickEvent;
import com.pelvolin.lib.utils.DeviceInfoUtil;
import com.pelvolin.lib.utils.MyAsyncTask;
import com.pelvolin.lib.utils.NetWorkUtil;
import com.pelvolin.lib.utils.Utils;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Implements the bottom-bar click listener, the coupon pickup callback and the SKU popup listener,
 * so those components report back into this activity.
 */
public class JPTemaiDetailActivity extends BaseActivity implements BaseFragment.BottomItemClickLinstener, PickupCouponsPersent.PickupCallback, SkuLayout.OnPopupWindowShowListener {

	/**
	 * Passed to the login screen when a logged-out user taps add to cart; updateCart compares the
	 * code from the login_suc event with it to resume the add.
	 */
	private static final String REQUEST_CODE_SHOPPING_CAR = "1";

	/**
	 * Page key passed to the performance and page statistics calls in onCreate, onResume and
	 * onPause.
	 */
	private String page_name = "page_temai_goods";
	private ContentLayout contentLayout;
	private SkuContentLayout skuContentLayout;
	private RelativeLayout mainLy;
	private TemaiScrollView scroll;

	private Context mContext;
	private String goods_id;
	/**
	 * Optional SKU suffix that handleIntent splits off the "content" extra; when non-null it is
	 * appended back onto the SKU request, and it is required for the push out-of-stock dialog.
	 */
	private String sku_id;
	/**
	 * Null or any value other than SHOPPING_CAR or MAIN_SHOPPING_CAR_TAB takes the default back
	 * and bag paths.
	 */
	private String from; // 区分从购物车-商品详情页面，如果有退出按钮的话，要显示回购物车页面

	private MyAsyncTask pop_requestTask;

	private MyAsyncTask sku_requestTask;

	private MyAsyncTask remind_requestTask;

	private JPTemaiGoodsBean goodsBean;
	private JPTemaiSkuInfoBean skuInfoBean;
	/**
	 * Filled from the SKU response and read by setSku, the reminder callback and
	 * showRemindNOGoods.
	 */
	private ArrayList<JPTemaiGoodsSku> goodsSkuList;

	private ContentCallBack callBack;
	private ContentCallBack remindCallback;

	private FavorCallBack addCallback;
	private FavorCallBack cancelCallback;

	private ImageView backBtn;
	private ImageView shareBtn;

	private TextView goodsTitle;
	private TextView goodsCprice;
	private TextView goodsBaoyou;
	private TextView shipAddress;
	private TextView page_indicator;

	private CollectView mCollectView;
	private TitleCollectionView titleCollectionView;
	private View title_bottom_div;
	private CustomViewPager mViewPager;
	private JPBrandViewPager jp_temaidetail_pager;

	private TemaiBottomBar temaiBottomBar;

	private View topbar;
	private View mTopbarBottomDivider;

	private View bottom_favor_main;
	private SkuLayout skuLayout;
	private View temai_sku_div;
	private View rl_bag_tips; // 添加购物车提示
	private View pinxuan;
	private View endTimeView;

	private LinearLayout temai_pinxuan_container;
	private TextView sale_tips;

	private SimplePagerIndicator mViewPagerIndicator;

	private ArrayList<BaseFragment> mFragments;

	/**
	 * Selected tab of the second page; updateSwipeBack turns swipe-back off at the bottom on every
	 * tab except the first.
	 */
	private int pageIndex;
	private View back_top;

	/**
	 * Joins the two parallel requests; created in initViews and reset at the start of each
	 * getGoodsInfo.
	 */
	private SyncBean syncBean;
	/**
	 * True once the scroll is within half the second page's height of the end; set by the scroll
	 * listener.
	 */
	private boolean isScrollBottom;

	// for sharing
	private PopupWindow sharePopupWin;
	private ImageView img_sale;
	private View temai_sellclient_group;

	private MyAsyncTask pickupcoupon_requestTask;
	private PickupCouponsPersent pickupCouponsPersent;
	private ArrayList<JPCouponDetailBean> couponList;
	private View temai_footertext_group;
	private Subscription mSubscription;
	private MyAsyncTask xianshi_requestTask;

	/**
	 * Set once the out-of-stock dialog has been shown, so later SKU responses skip it.
	 */
	private boolean no_goods_show;

	/**
	 * Cached result of isEndTimeGoods for the latest goods response; when true the SKU area is
	 * hidden and the end-time view is shown.
	 */
	private boolean isEndTimeGoods;


    /**
     * Values of the "from" extra that send back and bag taps to the shopping bag screen or to the
     * main screen's bag tab.
     */
    public static final String SHOPPING_CAR = "shopping_car";
    public static final String MAIN_SHOPPING_CAR_TAB = "main_shopping_car_tab";
    public static final String OTHERS = "others";

	/**
	 * The goods id goes in the "content" extra, which may carry a SKU id after an underscore for
	 * handleIntent to split.
	 */
	public static void startTemaiDetailAct(Activity mainAct, String goods_id) {
		Intent intent = new Intent(mainAct, JPTemaiDetailActivity.class);
		intent.putExtra("content", goods_id);
		mainAct.startActivity(intent);
	}

	public static void startTemaiDetailAct(Activity mainAct, String goods_id, String from) {
		Intent intent = new Intent(mainAct, JPTemaiDetailActivity.class);
		intent.putExtra("content", goods_id);
		intent.putExtra("from", from);
		mainAct.startActivity(intent);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen; with isNewStack false
	 * the context has to be an Activity.
	 */
	public static void startTemaiDetailAct(Context mainAct, String goods_id, boolean isNewStack) {
		Intent intent = new Intent(mainAct, JPTemaiDetailActivity.class);
		intent.putExtra("content", goods_id);
		if (isNewStack) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mainAct.startActivity(intent);
	}

	/**
	 * for push notification
	 */
	public static Intent getTemaiDetailAct(Context context, int push_noti, String goods_id, String source) {
		// Returns the intent without starting it. A non-zero push_noti adds FLAG_ACTIVITY_NEW_TASK
		// plus the push_noti and source extras; with zero, only the goods id is set.
		Intent intent = new Intent(context, JPTemaiDetailActivity.class);
		if (push_noti != 0) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("push_noti", push_noti);
			intent.putExtra("source", source);
		}
		intent.putExtra("content", goods_id);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts the page timer, which onPause closes with pageEnd.
		PerformanceStatistic.getInstance().pageStart(page_name);
		setContentView(R.layout.sell_temai_detail);
		mContext = this;
		if (android.os.Build.VERSION.SDK_INT > 16) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		// Order matters: views and syncBean must exist before the callbacks use them, and
		// handleIntent must set goods_id before refresh sends the requests.
		initViews();
		initCallback();
		addListener();
		handleIntent();
		refresh(true);
		// One receiver handles both actions. The detail action reloads without the progress layer,
		// and the shopping action calls refreshShoppingBag on the bottom bar; onDestroy
		// unregisters it.
		registerReceiver(refreshReciever, new IntentFilter("android.intent.aciton.detail.refresh_action"));

		registerReceiver(refreshReciever, new IntentFilter("android.intent.action.shopping.refresh_action"));

		// With a tint manager on KitKat or later, the status bar is made transparent in dark mode
		// and the titlebgView backing is shown behind it; otherwise the backing is hidden.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && mTintManager != null) {
			mTintManager.setStatusBarTintColor(Color.TRANSPARENT);
			mTintManager.setStatusBarDarkMode(true, this);
			findViewById(R.id.titlebgView).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.titlebgView).setVisibility(View.GONE);
		}

	}

	private BroadcastReceiver refreshReciever = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Null intents are ignored, and any other action matches neither branch.
			if (intent != null) {
				if ("android.intent.aciton.detail.refresh_action".equals(intent.getAction())) {
					refresh(false);
				} else if ("android.intent.action.shopping.refresh_action".equals(intent.getAction())) {
					if (temaiBottomBar != null) {
						temaiBottomBar.refreshShoppingBag();
					}
				}
			}
		}

	};

	/**
	 * Reads the goods id and the origin. "123_456" splits into goods_id "123" and sku_id "456".
	 * "123_" leaves sku_id empty because split drops trailing empty parts. An id with no
	 * underscore leaves sku_id null.
	 */
	private void handleIntent() {
		Intent in = getIntent();
		this.goods_id = in.getStringExtra("content");
		this.from = in.getStringExtra("from");

		if (goods_id != null && goods_id.contains("_")) {
			String[] ids = goods_id.split("_");
			sku_id = ids.length > 1 ? ids[1] : "";
			goods_id = ids[0];
		}
	}

	/**
	 * Binds views and wires the listeners that need no server data; it also creates syncBean,
	 * registers with EventBus and puts the SKU area into its loading state, so it has to run
	 * before any request.
	 */
	private void initViews() {
		contentLayout = (ContentLayout) findViewById(R.id.content_layout);
		skuContentLayout = (SkuContentLayout) findViewById(R.id.vs_sku_content);
		mainLy = (RelativeLayout) findViewById(R.id.my_content_view);
		scroll = (TemaiScrollView) findViewById(R.id.temai_detail_content);
		Utils.setOverScrollMode(scroll);

		backBtn = (ImageView) findViewById(R.id.temai_detail_backbtn);
		backBtn.setOnClickListener(this);
		shareBtn = (ImageView) findViewById(R.id.temai_detail_sharebtn);
		shareBtn.setOnClickListener(this);
		goodsTitle = (TextView) findViewById(R.id.temai_detail_title);
		goodsCprice = (TextView) findViewById(R.id.temai_detial_cprice);
		goodsBaoyou = (TextView) findViewById(R.id.temai_detail_baoyou);
		shipAddress = (TextView) findViewById(R.id.ship_address);
		mCollectView = (CollectView) findViewById(R.id.temai_collect);
		mCollectView.setVisibility(View.GONE);
		titleCollectionView = (TitleCollectionView) findViewById(R.id.temail_title_collect);
		title_bottom_div = findViewById(R.id.temail_titleview); // 底部分割线view
		temaiBottomBar = (TemaiBottomBar) getSupportFragmentManager().findFragmentById(R.id.bottom);
		jp_temaidetail_pager = (JPBrandViewPager) findViewById(R.id.jp_temaidetail_pager); // 图片viewpager
		page_indicator = (TextView) findViewById(R.id.jp_temaidetail_page_indicator);
		skuLayout = (SkuLayout) findViewById(R.id.vs_sku); // sku规格
		temai_sku_div = findViewById(R.id.temai_sku_div);
		rl_bag_tips = findViewById(R.id.rl_bag_tips);
		temai_footertext_group = findViewById(R.id.temai_footertext_group);
		img_sale = (ImageView) findViewById(R.id.img_sale);

		// The image pager is made square at the screen width, e.g. 1080 by 1080 pixels; the scroll
		// listener uses this height as its fade distance.
		RelativeLayout.LayoutParams imgParam = (RelativeLayout.LayoutParams) jp_temaidetail_pager.getLayoutParams();
		imgParam.width = DeviceInfoUtil.getWidth(mContext);
		imgParam.height = imgParam.width;
		jp_temaidetail_pager.setLayoutParams(imgParam);

		topbar = findViewById(R.id.temai_detail_topbar);
		mTopbarBottomDivider = findViewById(R.id.temai_detail_topbar_bottomline);
		// 216 matches the cap the scroll listener applies, so the button backgrounds look the same
		// before the first scroll.
		backBtn.getBackground().setAlpha(216);
		shareBtn.getBackground().setAlpha(216);
		scroll.setOnScrollListener(new MyScrollView.OnScrollListener() {
			private int current_image_id;
			private int pre_positon;
			private int black_alpha;

			@Override
			public void onScroll(int scrollY) {
				// The fade covers 80% of the pager height. With a 1080-pixel pager, scrollY 432
				// gives 0.5 and a top bar alpha of 127; scrollY 864 or more reaches 1 and a solid
				// white bar.
				float maxOffset = jp_temaidetail_pager.getHeight();
				float height = scrollY * 1.25f / maxOffset;
				if (height > 1) {
					height = 1;
				}
				int topbarAlpha = (int) Math.min(255, height * 255);
				topbar.setBackgroundColor(Color.argb(topbarAlpha, 255, 255, 255));
				mTopbarBottomDivider.setBackgroundColor(Color.argb(topbarAlpha, 229, 229, 229));

				// The button backgrounds fade the other way, capped at 216: scrollY 0 gives 216,
				// scrollY 432 gives 127, and scrollY 864 gives 0.
				int alpha = (int) Math.min(216.75f, (1 - height) * 255);
				backBtn.getBackground().setAlpha(alpha);
				shareBtn.getBackground().setAlpha(alpha);
				// current_image_id starts at 0, so the first callback with visible backgrounds
				// installs the white icons; after that each branch runs only when the icon set
				// must change.
				if (alpha > 0 && current_image_id != R.drawable.top_share_whitebtn) {
					backBtn.setImageResource(R.drawable.top_back_whitebtn);
					shareBtn.setImageResource(R.drawable.top_share_whitebtn);
					current_image_id = R.drawable.top_share_whitebtn;
					if (Build.VERSION.SDK_INT >= 16) {
						shareBtn.setImageAlpha(255);
						backBtn.setImageAlpha(255);
					}
				} else if (alpha == 0 && current_image_id != R.drawable.top_back_blackbtn) {
					if (Build.VERSION.SDK_INT >= 16) {
						shareBtn.setImageAlpha(0);
						backBtn.setImageAlpha(0);
					}
					shareBtn.setImageResource(R.drawable.top_share_blackbtn);
					backBtn.setImageResource(R.drawable.top_back_blackbtn);
					current_image_id = R.drawable.top_back_blackbtn;
					pre_positon = scrollY;
				} else if (alpha == 0 && current_image_id == R.drawable.top_back_blackbtn) {
					black_alpha = scrollY - pre_positon;
					black_alpha = black_alpha < 0 ? 0 : black_alpha;
					if (Build.VERSION.SDK_INT >= 16) {
						shareBtn.setImageAlpha((black_alpha > 255 ? 255 : black_alpha));
						backBtn.setImageAlpha((black_alpha <= 255 ? black_alpha : 255));
					}
				}

				// With content 5000, viewport 1800 and second page 1600, the threshold is 5000 -
				// 1800 - 800 = 2400.
				isScrollBottom = scrollY >= scroll.getChildAt(0).getHeight() - scroll.getHeight() - bottom_favor_main.getHeight() / 2;
				// scrollChangeIndex holds the opposite of the last reported state, so
				// updateSwipeBack runs only when isScrollBottom flips, not on every scroll event.
				if (isScrollBottom == scrollChangeIndex) {
					scrollChangeIndex = !isScrollBottom;
					updateSwipeBack();
				}
			}
		});

		// The banner becomes visible only through loadSaleImage, which is called only when
		// skuInfoBean is present, so a click can read its sale URL.
		img_sale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ControllerUtil.startWebViewActivity(skuInfoBean.getSale_url(), 0, false, 3);
			}
		});

		pinxuan = findViewById(R.id.temai_pinxuan);
		temai_pinxuan_container = (LinearLayout) findViewById(R.id.temai_pinxuan_container);
		sale_tips = (TextView) findViewById(R.id.sale_tips);
		initSecondPage();
		endTimeView = findViewById(R.id.jp_temai_endtime);

		// Created here because the scroll and reload listeners and getGoodsInfo all use it.
		syncBean = new SyncBean();
		DetailMainlayout mDetailMainlayout = (DetailMainlayout) findViewById(R.id.mDetailMainlayout);
		mDetailMainlayout.setAnimationView(jp_temaidetail_pager);

		// Needed for @Subscriber methods such as updateCart; onDestroy unregisters.
		EventBus.getDefault().register(this);
		skuContentLayout.showLoadingView();

		temai_sellclient_group = findViewById(R.id.temai_sellclient_group);
		pickupCouponsPersent = new PickupCouponsPersent(this);
		pickupCouponsPersent.setPickupCallback(this);
		// The coupons row is shown only after updatePickupCoupons gets a list, so goodsBean is set
		// when this runs; the stored couponList is passed along.
		findViewById(R.id.temai_pickup_coupons).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickupCouponsPersent.clickToPickupCoupons(goods_id, goodsBean.getBrand_id(), goodsBean.getShop_id(), couponList);
			}
		});
	}

	/**
	 * Starts true so the first arrival at the bottom triggers updateSwipeBack.
	 */
	private boolean scrollChangeIndex = true;

	private void addListener() {
		// Reload from the main error view repeats both requests with the progress layer.
		contentLayout.setOnReloadListener(new ContentLayout.OnReloadListener() {
			@Override
			public void onReload() {
				refresh(true);
			}
		});

		// Reload from the SKU error view clears only the SKU flags and keeps the goods state, so
		// updateView redraws just the SKU parts when it returns.
		skuContentLayout.setOnReloadListener(new SkuContentLayout.OnReloadListener() {
			@Override
			public void onReload() {
				skuContentLayout.showLoadingView();
				syncBean.resetSku();
				requestSkuData(goods_id);
			}
		});
	}

	/**
	 * Builds the two response handlers that getGoodsInfo and requestSkuData hand to the manager.
	 */
	private void initCallback() {
		callBack = new ContentCallBack(contentLayout) {

			@Override
			public void handleResponse(String code, MapBean response) {
				PerformanceStatistic.getInstance().setDataFillingStartTime();
				// Only the first response feeds the performance timer; later refreshes skip it.
				if (!hasCompletedForDetail) {
					hasCompletedForDetail = true;
					PerformanceStatistic.getInstance().pageRequest(response);
				}
				// When handleHttpCode returns true, the goods request counts as finished but not
				// successful, and updateView is not called, so nothing new is drawn.
				if (handleHttpCode()) {
					syncBean.setPopFinish(true);
					PerformanceStatistic.getInstance().setDataFillingEndTime();
				} else {
					// Only code "1000" with a non-null goods bean marks success; "2002" goes to
					// handleEmpty and any other code to handleError. Every branch then marks the
					// request finished, and updateView(true) asks for a full redraw if the SKU
					// data is also in.
					if ("1000".equals(code)) {
						goodsBean = (JPTemaiGoodsBean) response.getOfType("goods");
						// Computed at once so refreshPopView and refreshSkuRef use the same
						// end-time decision.
						isEndTimeGoods = isEndTimeGoods();
						if (goodsBean != null) {
							syncBean.setPopSuccess(true);
						}
					} else if ("2002".equals(code)) {
						handleEmpty();
					} else {
						handleError();
					}
					syncBean.setPopFinish(true);
					syncBean.updateView(true);
				}
			}

		};

		skuCallback = new BaseCallBack() {

			@Override
			public void handleResponse(String code, MapBean response) {
				PerformanceStatistic.getInstance().setDataFillingStartTime();
				if (!hasCompletedForSku) {
					hasCompletedForSku = true;
					PerformanceStatistic.getInstance().pageRequest(response);
				}
				// Unlike the goods handler, an HTTP failure here still calls updateView(false), so
				// refreshSkuRef can show the SKU error view once the goods data is present.
				if (handleHttpCode()) {
					syncBean.setSkuFinish(true);
					syncBean.updateView(false);
					PerformanceStatistic.getInstance().setDataFillingEndTime();
				} else {
					if ("1000".equals(code)) {
						// The reply may carry open_tag_content, which is shown as a dialog before
						// the SKU data is stored.
						if (response.containsKey("open_tag_content")) {
							OfficialBean bean = (OfficialBean) response.get("open_tag_content");
							CustomDialogUtils.getInstance().showOpenOfficialVersionDialog(JPTemaiDetailActivity.this, bean);
						}
						skuInfoBean = (JPTemaiSkuInfoBean) response.getOfType("sku_info");
						goodsSkuList = (ArrayList<JPTemaiGoodsSku>) response.getOfType("sku");
						// Runs after the new SKU list is stored, so it checks the current stock.
						showRemindNOGoods();
						syncBean.setSkuSuccess(true);
						syncBean.setSkuFinish(true);
						syncBean.updateView(false);
					} else {
						syncBean.setSkuFinish(true);
						syncBean.updateView(false);
					}
					PerformanceStatistic.getInstance().setDataFillingEndTime();
				}

			}

		};
		PerformanceStatistic.getInstance().setDataFillingEndTime();

	}

	/**
	 * An empty or null goods_id only shows an error toast. showProgress true also switches the
	 * content layout to layer 0, as the first load and the reload do; the broadcast refresh passes
	 * false.
	 */
	public void refresh(boolean showProgress) {
		if (!TextUtils.isEmpty(goods_id)) {
			getGoodsInfo(goods_id);
			if (showProgress) {
				contentLayout.setViewLayer(0);
			}
		} else {
			JPUtils.getInstance().showShort("参数错误，请稍后重试", this);
		}
	}

	/**
	 * Shows the title bar's favourite button once the top bar's bottom edge passes the divider
	 * under the goods title, and hides it when scrolling back. Does nothing while mCollectView is
	 * hidden, before goods data arrives, or for status 1. The visibility checks avoid restarting
	 * the animation on every call.
	 */
	private void displayCollectionInTitle(int scrollY) {
		if (mCollectView.getVisibility() == View.GONE || goodsBean == null || goodsBean.getStatus() == 1) {
			return;
		}
		if (topbar.getHeight() + scrollY > title_bottom_div.getBottom()) {// 首层到达标题栏
			if (titleCollectionView.getVisibility() != View.VISIBLE) {
				titleCollectionView.startAnimation(View.VISIBLE);
			}
		} else {
			if (titleCollectionView.getVisibility() != View.INVISIBLE) {
				titleCollectionView.startAnimation(View.INVISIBLE);
			}
		}
	}

	/**
	 * Binds the second page below the goods info and hands bottom_favor_main to the scroll view;
	 * setSecondPage adds tabs and fragments later.
	 */
	private void initSecondPage() {
		bottom_favor_main = findViewById(R.id.bottom_favor_main);
		scroll.setCheckScrollView(bottom_favor_main);

		mViewPagerIndicator = (SimplePagerIndicator) findViewById(R.id.jp_horizontal_scrollview);
		mViewPager = (CustomViewPager) findViewById(R.id.jp_imgtext_detail_viewpager);

		mViewPager.setScroll(false);

		back_top = findViewById(R.id.back_top);
		back_top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets the current tab's web view, which the tab listener registered as the
				// bottom scroll view, before scrolling the outer view.
				WebView web = (WebView) scroll.getBottomScrollView();
				if (web != null) {
					web.scrollTo(0, 0);
				}
				scroll.smoothScrollTo(0, 0);
			}
		});
	}

	private void setTabInfoView() {

		SimplePagerIndicator.OnVPICommonListener lis = new SimplePagerIndicator.OnVPICommonListener() {

			@Override
			public void refreshTabPosition(int tabPosition) {

			}

			@Override
			public void doStatisticalWhenClickTab(int tabPosition) {
				JPUmeng.onEvent(mContext, "click_details_parameter");
			}

			@Override
			public void clickTab(int tabPosition, boolean isSelected) {

			}
		};

		// The tab titles come from the goods data, so this runs only after setSecondPage has built
		// mFragments.
		mViewPagerIndicator.setTitles(goodsBean.getTabNames());
		mViewPagerIndicator.setViewPager(mViewPager);
		mViewPagerIndicator.setOnVPICommonListener(lis);

		ViewPager.OnPageChangeListener vLis = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				pageIndex = position;
				updateSwipeBack();
				BaseFragment child = null;
				if (mFragments != null) {
					// A fragment whose view isn't created yet leaves the previous bottom scroll
					// view in place.
					child = mFragments.get(position);
				}
				if (child != null && child.getView() != null) {
					View webView = child.getView().findViewById(R.id.jp_tbinfo_body);
					scroll.setBottomScrollView(webView);
				}
				if (position == 0) {
					back_top.setVisibility(View.VISIBLE);
				} else {
					back_top.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		};
		// Called directly once, so the first tab's web view, swipe-back state and back-to-top
		// button are set before any user selection.
		vLis.onPageSelected(0);
		mViewPagerIndicator.setOnPageChangeListener(vLis);
		mViewPagerIndicator.setItemSelect(0);
	}

	/**
	 * Builds the tab fragments only on the first goods response that has tabs; later refreshes
	 * keep the existing pages because mFragments is no longer null. Null tab items are skipped, so
	 * there can be fewer fragments than entries in the tab table.
	 */
	private void setSecondPage() {
		if (mFragments == null && hasTabInfo()) {
			bottom_favor_main.setVisibility(View.VISIBLE);
			mFragments = new ArrayList<BaseFragment>();

			for (int i = 0; i < goodsBean.getTab_tableSize(); i++) {
				TabInfoBean item = goodsBean.getTabItem(i);
				if (item != null) {
					mFragments.add(JPTemaiWebViewFragment.newInstance(item.getTab_url(), item.getItem(), goods_id, false, false, false));
				}
			}
			mViewPager.setAdapter(new JPMainFragmentAdapter(getSupportFragmentManager()));

			// Keeps up to two pages on each side alive, so switching between nearby tabs doesn't
			// rebuild their views.
			mViewPager.setOffscreenPageLimit(2);

			// The second page's height is the content height minus the top bar area from
			// getPaddingTop, so it fills the space under the top bar.
			ViewGroup.LayoutParams params = bottom_favor_main.getLayoutParams();
			params.height = contentLayout.getMeasuredHeight() - getPaddingTop();
			bottom_favor_main.setLayoutParams(params);

			setTabInfoView();
		}
	}

	/**
	 * 更新图文详情高度
	 */
	private void updateSecondPageHeight() {
		// Runs only when the footer bar shows. The content's bottom margin becomes the bottom bar
		// height plus the footer height, and the second page shrinks by the footer height; a
		// 108-pixel footer adds 108 to the margin and takes 108 off the page.
		if (temai_footertext_group.getVisibility() == View.VISIBLE) {
			ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
			// The footer is measured unconstrained, so its height is known before layout.
			int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			temai_footertext_group.measure(widthSpec, widthSpec);
			mp.bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.bottom_bar_height);
			mp.bottomMargin += temai_footertext_group.getMeasuredHeight();
			contentLayout.setLayoutParams(mp);

			ViewGroup.LayoutParams params = bottom_favor_main.getLayoutParams();
			params.height = contentLayout.getMeasuredHeight() - getPaddingTop();
			params.height -= temai_footertext_group.getMeasuredHeight();
			bottom_favor_main.setLayoutParams(params);
		}
	}

	/**
	 * Height covered by the top bar: the top bar dimension, plus 25dp for the status bar when
	 * tinting is active, minus 0.67dp. At density 2 with a 96-pixel top bar that is about 96 + 50
	 * - 1 = 145 pixels.
	 */
	private int getPaddingTop() {
		int height = mContext.getResources().getDimensionPixelSize(R.dimen.top_bar_height);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && mTintManager != null) {
			int topBarHeight = height + Utils.dip2px(this, 25);
			return topBarHeight - Utils.dip2px(this, 0.67f);
		} else {
			return height - Utils.dip2px(this, 0.67f);
		}
	}

	/**
	 * Needs goodsBean to be non-null; a null or empty tab table means no second page.
	 */
	private boolean hasTabInfo() {
		if (goodsBean.getTab_table() != null && goodsBean.getTab_table().size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Swipe-back stays on unless the bottom is reached on a tab other than the first. Screens with
	 * push_noti above zero always have it off.
	 */
	private void updateSwipeBack() {
		boolean enable = true;
		if (isScrollBottom) {
			if (pageIndex != 0) {
				enable = false;
			}
		}
		if (push_noti > 0) {
			setSwipeBackEnable(false);
		} else {
			setSwipeBackEnable(enable);
		}
	}

    /**
     * Fills the title, base price and shipping text; the SKU selector later overwrites the price
     * with the selected SKU's price.
     */
    private void showPrice(JPTemaiGoodsBean goods) {
        goodsTitle.setText(goods.getTitle());
        goodsCprice.setText(goods.getCprice());
        goodsBaoyou.setText(R.string.sell_order_baoyou);
        shipAddress.setText(goods.shipAddressTips);
    }

	/**
	 * Shows the SKU body and decides whether a selector is needed. No SKUs hides it. Exactly one
	 * SKU with empty av_zvalue and av_fvalue also hides it and keeps that SKU in onlySku for add
	 * to cart. Any other list fills the selector and wires the price, reminder and popup
	 * callbacks.
	 */
	private void setSku() {
		skuContentLayout.showBody();
		if (goodsSkuList == null || goodsSkuList.isEmpty()) {
			skuLayout.setVisibility(View.GONE);
			temai_sku_div.setVisibility(View.GONE);
			return;
		}
		JPTemaiGoodsSku sku = goodsSkuList.get(0);
        if (goodsSkuList.size() <= 1 && TextUtils.isEmpty(sku.getAv_zvalue()) &&
                TextUtils.isEmpty(sku.getAv_fvalue())) {
			skuLayout.setVisibility(View.GONE);
			temai_sku_div.setVisibility(View.GONE);
			onlySku = sku;
		} else {
			skuLayout.setVisibility(View.VISIBLE);
			skuLayout.setSkuList(goodsSkuList);

			skuLayout.setOnSkuSelectChangeListener(new SkuLayout.OnSkuSelectChangeListener() {

				@Override
				public void onSelectChange(JPTemaiGoodsSku sku) {
					// Clearing the selection restores the goods-level price.
					if (sku != null) {
						JPLog.i("temai_sku", "onSelectChange sku.getCprice()=" + sku.getCprice());
						goodsCprice.setText(sku.getCprice());
					} else {
						JPLog.i("temai_sku", "onSelectChange goodsBean.getCprice()=" + goodsBean.getCprice());
						goodsCprice.setText(goodsBean.getCprice());
					}
				}

			});

			skuLayout.setOnSizeClickListener(new SkuLayout.SkuSizeClickListener() {

				@Override
				public void onClick(View v, JPTemaiGoodsSku sku) {
					showRemindDialogIfNeeded(v, sku, goods_id);
				}
			});

			skuLayout.setOnPopupWindowShowListener(this);
		}
	}

	/**
	 * Reused buffers for window coordinates in onPopupWindowShow.
	 */
	private int popLoc[] = new int[2];
	private int divLoc[] = new int[2];

	@Override
	public void onPopupWindowShow(View skuView, int skuHeight) {
		skuView.getLocationInWindow(popLoc);
		mTopbarBottomDivider.getLocationInWindow(divLoc);
		int topbarHeight = popLoc[1] - divLoc[1];
		if (topbarHeight < skuHeight) {
			scroll.smoothScrollBy(0, topbarHeight - skuHeight);
		}
	}

	/**
	 * 点击未提醒显示提醒框
	 */
	private void showRemindDialogIfNeeded(View v, JPTemaiGoodsSku sku, String goods_id) {
		// A null SKU, or any remind_code other than 1, gets no dialog.
		if (sku == null || sku.getRemind_code() != 1) {
			return;
		}

		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setCancelable(true);
		builder.setTitle(R.string.temai_add_remind_dialog_title);
		builder.setMessage(R.string.temai_add_remind_dialog_content);
		builder.setNegativeButton(R.string.sell_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(R.string.temai_add_remind_dialog_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Logged-out users are sent to login instead, and this path doesn't send the
				// reminder after that.
				if (UserPrefs.getInstance(AppEngine.getApplication()).isLogin()) {
					// 向服务器发送添加提醒操作
					sendAddRemindRequest(v, goods_id, sku);
				} else {
					Controller.startActivity("com.pelvolin.haohuo.account.JPUserLoginActivity");
				}
			}
		});
		builder.create().show();
	}

	/**
	 * Shows the loading layer, and hides it on every reply. On "1000", the returned remind_text
	 * and remind_code are copied onto the list entry with the same sku_id and the tapped button v
	 * is updated; other codes show a failure toast.
	 */
	private void sendAddRemindRequest(final View v, String goods_id, final JPTemaiGoodsSku sku) {
		contentLayout.showViewLayer(0);
		remindCallback = new ContentCallBack(contentLayout) {

			@Override
			public void handleResponse(String code, MapBean response) {
				contentLayout.hideViewLayer(0);
				if ("1000".equals(code)) {
					if (goodsSkuList != null && goodsSkuList.size() > 0) {
						for (JPTemaiGoodsSku tmp : goodsSkuList) {
							if (tmp != null && sku.getSku_id().equals(tmp.getSku_id())) {
								tmp.setRemind_text(response.getString("remind_text"));
								tmp.setRemind_code(response.getInt("remind_code"));
								skuLayout.updateRemindButtonStatus(v, tmp.getRemind_code(), tmp.getRemind_text());
								break;
							}
						}
					}
				} else {
					Toast.makeText(mContext, R.string.temai_add_remind_fail, Toast.LENGTH_SHORT).show();
				}
			}
		};
		// Stored so cancelTask can cancel it on reload or destroy.
		remind_requestTask = TemaiDetailManager.requestAddRemind(goods_id, sku.getSku_id(), remindCallback);
	}

	/**
	 * Cancels pending requests and clears both SyncBean states before sending both requests, so
	 * updateView waits for the new replies. The goods request uses id, while the SKU request uses
	 * the goods_id field.
	 */
	public void getGoodsInfo(String id) {
		cancelTask();
		syncBean.reset();
		pop_requestTask = TemaiDetailManager.requestPopDetailData(id, callBack);
		requestSkuData(goods_id);
	}

	private BaseCallBack skuCallback;

	/**
	 * "123" with sku_id "456" requests "123_456"; with sku_id "" it requests "123_", and with null
	 * just "123". Add to cart also calls this on its own to refresh stock.
	 */
	private void requestSkuData(String goods_id) {
		sku_requestTask = TemaiDetailManager.requestSkuData(goods_id + (sku_id != null ? "_" + sku_id : ""), skuCallback);
	}

	/**
	 * Applies only to push-opened screens that have a sku_id and a non-empty SKU list. The dialog
	 * shows at most once, when every non-null SKU has stock 0 and remind_code 0; any SKU with
	 * stock or a reminder code stops it.
	 */
	private void showRemindNOGoods() {
		if (TextUtils.isEmpty(sku_id) || push_noti <= 0 || goodsSkuList == null || goodsSkuList.size() == 0) {
			return;
		}
		if (no_goods_show) {
			return;
		}
		boolean needRemind = true;
		for (JPTemaiGoodsSku tmp : goodsSkuList) {
			if (tmp != null && (tmp.getStock() != 0 || tmp.getRemind_code() != 0)) {
				needRemind = false;
				break;
			}
		}
		if (needRemind) {
			no_goods_show = true;
			CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
			builder.setCancelable(true);
			builder.setTitleVisible(false);
			builder.setMessage(R.string.temai_remind_no_goods);
			builder.setNegativeButton(R.string.sell_i_see, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}

	/**
	 * The banner stays hidden unless the image loads; an empty URL leaves it as it is.
	 */
	private void loadSaleImage(String sale_url) {
		if (!TextUtils.isEmpty(sale_url)) {
			GlideImageManager.getInstance().loadImageAsBitmap(getApplicationContext(), sale_url, new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
					img_sale.setImageBitmap(resource);
					img_sale.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadFailed(Exception e, Drawable errorDrawable) {
					img_sale.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Drops the callback references during onDestroy.
	 */
	private void clearCallback() {
		callBack = null;
		skuCallback = null;
		remindCallback = null;
		addCallback = null;
		cancelCallback = null;
	}

	private void enableBottomBar() {
		if (temaiBottomBar != null) {
			temaiBottomBar.setStatusEnableBtn(true);
		}
	}

	/**
	 * dateline is in seconds and is scaled to milliseconds before the comparison: dateline 1000
	 * becomes 1000000 ms, and the goods count as ended once the current time passes it. No goods
	 * bean means not ended.
	 */
	private boolean isEndTimeGoods() {
		if (goodsBean != null) {
			long endTime = Utils.string2Long(goodsBean.getDateline()) * 1000;
			long current = JPUtils.getInstance().getSystemCurrTimeTypeLong(AppEngine.getApplication());
			if (endTime < current) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	private void showSaleTipsView() {
		if (TextUtils.isEmpty(goodsBean.sale_tips)) {
			sale_tips.setVisibility(View.GONE);
		} else {
			sale_tips.setVisibility(View.VISIBLE);
			sale_tips.setText(goodsBean.sale_tips);
		}
	}

	/**
	 * Each row carries its item bean as its tag. An item with a jump URL opens a web view, and
	 * every tagged item logs click_temai_service with goods_id.
	 */
	private View.OnClickListener pinxuanItemClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			JPTemaiGoodsBean.ShowContentItemBean item = (JPTemaiGoodsBean.ShowContentItemBean) v.getTag();
			if (item != null && !TextUtils.isEmpty(item.getJump_url())) {
				ControllerUtil.startWebViewActivity(item.getJump_url(), 0, false, -1);
			}
			if (item != null) {
				JPStatistical.getInstance().actionStatist("click_temai_service", goods_id, item.getBi_server_json());
			}
		}
	};

	/**
	 * Clears the container first so a refresh doesn't duplicate rows, then inflates one clickable
	 * row per item. An icon URL loads asynchronously as the row's left drawable, and a failed load
	 * leaves the row without an icon. A null or empty list hides the section.
	 */
	private void showPinxuanInfo() {
		List<JPTemaiGoodsBean.ShowContentItemBean> list = goodsBean.getShowContentList();
		temai_pinxuan_container.removeAllViews();
		if (list != null && list.size() > 0) {
			JPTemaiGoodsBean.ShowContentItemBean item;
			for (int i = 0; i < list.size(); i++) {
				item = list.get(i);

				View tvParent = LayoutInflater.from(this).inflate(R.layout.temail_pinxuanitem, null);
				tvParent.setTag(item);
				tvParent.setOnClickListener(pinxuanItemClick);
				final TextView tv = (TextView) tvParent.findViewById(R.id.temai_pinxuan_txt);
				tv.setText(item.getContent());
				temai_pinxuan_container.addView(tvParent);
				if (!TextUtils.isEmpty(item.getIcon_url())) {
					GlideImageManager.getInstance().loadImageAsBitmap(getApplicationContext(), item.getIcon_url(), new SimpleTarget<Bitmap>() {
						@Override
						public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
							tv.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), resource), null, null, null);
						}

						@Override
						public void onLoadFailed(Exception e, Drawable errorDrawable) {

						}
					});
				}
			}
			pinxuan.setVisibility(View.VISIBLE);
		} else {
			pinxuan.setVisibility(View.GONE);
		}
	}

	/**
	 * Joins the goods and SKU requests, which can reply in either order. Goods first: the goods
	 * handler's updateView(true) draws only the main section, and the SKU reply's
	 * updateView(false) then draws the SKU parts. SKU first: its updateView does nothing because
	 * the goods request isn't finished, and the later goods reply's updateView(true) draws
	 * everything. A failed goods request leaves updateView drawing nothing.
	 */
	class SyncBean {

		public static final boolean IS_POP = true;
		public static final boolean IS_SKU = false;

		private boolean isPopFinish;
		private boolean isPopSuccess;

		private boolean isSkuFinish;
		private boolean isSkuSuccess;

		public boolean isPopFinish() {
			return isPopFinish;
		}

		public void setPopFinish(boolean isPopFinish) {
			this.isPopFinish = isPopFinish;
		}

		public boolean isPopSuccess() {
			return isPopSuccess;
		}

		synchronized public void setPopSuccess(boolean isPopSuccess) {
			this.isPopSuccess = isPopSuccess;
		}

		public boolean isSkuFinish() {
			return isSkuFinish;
		}

		synchronized public void setSkuFinish(boolean isSkuFinish) {
			this.isSkuFinish = isSkuFinish;
		}

		public boolean isSkuSuccess() {
			return isSkuSuccess;
		}

		public void setSkuSuccess(boolean isSkuSuccess) {
			this.isSkuSuccess = isSkuSuccess;
		}

		/**
		 * Used before a reload of the SKU request alone.
		 */
		public void resetSku() {
			setSkuFinish(false);
			setSkuSuccess(false);
		}

		public void resetPop() {
			setPopFinish(false);
			setPopSuccess(false);
		}

		public void reset() {
			resetPop();
			resetSku();
		}

		/**
		 * Switches the content layout to layer 1 only after the goods request succeeded.
		 * combinSkuInfo merges the SKU info into goodsBean before either SKU redraw; isFreshView
		 * decides whether the main section is redrawn too.
		 */
		synchronized public void updateView(boolean isFreshView) {
			if (isPopFinish() && isPopSuccess()) {
				contentLayout.setViewLayer(1);

				if (isSkuFinish() && isFreshView) {
					TemaiDetailManager.combinSkuInfo(goodsBean, skuInfoBean);
					refreshAllView(isSkuSuccess());
				} else if (isSkuFinish()) {
					TemaiDetailManager.combinSkuInfo(goodsBean, skuInfoBean);
					refreshSkuRef(isSkuSuccess());
				} else {
					// 数据还没回来,只显示首屏
					refreshPopView();
				}
			}
		}
	}

	private void refreshAllView(boolean isSkuSuccess) {
		refreshPopView();
		refreshSkuRef(isSkuSuccess);
	}

	/**
	 * Draws everything the goods response alone supports. mCollectView is hidden here and shown
	 * again by setFavorStatue after SKU success. Ended goods hide the whole SKU area and show the
	 * end-time view.
	 */
	private void refreshPopView() {
		setImgPager(goodsBean);
		mCollectView.setVisibility(View.GONE);
		showPrice(goodsBean);
		showPinxuanInfo();
		showSaleTipsView();
		setSecondPage();
		temaiBottomBar.setDefaulfGoodsStatus();
		if (isEndTimeGoods) { // 满足商品结束时间
			skuContentLayout.setVisibility(View.GONE);
			skuLayout.setVisibility(View.GONE);
			temai_sku_div.setVisibility(View.GONE);
			endTimeView.setVisibility(View.VISIBLE);
		} else {
			skuContentLayout.setVisibility(View.VISIBLE);
		}

		// setFooterText can resize the second page that setSecondPage built just above, so it must
		// come after it.
		setFooterText();
		updatePickupCoupons();
	}

	/**
	 * 请求到sku接口之后 设置sku 并刷新购物车等信息
	 */
	public void refreshSkuRef(boolean isSuccess) {
		// On failure the SKU area shows its error view, whose reload repeats only the SKU request.
		// Ended goods skip setSku but still enable the bottom bar and set its status.
		if (isSuccess) {
			if (!isEndTimeGoods) {
				setSku();
			}
			enableBottomBar();
			if (skuInfoBean != null) {
				loadSaleImage(skuInfoBean.getSale_img());
			}

			if (goodsBean != null && skuInfoBean != null) {
				// Favourites and the bottom bar use a small bean with goods type "4" and the SKU
				// info status as text.
				JPGoodsBean3 goods = getGoods(this.goodsBean.getGoods_id(), goodsBean.getStarttime(), String.valueOf(skuInfoBean.getStatus()),
						"4");
				updateBottomBar(goods);
				setFavorStatue(goods);
			}
		} else {
			skuContentLayout.showErrorView();
		}
	}

	private void updateBottomBar(JPGoodsBean3 goods) {
		if (temaiBottomBar != null) {
			temaiBottomBar.initGoodsStatus(goodsBean, goods);
		}

		// The sell-client strip appears only when terminal_tips is non-empty.
		if (skuInfoBean != null && !TextUtils.isEmpty(skuInfoBean.getTerminal_tips())) {
			setSellClientView(skuInfoBean.getTerminal_tips(), skuInfoBean.getGroupon_url());
		}
	}

	private void setFooterText() {
		if (goodsBean != null && goodsBean.getFooter_text() != null) {
			JPTemaiGoodsBean.FooterTextBean fb = goodsBean.getFooter_text();
			if (fb.isEmpty()) {
				temai_footertext_group.setVisibility(View.GONE);
			} else {
				temai_footertext_group.setVisibility(View.VISIBLE);
				setFooterTextHeight();
				// Only a footer with a jump URL becomes clickable; singleClick reads the URL from
				// the tag.
				if (!TextUtils.isEmpty(fb.getJump_url())) {
					temai_footertext_group.setTag(fb.getJump_url());
					temai_footertext_group.setOnClickListener(this);
				}
				setFooterContent(fb.getContent(), fb.getImg(), fb.getJump_url());

				// Runs after the footer is visible and sized, because it measures the footer.
				updateSecondPageHeight();
			}
		} else {
			temai_footertext_group.setVisibility(View.GONE);
		}
	}

	/** 底部文案栏高度取屏幕宽度的十分之一 */
	private void setFooterTextHeight() {
		// On a 1080-pixel-wide screen the footer is 108 pixels tall.
		int w = DeviceInfoUtil.getWidth(mContext);
		temai_footertext_group.getLayoutParams().height = w / 10;
		temai_footertext_group.setLayoutParams(temai_footertext_group.getLayoutParams());
	}

	private void setFooterContent(String txt, String imgUrl, String jump_url) {
		TextView content = (TextView) temai_footertext_group.findViewById(R.id.temai_footer_txt);
		if (!TextUtils.isEmpty(txt)) {
			content.setVisibility(View.VISIBLE);
			content.setText(txt);
		} else {
			content.setVisibility(View.GONE);
		}

		ImageView img_arr = (ImageView) temai_footertext_group.findViewById(R.id.temai_footer_arrow);
		if (!TextUtils.isEmpty(jump_url)) {
			img_arr.setVisibility(View.VISIBLE);
		} else {
			img_arr.setVisibility(View.GONE);
		}

		ImageView img = (ImageView) temai_footertext_group.findViewById(R.id.temai_footer_img);
		// When both an image URL and a jump URL are present, the image replaces the arrow.
		if (!TextUtils.isEmpty(imgUrl)) {
			img.setVisibility(View.VISIBLE);
			img_arr.setVisibility(View.GONE);
			GlideImageManager.getInstance().displayImage(mContext, imgUrl, 0, 0, img);
		} else {
			img.setVisibility(View.GONE);
		}
	}

	private void setSellClientView(String content, String jump_url) {
		temai_sellclient_group.setVisibility(View.VISIBLE);
		// With the footer bar visible, the strip moves from the parent bottom to just above the
		// footer with margins cleared, so the two don't overlap.
		if (temai_footertext_group.getVisibility() == View.VISIBLE) {
			RelativeLayout.LayoutParams rl_footer = (RelativeLayout.LayoutParams) temai_sellclient_group.getLayoutParams();
			rl_footer.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			rl_footer.addRule(RelativeLayout.ABOVE, R.id.temai_footertext_group);
			rl_footer.setMargins(0, 0, 0, 0);
		}
		// A jump URL makes the strip clickable with an arrow; singleClick handles the click.
		if (!TextUtils.isEmpty(jump_url)) {
			temai_sellclient_group.setTag(jump_url);
			temai_sellclient_group.setOnClickListener(this);
			temai_sellclient_group.findViewById(R.id.temai_sellclient_arrow).setVisibility(View.VISIBLE);
		}
		TextView contentView = (TextView) temai_sellclient_group.findViewById(R.id.temai_sellclient_content);
		contentView.setText(content);
	}

	/**
	 * Set by setSku when the goods has a single SKU with no attributes, so add to cart works
	 * without a selection.
	 */
	private JPTemaiGoodsSku onlySku = null;

	@Override
	public void onBackPressed() {
		// A push-opened screen starts the main screen before finishing.
		if (push_noti > 0) {
			ControllerUtil.startMainActivity();
		}
		handleBackPressed();
	}

    /**
     * 处理返回逻辑
     */
    private void handleBackPressed() {
        // Both shopping bag origins post refresh_shopping_car before reopening their screen; every
        // path then finishes this activity.
        if (MAIN_SHOPPING_CAR_TAB.equals(from)) {
            EventBus.getDefault().post("refresh_shopping_car", "refresh_shopping_car");
            JPMainActivity.startMainAct(this);
        } else if (SHOPPING_CAR.equals(from)) {
            EventBus.getDefault().post("refresh_shopping_car", "refresh_shopping_car");
            HHShoppingBagActivity.startShoppingAct(this);
        }
        finish();
    }

    @Override
    public void singleClick(View v) {
        // Handles clicks routed through the activity's listener: back, share, and the tagged
        // sell-client and footer strips.
        if (v.getId() == R.id.temai_detail_backbtn) {
            onBackPressed();
        } else if (v.getId() == R.id.temai_detail_sharebtn) {
            JPUmeng.onEvent(mContext, "click_details_share");
            JPShareDialog shareDialog = new JPShareDialog(this);
            shareDialog.setShareRefreshListener(new JPShareDialog.onShareRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh(true);
                }
            });
            // Without goods data the share falls back to sharing the app, and a missing share_text
            // uses the app title string. The popup is kept so the back key can dismiss it.
            if (goodsBean != null) {
                String share_text = goodsBean.getShare_text();
                String share_content = goodsBean.getShare_content();
                if (TextUtils.isEmpty(share_text)) {
                    share_text = mContext.getString(R.string.share_app_title);
                }
                sharePopupWin = shareDialog.shareGoods(share_text, share_content, goodsBean.getShare_url(), goodsBean.getShare_image());
                shareDialog.showPopupWin(mainLy);
            } else {
                sharePopupWin = shareDialog.shareApp();
                shareDialog.showPopupWin(mainLy);
            }
        } else if (v.getId() == R.id.temai_sellclient_group || v.getId() == R.id.temai_footertext_group) {
            // The tag holds the jump URL set by setSellClientView or setFooterText; untagged
            // strips do nothing.
            if (v.getTag() != null) {
                String url = (String) v.getTag();
                Controller.startActivityForUri(url);
            }
            if (v.getId() == R.id.temai_footertext_group) {
            }
        }
    }

    @Override
    public void updatePickupCoupons() {
        // Goods whose brand has coupons (has_coupon 1) show the coupons row once the list is in.
        if (goodsBean.getHas_coupon() == 1) {
            // Requested on each goods redraw from refreshPopView; the row's visibility depends
            // only on whether the reply carries a coupons list.
            pickupcoupon_requestTask = TemaiDetailManager.requestPickupCouponData(goodsBean.getBrand_id(), goodsBean.getShop_id(), new BaseCallBack() {
                @Override
                public void handleResponse(String code, MapBean response) {
                    couponList = (ArrayList<JPCouponDetailBean>) response.getOfType("coupons");
                    findViewById(R.id.temai_pickup_coupons).setVisibility(couponList != null ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

	/**
	 * Starts the bottom bar's bag animation with the SKU count and the remaining cart time, then
	 * shows the bag hint if the config switch is on.
	 */
	public void startAddShopppingbag(int cart_sku, long timeout) {
		if (temaiBottomBar != null) {
			temaiBottomBar.startPackingAnim(cart_sku, timeout);
		}
        // 判断开关是否打开 需要打开蒙层
		if (ConfigPrefs.getInstance(this).getAddCartGuidSwitch()) {
			showBagTips();
		}
	}

	/**
	 * Anchors the hint above the sell-client strip if it is visible, else above the footer, else
	 * leaves it at the parent bottom. It slides up 40dp over one second, slides back down after
	 * three seconds and then hides; a tap cancels the pending slide-out and opens the shopping
	 * bag.
	 */
	private void showBagTips() {
		rl_bag_tips.setVisibility(View.VISIBLE);

		if (temai_footertext_group.getVisibility() == View.VISIBLE || temai_sellclient_group.getVisibility() == View.VISIBLE) {
			RelativeLayout.LayoutParams bagTips_rl_footer = (RelativeLayout.LayoutParams) rl_bag_tips.getLayoutParams();
			bagTips_rl_footer.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			if (temai_sellclient_group.getVisibility() == View.VISIBLE) {
				bagTips_rl_footer.addRule(RelativeLayout.ABOVE, R.id.temai_sellclient_group);
			} else {
				bagTips_rl_footer.addRule(RelativeLayout.ABOVE, R.id.temai_footertext_group);
			}
			bagTips_rl_footer.setMargins(0, 0, 0, 0);
		}

		int height = Utils.dip2px(this, 40);
		TranslateAnimation animation = new TranslateAnimation(0, 0, height, 0);
		animation.setDuration(1000);
		rl_bag_tips.startAnimation(animation);

		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				int y = Utils.dip2px(getBaseContext(), 40);
				TranslateAnimation animation = new TranslateAnimation(0, 0, 0, y);
				animation.setDuration(1000);
				rl_bag_tips.startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation arg0) {
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationEnd(Animation arg0) {
						rl_bag_tips.setVisibility(View.GONE);
					}
				});
			}
		};
		rl_bag_tips.postDelayed(runnable, 3000);
		rl_bag_tips.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rl_bag_tips.removeCallbacks(runnable);
				HHShoppingBagActivity.startShoppingAct(JPTemaiDetailActivity.this);
				rl_bag_tips.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 购物车跳转处理 1，从商品详情跳转到购物车 2、从首页到购物车
	 */
	private void handleGotoShoopingCar() {
		// Unlike back, the default origin opens the bag without finishing, so back returns here.
		if (MAIN_SHOPPING_CAR_TAB.equals(from)) {
			EventBus.getDefault().post("refresh_shopping_car", "refresh_shopping_car");
			JPMainActivity.startMainAct(this);
			finish();
		} else if (SHOPPING_CAR.equals(from)) {
			EventBus.getDefault().post("refresh_shopping_car", "refresh_shopping_car");
			HHShoppingBagActivity.startShoppingAct(this);
			finish();
		} else {
			HHShoppingBagActivity.startShoppingAct(this);
		}
	}

    @Override
    public void disposeBottomBarBtn(int resId) {
        if (resId == R.id.jp_shoppingbag_ly) {
            JPUmeng.onEvent(mContext, "click_details_lorries");
            if (UserPrefs.getInstance(this).isLogin()) {
                handleGotoShoopingCar();
            } else {
                // Logged-out bag taps open the bag screen through Controller, without the refresh
                // event or finish.
                Controller.startActivity(HHShoppingBagActivity.class.getName());
            }
        } else if (resId == R.id.temai_detail_goodsStatus) {
            JPUmeng.onEvent(mContext, "click_details_addlorries");
            toShoppingCar();
        } else if (resId == R.id.contact_shopkeeper) { // 联系店家
            JPUmeng.onEvent(mContext, "click_details_Contact");
            // This check uses JPAPP.isLogin, and the dialog gets the contact's mobile and qq
            // fields.
            if (JPAPP.isLogin) {
                if (goodsBean != null) {
                    ContactShopkeeperDialog.newInstance(goodsBean.mShoContact.mobile, goodsBean.mShoContact.qq).show(
                            getSupportFragmentManager(), "contact_dialog");
                }
            } else {
                Controller.startActivity("com.pelvolin.haohuo.account.JPUserLoginActivity");
            }
        }
    }

    /**
     * Receives the login_suc EventBus event; request code "1" means startAddCart sent the user to
     * login, so the add is tried again.
     */
    @Subscriber(tag = "login_suc")
    private void updateCart(String resquest_code) {
        if (REQUEST_CODE_SHOPPING_CAR.equals(resquest_code)) {
            toShoppingCar();
        }
    }

    /**
     * is_able_add 1 with status 2 adds to cart, and is_able_add 1 with any other status does
     * nothing; any other is_able_add shows the server's buy_tips.
     */
    private void toShoppingCar() {
        if (goodsBean != null) {
            if (goodsBean.getIs_able_add() == 1) { // is_able_add: 0不可加购,1可以加购
                if (goodsBean.getStatus() == 2) {
                    clickAddToCart();
                }
            } else { // 点击弹出提示，弹出提示的文案为is_able_add=0时，服务端返回的文案
                JPUtils.getInstance().showShort(goodsBean.getBuy_tips(), mContext);
            }
        }
    }

    private JPTemaiGoodsSku getSelGoodsSku() {
        // onlySku takes priority over the selector, which is hidden in that case.
        return onlySku != null ? onlySku : skuLayout.getSelectedSku();
    }

    /**
     * A selected SKU in stock is added, and an out-of-stock one shows its buy_tips. With nothing
     * selected, a non-null hint from the selector is shown and the page scrolls: content 5000,
     * viewport 1800, second page 1600 and 16dp at density 3 (48) give 1552.
     */
    private void clickAddToCart() {
        JPTemaiGoodsSku selectSku = getSelGoodsSku();
        if (selectSku != null) {
            if (selectSku.getStock() > 0) {
                startAddCart(goodsBean.getGoods_id(), selectSku.getSku_id());
            } else {
                JPUtils.getInstance().showShort(selectSku.getBuy_tips(), mContext);
            }
        } else {
            String skuTips = skuLayout.getSelectedStateString();
            if (skuTips != null) { // 没有选取任何尺码，弹出提示
                JPUtils.getInstance().showShort(skuTips, mContext);
                int sy = scroll.getChildAt(0).getHeight() - scroll.getHeight() - bottom_favor_main.getHeight() - Utils.dip2px(this, 16);
                scroll.smoothScrollTo(0, sy);
            }
        }
    }

    /**
     * Ignored while an earlier add subscription is still active, so repeated taps send one
     * request. Logged-out users go to login with request code "1".
     */
    private void startAddCart(String goods_id, String sku_id) {
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            if (UserPrefs.getInstance(this).isLogin()) {
                excuteAddToShoppingCart(goods_id, sku_id);
            } else {
                Controller.startActivity("com.pelvolin.haohuo.account.JPUserLoginActivity", "request_code", REQUEST_CODE_SHOPPING_CAR);
            }
        }
    }

	/**
	 * Adds a quantity of 1, and the loading layer is hidden on every reply. A non-200 HTTP code
	 * shows the add-failure or network text depending on connectivity. "1000" refreshes SKU stock,
	 * starts the bag animation and shows the server message; "2002" opens login; "3004" posts
	 * sign_error; other codes refresh SKUs and show the message.
	 */
	private void excuteAddToShoppingCart(final String goods_id, final String sku_id) {
		contentLayout.showViewLayer(0);
		mSubscription = ShoppingBagManager.getInstance().addToShopingBag(goods_id, sku_id, 1).subscribe(new Action1<MapBean>() {

			@Override
			public void call(MapBean mapBean) {
				contentLayout.hideViewLayer(0);
				if (200 != mapBean.getHttpCode()) {
					if (NetWorkUtil.isNetWorkAvailable(mContext)) {
						JPUtils.getInstance().showShort(mContext.getString(R.string.add_fail), mContext);
					} else {
						JPUtils.getInstance().showShort(R.string.network_error, mContext);
					}
				} else if ("1000".equals(mapBean.getCode())) {
					JPGoodsSkuIncrease bean = (JPGoodsSkuIncrease) mapBean.get("data");
					long mServerTime = bean.getServer_current_time();
					long mTimeOut = bean.getCart_time_out();
					// Timeout 1600 and server time 1000 give 600; a timeout at or before the
					// server time gives 0.
					long mTime = mTimeOut - mServerTime;

					requestSkuData(goods_id); // 单独刷新sku
					startAddShopppingbag(bean.getCart_sku(), mTime <= 0 ? 0 : mTime);
					JPUtils.getInstance().showShort(mapBean.getMsg(), mContext);
				} else if ("2002".equals(mapBean.getCode())) {
					Controller.startActivity("com.pelvolin.haohuo.account.JPUserLoginActivity");
				} else if ("3004".equals(mapBean.getCode())) {
					LoginRefreshManager.getInstance().post("sign_error", "sign_error");
				} else {
					requestSkuData(goods_id); // 单独刷新sku
					JPUtils.getInstance().showShort(mapBean.getMsg(), mContext);
				}
			}
		});
	}

	/**
	 * Image count for the indicator text; set only when there is more than one image.
	 */
	private int pageLength = 0;

	/**
	 * Five images show "1/5"; one image or none hides the indicator.
	 */
	private void initPageIndicator(int length) {
		if (length > 1) {
			page_indicator.setVisibility(View.VISIBLE);
			pageLength = length;
			page_indicator.setText(1 + "/" + length);
		} else {
			page_indicator.setVisibility(View.GONE);
		}
	}

	private void setCurrentDots(int position) {
		if (position >= 0) {
			page_indicator.setText(position + 1 + "/" + pageLength);
		}
	}

	/**
	 * Replaces the adapter and listener on each goods redraw, with first-page intercept turned on
	 * at the start.
	 */
	public void setImgPager(final JPTemaiGoodsBean goods) {
		jp_temaidetail_pager.setAdapter(new MypagerAdapter(goods));
		jp_temaidetail_pager.setOnPageChangeListener(new MyPageChangeListener(goods));
		jp_temaidetail_pager.setFirstPageIntercept(true);
		initPageIndicator(goods.getImages().size());
	}

	class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		private JPTemaiGoodsBean goods;

		public MyPageChangeListener(JPTemaiGoodsBean goods) {
			this.goods = goods;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// The modulo keeps the number in range: with 5 images, position 7 shows "3/5".
			setCurrentDots(position % goods.getImages().size());// 小圆点数字
			// Intercept stays on only while the first image is shown.
			jp_temaidetail_pager.setFirstPageIntercept(position == 0);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

    /**
     * Reads the stored favourite state for this goods id and type, sets both the title and body
     * favourite views, and sends clicks on both to clickToCollect with the same goods.
     */
    public void setFavorStatue(final JPGoodsBean3 goods) {
        boolean isCollect = FavorManager.isFavorite(mContext, goods.getGoods_id(), goods.getGoods_type());
        if (isCollect) {
            titleCollectionView.showCollection();
        } else {
            titleCollectionView.showUncollection();
        }
        titleCollectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JPUmeng.onEvent(mContext, "click_details_collection");
                clickToCollect(goods);
            }
        });
        mCollectView.setVisibility(View.VISIBLE);
        mCollectView.init(isCollect, true);
        mCollectView.showDivider(View.GONE);
        mCollectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View net_tips_view) {
                JPUmeng.onEvent(mContext, "click_details_collection");
                clickToCollect(goods);
            }
        });
    }

	public class MypagerAdapter extends PagerAdapter {

		private JPTemaiGoodsBean goods;

		public MypagerAdapter(JPTemaiGoodsBean goods) {
			this.goods = goods;
		}

		/**
		 * Opens the gallery at the current image, with the image list passed as JSON.
		 */
		View.OnClickListener onClickListener = new SingleClickEvent() {
			@Override
			public void singleClick(View v) {
				JPUmeng.onEvent(mContext, "click_details_picture");
				Controller.startActivity("com.pelvolin.haohuo.sell.JPTemaiDetailGalleryActivity", "index",
						String.valueOf(jp_temaidetail_pager.getCurrentItem()), "show_mode", "1", "data", getPicList());
			}
		};

		/**
		 * Builds [{"pic_url": ...}, ...] from the activity's current goodsBean and skips empty
		 * URLs; on an error it returns the array built so far, or "[]".
		 */
		public String getPicList() {
			JSONArray array = new JSONArray();
			try {
				ArrayList<String> list = goodsBean.getImages();
				for (String tmp : list) {
					if (!TextUtils.isEmpty(tmp)) {
						JSONObject jObject = new JSONObject();
						try {
							jObject.put("pic_url", tmp);
							array.put(jObject);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return array.toString();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// Also stores the size in the outer count field, which instantiateItem uses for its
			// modulo.
			count = goods.getImages().size();
			return count;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View imageLayout = getLayoutInflater().inflate(R.layout.sell_temai_detail_item_pager_image, container, false);
			final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.temaidetail_image);
			imageLayout.setOnClickListener(onClickListener);
			// position % count maps the page to an image, so getCount must already have set count.
			String pic_url = goods.getImages().get(position % count);

			GlideImageManager.getInstance().loadImageAsBitmap(getApplicationContext(), pic_url, new SimpleTarget<Bitmap>() {
				@Override
				public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
					imageView.setImageBitmap(resource);
					// image viewpager 动画
					ViewHelper.setAlpha(imageView, 0);
					ViewPropertyAnimator.animate(imageView).alpha(1).setDuration(200).start();
					// Only the first image's first load or failure ends the image-loading timer.
					if (position == 0 && !hasCompletedForImage) {
						hasCompletedForImage = true;
						PerformanceStatistic.getInstance().setImageLoadingEndtime();
					}
				}

				@Override
				public void onLoadStarted(Drawable placeholder) {
					imageView.setImageResource(R.drawable.default_pic_blank);
					PerformanceStatistic.getInstance().setImageLoadingStartTime();
				}

				@Override
				public void onLoadFailed(Exception e, Drawable errorDrawable) {
					imageView.setImageResource(R.drawable.load_failed);
					if (position == 0 && !hasCompletedForImage) {
						hasCompletedForImage = true;
						PerformanceStatistic.getInstance().setImageLoadingEndtime();
					}
				}
			});
			container.addView(imageLayout);
			return imageLayout;
		}
	}

	private int count;

	/**
	 * One-shot flags, so only the first goods, SKU and image results feed the performance
	 * statistics.
	 */
	private boolean hasCompletedForDetail;

	private boolean hasCompletedForSku;

	private boolean hasCompletedForImage;

	/**
	 * Cancels and clears each stored request task; called before every reload and in onDestroy.
	 */
	private void cancelTask() {
		if (pop_requestTask != null) {
			pop_requestTask.cancelTask(true);
			pop_requestTask = null;
		}
		if (sku_requestTask != null) {
			sku_requestTask.cancelTask(true);
			sku_requestTask = null;
		}
		if (remind_requestTask != null) {
			remind_requestTask.cancelTask(true);
			remind_requestTask = null;
		}
		if (pickupcoupon_requestTask != null) {
			pickupcoupon_requestTask.cancelTask(true);
			pickupcoupon_requestTask = null;
		}
		if (xianshi_requestTask != null) {
			xianshi_requestTask.cancelTask(true);
			xianshi_requestTask = null;
		}
	}

	/**
	 * For logged-in users, puts both favourite views into loading, records a bottom bar statistic,
	 * then adds or cancels based on the stored state. Adding status "1" goods while Cons.isPushMsg
	 * is false goes through FavorUtil.pushNotice, which receives the add as a runnable. Logged-out
	 * users go to login.
	 */
	private void clickToCollect(JPGoodsBean3 goods) {
        if (UserPrefs.getInstance(mContext).isLogin()) {
            mCollectView.showLoading(true);
            titleCollectionView.showLoading(true);
            final String good_id = goods.getGoods_id();
            final String good_type = goods.getGoods_type();
            final String status = goods.getStatus();
            boolean isCollect = FavorManager.isFavorite(mContext, good_id, good_type);
            if (temaiBottomBar != null) {
                temaiBottomBar.doCollectionStatistic(goods);
            }
            if (!isCollect) {
                if ("1".equals(status) && !Cons.isPushMsg) {
                    FavorUtil.pushNotice(this, goods, new Runnable() {
                        @Override
                        public void run() {
                            requestAddFavor(good_id, good_type, status, goods);
                        }
                    });
                } else {
                    requestAddFavor(good_id, good_type, status, goods);
                }
            } else {
                // On success the goods' notification is cancelled, both views switch to
                // unfavourited, and status "1" goods also update the bottom bar.
                cancelCallback = new FavorCallBack(mContext) {

                    @Override
                    public void onLoaded() {
                        mCollectView.showLoading(false);
                        titleCollectionView.showLoading(false);
                    }

                    @Override
                    public void onSucceed(String code) {
                        FavorUtil.cancelNotification(goods);
                        FavorUtil.showFavorToast(mContext, false, goods, code);
                        showFavorStyle(false);
                        titleCollectionView.showUncollection();
                        if ("1".equals(status)) {
                            temaiBottomBar.showYgUnfavor();
                        }

                    }
                };
                FavorManager.requestCancelFavor(good_id, good_type, cancelCallback);
            }
        } else {
            Controller.startActivity("com.pelvolin.haohuo.account.JPUserLoginActivity");
        }
	}

	/**
	 * Mirrors the cancel path: onLoaded ends the loading state, and success adds the notification,
	 * plays the favourite animation and updates the bottom bar for status "1".
	 */
	private void requestAddFavor(final String good_id, final String good_type, final String status, final JPGoodsBean3 goods) {
		addCallback = new FavorCallBack(mContext) {

			@Override
			public void onLoaded() {
				mCollectView.showLoading(false);
				titleCollectionView.showLoading(false);
			}

			@Override
			public void onSucceed(String code) {
				FavorUtil.addNotification(goods);
				FavorUtil.showFavorToast(mContext, true, goods, code);
				showFavorStyle(true);
				titleCollectionView.showCollection();
				if ("1".equals(status)) {
					temaiBottomBar.showYgFavor(goods);
				}
			}

		};
		FavorManager.requestAddFavor(good_id, good_type, addCallback);
	}

	public void showFavorStyle(boolean isFavor) {
		if (mCollectView != null) {
			if (isFavor) {
				mCollectView.showFavor();
				mCollectView.startFavorAnimation();
			} else {
				mCollectView.showUnfavor();
				mCollectView.startUnFavorAnimation();
			}
		}
	}

	/**
	 * Builds the small goods bean used by favourites and the bottom bar; refreshSkuRef passes
	 * goods type "4".
	 */
	public JPGoodsBean3 getGoods(String goods_id, String starttime, String status, String goods_type) {
		JPGoodsBean3 item = new JPGoodsBean3();
		item.setGoods_id(goods_id);
		item.setStatus(status);
		item.setStart_time(starttime);
		item.setGoods_type(goods_type);
		return item;
	}

    /**
     * Backed by mFragments, which setSecondPage fills before it sets this adapter.
     */
    class JPMainFragmentAdapter extends FragmentPagerAdapter {

        public JPMainFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPStatistParams.getInstance().setPageInfo(true, page_name, goods_id);
    }

    @Override
	protected void onPause() {
		super.onPause();
		// Reports the page with the inherited starttime and endtime, then closes the performance
		// page started in onCreate.
		JPStatistParams.getInstance().setPageInfo(true, page_name, goods_id);
		JPStatistical.getInstance().pageStatic(starttime, endtime);
		JPStatistParams.getInstance().setPageInfo(false, page_name,goods_id);
        PerformanceStatistic.getInstance().pageEnd();
	}

    @Override
    protected void onDestroy() {
        // Cancels requests and the add-to-cart subscription, clears Glide's memory cache, and
        // drops the callbacks and the EventBus registration before the base teardown.
        cancelTask();
        unregisterReceiver(refreshReciever);
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        Glide.get(this).clearMemory();
        clearCallback();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent keyEvent) {
		// The back key first closes an open share popup, and otherwise runs onBackPressed; the
		// method returns false for every key.
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			if (sharePopupWin != null && sharePopupWin.isShowing()) {
				sharePopupWin.dismiss();
			} else {
				onBackPressed();
			}
		}
		return false;
	}
}
