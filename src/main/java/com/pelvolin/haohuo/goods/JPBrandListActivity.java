/*
 * Shows one brand's goods list, with paging, a sort tab strip and share and favorite buttons in
 * the title bar. onCreate reads the brand id from the intent and calls getData, which starts an
 * async request through BrandListManager; the result arrives in
 * BrandContentCallback.handleResponse, which merges it into brandInfo and passes it through
 * setContent and setListView to the adapter and the list footer. Several fields are shared by
 * these paths: page, clickSort, sort_by, order_by and show_stock. page goes up after each "1000"
 * response and is set back to 1 by a refresh or a tab click; clickSort picks the sort endpoint and
 * is cleared after each response. getData cancels any running task first, so at most one request
 * is in flight.
 */
package com.pelvolin.haohuo.goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.basic.JPQuickEnryActivity;
import com.pelvolin.haohuo.basic.fragment.TitleBar;
import com.pelvolin.haohuo.basic.manager.ContentCallBack;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.basic.manager.FavorCallBack;
import com.pelvolin.haohuo.goods.bean.JPBrandGoodsListBean;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.manager.BrandListManager;
import com.pelvolin.haohuo.goods.manager.FavorManager;
import com.pelvolin.haohuo.goods.persenter.BackToTopViewPersenter;
import com.pelvolin.haohuo.goods.view.ArrowStateView;
import com.pelvolin.haohuo.goods.view.BackToTopView;
import com.pelvolin.haohuo.goods.view.BrandSortTabView;
import com.pelvolin.haohuo.goods.view.customViewPaint.CustomPaintAdapter;
import com.pelvolin.haohuo.sell.bean.JPTemaiCouponBean;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.statist.manager.PerformanceStatistic;
import com.pelvolin.haohuo.utils.ExposedData;
import com.pelvolin.haohuo.utils.FavorUtil;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.view.ContentLayout;
import com.pelvolin.haohuo.view.JPShareDialog;
import com.pelvolin.haohuo.view.listview.LoadListView;
import com.pelvolin.haohuo.view.listview.PullToRefreshLayout;
import com.pelvolin.lib.utils.MyAsyncTask;
import com.pelvolin.lib.utils.Utils;

import java.util.List;

/**
 * Handles its own list refresh, load-more, scroll, exposure, title-bar and sort-tab events, so
 * every UI callback comes back to this activity.
 */
public class JPBrandListActivity extends JPQuickEnryActivity implements PullToRefreshLayout.OnRefreshListener,ExposedData.OnExposureCallBack, TitleBar.TitleItemClickLinstener,
        AbsListView.OnScrollListener,LoadListView.OnLoadListener,BrandSortTabView.OnClickTabListener {

	/**
	 * Key used for performance timing and page statistics; also sent with the brand id in onResume
	 * and onPause.
	 */
	private String page_name="page_home_brand_in";

	/**
	 * Next page number to request. It starts at 1, goes up only after a "1000" response, and is
	 * set back to 1 by a refresh, a share refresh or a tab click.
	 */
	private int page =1;
	private String bid;
	/**
	 * order_by, sort_by and show_stock are sent with every request and change only in onClickTab.
	 */
	private int order_by=1;
	private int sort_by=1;
	private int show_stock=0;
	private CustomPaintAdapter adapter;
	private FavorCallBack cancelCallback;
	private FavorCallBack addCallback;
	private Context mContext;
	private LoadListView mListView;
	private MyAsyncTask goodsTask;
	private ContentCallBack callback;
	private BackToTopView mBackToTopView;
	private PullToRefreshLayout mPullToRefreshLayout;
	private View headerView;
	/**
	 * Makes sure the page-request timing is reported for the first response only.
	 */
	private boolean hasCompletedForDetail = false;
	private boolean hasCompletedForCoupon = false;
	private View mainLy; 

	private int[] manjian_flow_pos=new int[2];
	/**
	 * Reused buffers for getLocationOnScreen in onScroll, so no new array is made on each scroll
	 * event.
	 */
	private int[] title_pos=new int[2];
	private int[] sort_view_pos=new int[2];
	/**
	 * Holds the page-1 response. Later pages replace the items in its list but keep the same
	 * object.
	 */
	protected JPBrandGoodsListBean brandInfo;
	/**
	 * Copy of the sort tabs in the activity layout, shown when the header copy (sortTabs) has
	 * scrolled out of view.
	 */
	private BrandSortTabView brandSortTabFlow;
	private ContentLayout mContentLayout;
	/**
	 * Nonzero when the activity was opened from a push. It turns off swipe-back, and pressing back
	 * then opens the main activity.
	 */
	private int isPush =0;

	/**
	 * Set by a tab click and cleared when a response arrives. While it is true, onLoad ignores
	 * load-more and getData calls the sort endpoint.
	 */
	private boolean clickSort;//是否点击排序
	private BrandSortTabView sortTabs;
	/**
	 * Computed in calculateTopPadding and used as the top offset when the list scrolls back to the
	 * first item after a sort.
	 */
	private int mTopPadding;//过滤器的高度

	/**
	 * Puts the brand id under "content", the extra that onCreate reads as bid.
	 */
	public static void startBrandListAct(Activity mContext, String bid){
		Intent intent=new Intent(mContext, JPBrandListActivity.class);
		intent.putExtra("content", bid);
		mContext.startActivity(intent);
	}

	/**
	 * push调起品牌馆
	 * @param mContext
	 * @param push_noti
	 * @param brand_id
	 * @param source
	 * @return
	 */
	public static Intent getBrandListIntent(Context mContext, int push_noti, String brand_id, String source) {
		// A nonzero push_noti adds NEW_TASK, which Android needs to start an activity from a
		// non-Activity context, plus the push extras that onCreate reads into isPush.
		Intent intent = new Intent(mContext, JPBrandListActivity.class);
		if(push_noti!=0){
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("push_noti", push_noti);
			intent.putExtra("source", source);
		}
		intent.putExtra("content", brand_id);
		return intent;
	}


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts the performance timer; onPause ends it with pageEnd.
		PerformanceStatistic.getInstance().pageStart(page_name);
		mContext=this;
		// Order matters: initViews finds mListView and mContentLayout, which the header,
		// back-to-top and callback setup then use.
		initViews();
		initListViewHeader();
		initBackToTopView();
		initCallback();

		Intent in = getIntent();
		bid = in.getStringExtra("content");
		isPush = in.getIntExtra("push_noti", 0);

		// An empty or "0" id only shows a toast and sends no request, so the page stays in its
		// loading state.
		if (TextUtils.isEmpty(bid) || bid.equals("0")) {
			JPUtils.getInstance().showShort("参数错误，请刷新列表后重新请求！",mContext);
		}else{
			getData(true, false);
		}

		//如果是push过来的需要禁止左划过关
		if (isPush > 0) {
			setSwipeBackEnable(false);
		}
		JPLog.d("dev_trace","onCreate JPBrandListActivity end");
	}

	public int getConentViewLayoutId(){
		return R.layout.jp_brand_list;
	}

	/**
	 * 初始化页面
	 */
	private void initViews() {
		// The loading text stays until setContent shows the shop name, or handleEmpty or
		// handleError show the app name.
		getTitleBar().showCenterText(R.string.loading_data);
		getTitleBar().setRightIcon(R.drawable.top_share_blackbtn);
		mContentLayout=findViewById(R.id.content_layout);
		mainLy=findViewById(R.id.brand_list_mainLy);
		mListView = findViewById(R.id.jp_list);
		mPullToRefreshLayout=findViewById(R.id.mPullToRefreshLayout);
		mListView.setOnExposureCallBack(this);
		mListView.setOnScrollListener(this);
		mListView.setOnLoadListener(this);
		mPullToRefreshLayout.setOnRefreshListener(this);
		// Reload asks again with the full loading layer and keeps the current page value.
		mContentLayout.setOnReloadListener(new ContentLayout.OnReloadListener() {

			@Override
			public void onReload() {
				getData(true, false);
			}
		});

		brandSortTabFlow = findViewById(R.id.brand_sort_titles);
		brandSortTabFlow.registerOnClickTabListener(this);

	}

	private void initCallback() {
		callback = new BrandContentCallback(mContentLayout);
	}

	public void initBackToTopView(){
		mBackToTopView=findViewById(R.id.mBackToTopView);
		mBackToTopView.setmBackToTopViewPersenter(new BackToTopViewPersenter(mBackToTopView));
		mBackToTopView.getmBackToTopViewPersenter().blindScrollView(mListView, 1,5);
	}

	/**
	 * Receives every brand-list response, from both the normal and the sort endpoint.
	 */
	class BrandContentCallback extends ContentCallBack {

		public BrandContentCallback(ContentLayout contentLayout) {
			super(contentLayout);
		}

		public void handleResponse(String code, MapBean response) {
			PerformanceStatistic.getInstance().setDataFillingStartTime();
			if(!hasCompletedForDetail){
				hasCompletedForDetail = true;
				PerformanceStatistic.getInstance().pageRequest(response);
			}
			// Stops the pull indicator and reports the page before any code check, so this happens
			// whatever the outcome.
			mPullToRefreshLayout.onRefreshComplete();
			mListView.onPage(page);

			// If handleHttpCode returns true, only the loading layer is hidden and clickSort is
			// cleared; page does not change.
			if(handleHttpCode()){
				mContentLayout.hideViewLayer(0);
				clickSort=false;
				PerformanceStatistic.getInstance().setDataFillingEndTime();
				return;
			}

			// "1000" means success and "2002" means empty. Any other non-empty code shows the
			// server's message. An empty code is treated as an error.
			if ("1000".equals(code)) {
				mContentLayout.setViewLayer(1);
				// Page 1 replaces brandInfo. A later page clears brandInfo's list and refills it
				// with only that page's items. For example, with 20 items per page, page 2 leaves
				// brandInfo with 20 items, and setListView appends them to the adapter, which
				// grows from 20 to 40.
				if (page == 1) {
					brandInfo = (JPBrandGoodsListBean) response.getOfType("data");
				}else{
					JPBrandGoodsListBean info = (JPBrandGoodsListBean) response.getOfType("data");
					brandInfo.getLists().clear();
					brandInfo.getLists().addAll(info.getLists());
					brandInfo.setHas_more_page(info.getHas_more_page());
				}
				if (brandInfo != null) {
					setSwitchLayer(false);
					setContent(brandInfo,page>1);
				} else {
					handleEmpty();
				}
				// page is raised only after setContent, so setContent and setListView still see
				// the number just loaded. After page 1 is shown, page becomes 2 and the next
				// onLoad asks for page 2.
				page++;
			} else if("2002".equals(code)){
				handleEmpty();
			} else if(!TextUtils.isEmpty(code)){
				JPUtils.getInstance().showShort(response.getMsg(),mContext);
			}else{
				handleError();
			}
			// Cleared on every path except the early return above, which clears it itself, so a
			// finished sort never blocks load-more.
			clickSort=false;
			PerformanceStatistic.getInstance().setDataFillingEndTime();
		}

		@Override
		public void handleEmpty() {
			super.handleEmpty();
			getTitleBar().showCenterText(R.string.app_name);
		}

		@Override
		public void handleError() {
			super.handleError();
			getTitleBar().showCenterText(R.string.app_name);
		}
	}

	/**
	 * Title, favorite icon, header and filter visibility are set only for a fresh first page, not
	 * for load-more or a sort result.
	 */
	private void setContent(JPBrandGoodsListBean brandInfo, boolean loadMore){
		if (!loadMore&&!clickSort) {
			getTitleBar().showCenterText(brandInfo.getShop_name());
			getTitleBar().showBrandCollectBt(FavorManager.isBrandFavorite(mContext, brandInfo.getBrand_id() + "_" + brandInfo.getShop_id()));
			// The header is added again only if the list has none; initListViewHeader already
			// added it once.
			if (mListView.getHeaderViewsCount()==0) {
				mListView.addHeaderView(headerView);
			}
			// all_brand_shop == 1 hides the footer and the tabs, whatever enabled_filter says.
			if (brandInfo.getAll_brand_shop()==1) {
				mListView.hideFooter();
				sortTabs.setVisibility(View.GONE);
			}else{
				if (brandInfo.getEnabled_filter()==1) {
					sortTabs.setVisibility(View.VISIBLE);
				}else{
					sortTabs.setVisibility(View.GONE);
				}
			}

			// Runs after the tab visibility is set, because the padding depends on whether
			// sortTabs is visible.
			calculateTopPadding(brandInfo);
		}

		setListView(brandInfo,clickSort);

		clickSort=false;

		if (adapter!=null) {
			mBackToTopView.getmBackToTopViewPersenter().setAllCount(adapter.getList().size()*2);
			mBackToTopView.getmBackToTopViewPersenter().setCheckScroolData(adapter.getList());
		}

		// has_more_page of 1 or -1 marks the list as ended; any other value, for example 0, keeps
		// load-more open. onLoad checks only for 1.
		if(brandInfo.getHas_more_page()!=1&&brandInfo.getHas_more_page()!=-1){
			mListView.unEnd();
		}else{
			mListView.isEnd();
		}

	}

	/**
	 * 计算第一行的padding
	 * @param brandInfo
	 */
	private void calculateTopPadding(JPBrandGoodsListBean brandInfo) {
		// Adds 27dp for each coupon row and 36dp if the header tabs are visible. For example, 2
		// coupons with visible tabs give 2*27+36 = 90dp, converted to pixels.
		mTopPadding = 0;
		if(!brandInfo.isCouponEmpty()){
			List<JPTemaiCouponBean> manjianList = brandInfo.getCoupon_data();
			mTopPadding+= manjianList.size()*Utils.dip2px(mContext,27);
		}
		if (sortTabs.getVisibility()==View.VISIBLE) {
			mTopPadding+= Utils.dip2px(mContext,36);
		}

	}

	private void setListView(JPBrandGoodsListBean brandInfo,boolean clickSort){
		// The first response creates the adapter from brandInfo's list. Preloading is turned on
		// only on Wi-Fi.
		if (adapter == null) {
			adapter = new CustomPaintAdapter(this, brandInfo.getLists());
			adapter.setIsBrandList(true);
			mListView.unEnd();
			mListView.setDividerHeight(0);
			mListView.setAdapter(adapter);
			if (JPUtils.getInstance().isWifi(mContext)) {
				mListView.setPreLoad(1);
			}
		} else {
			// A sort result or page 1 (a refresh) replaces the adapter list; any later page is
			// appended. page here is still the number just loaded.
			if (clickSort) {
				if (brandInfo.getLists()!=null) {
					adapter.setList(brandInfo.getLists());
				}
			}else{
				if (page == 1) {
					if(brandInfo.getLists()!=null){
						adapter.setList(brandInfo.getLists());
					}
				} else {
					if(brandInfo.getLists()!=null){
						adapter.addMore(brandInfo.getLists());
					}
				}
			}
		}
		// After a sort, the list scrolls to position 1, the first goods row after the header,
		// offset by mTopPadding from the top.
		if (clickSort) {
			mListView.smoothScrollToPositionFromTop(1, mTopPadding);
		}
	}


	/**
	 * 获取品牌信息
	 * @param isShowProgress		是否显示加载动画
	 * @param isShowSortLoading		是否显示排序加载动画
	 */
	private void getData(boolean isShowProgress,boolean isShowSortLoading){
		// A first load or reload uses setViewLayer(0), a sort uses showViewLayer(0), and refresh
		// or load-more show neither.
		if (isShowProgress) {
			mContentLayout.setViewLayer(0);
		}else if (isShowSortLoading) {
			mContentLayout.showViewLayer(0);
		}
		// Cancels the earlier task first, so a late answer to an old query cannot overwrite the
		// new one.
		cancelGoodsTask();
		// Both endpoints get the same parameters; only clickSort chooses between them.
		if (clickSort) {
			goodsTask = (MyAsyncTask) BrandListManager.getBrandGoodsSortList(bid, page, sort_by, show_stock, order_by, callback);
		}else{
			goodsTask = (MyAsyncTask) BrandListManager.getBrandGoodsList(bid, page, sort_by, show_stock, order_by, callback);
		}
	}

	/**
	 * 取消品牌获取task
	 */
	private void cancelGoodsTask(){
		if (goodsTask != null) {
			goodsTask.cancelTask(true);
			goodsTask = null;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// Passes the events on so LoadListView's own scroll handling still runs, since this
		// activity is registered as its scroll listener.
		mListView.onScrollStateChanged(absListView, scrollState);
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mListView.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
		// The floating tabs hide while the header tabs are below the title bar and the list is at
		// its top. For example, with the title bar at y=50 and 46 high, the limit is 96 plus the
		// view's bottom: header tabs at 300 hide the floating copy, and tabs scrolled above the
		// limit show it.
		if (brandInfo!=null&& brandInfo.getEnabled_filter()==1&&sortTabs!=null) {
			sortTabs.getLocationOnScreen(sort_view_pos);
			View view=getTitleBar().getView();
			if (view!=null) {
				view.getLocationOnScreen(title_pos);
				if (sort_view_pos[1]>view.getBottom()+title_pos[1]&&firstVisibleItem<=0) {
					brandSortTabFlow.setVisibility(View.GONE);
				}else{
					brandSortTabFlow.setVisibility(View.VISIBLE);
				}
			}

		}

	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoad() {
		// Load-more does nothing while a sort request is pending. has_more_page == 1 ends the list
		// instead of sending a request.
		if (!clickSort) {
			if (brandInfo != null && brandInfo.getHas_more_page() == 1) {
				mListView.isEnd();
			}else{
				getData(false, false);
			}
		}
	}

	@Override
	public void onClickTab(View parentView, ArrowStateView v, int sort_by, int order_by, int show_stock) {
		// Syncs the strip that was not clicked, so the header and floating tabs show the same
		// state.
		if(parentView == brandSortTabFlow){
			sortTabs.sync(v, v.getState());
		}else{
			brandSortTabFlow.sync(v, v.getState());
		}
		boolean isStatistic=false;

		// -1 (order_by, show_stock) and 0 (sort_by) mean "unchanged". statisticSort always returns
		// true, so a sort_by change is logged only when order_by was unchanged. For example,
		// order_by=-1 and sort_by=2 log once, with the new sort_by.
		if (order_by!=-1) {
			this.order_by=order_by;
			isStatistic=statisticSort(this.order_by,this.sort_by);
		}
		if (sort_by!=0) {
			this.sort_by=sort_by;
			if (!isStatistic) {
				statisticSort(this.order_by,this.sort_by);
			}
		}
		if (show_stock!=-1) {
			this.show_stock=show_stock;
			JPStatistical.getInstance().actionStatist("click_branddetails_sort_stock", this.show_stock+"");
		}
		// A sort starts again from page 1 on the sort endpoint and shows the sort loading layer.
		clickSort=true;
		page = 1;
		getData(false, true);


	}

	/**
	 * 统计点击数据
	 * @param order_by
	 * @param sort_by
	 * @return
	 */
	private boolean statisticSort(int order_by,int sort_by) {
		// order_by 1 logs the brand id, 2 logs price and anything else logs sales. Price and sales
		// log "0" when sort_by is 1 and "1" otherwise.
		if (order_by==1) {
			//综合
			JPStatistical.getInstance().actionStatist("click_branddetails_sort_multiple", brandInfo.getBrand_id());
		}else if(order_by==2){
			//价格
			JPStatistical.getInstance().actionStatist("click_branddetails_sort_price",sort_by==1?0+"":1+"");
		}else{
			//销量
			JPStatistical.getInstance().actionStatist("click_branddetails_sort_sales",sort_by==1?0+"":1+"");
		}
		return true;
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// Refresh reloads page 1 without a loading layer and leaves clickSort as it is.
		page = 1;
		getData(false, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPStatistParams.getInstance().setPageInfo(true, page_name, bid);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page info is set before the key page and timing are recorded, then cleared.
		JPStatistParams.getInstance().setPageInfo(true, page_name, bid);
		JPStatistical.getInstance().addKeyPageInfo(page_name,bid);
		JPStatistical.getInstance().pageStatic(starttime, endtime);
		JPStatistParams.getInstance().setPageInfo(false, page_name, bid);
		PerformanceStatistic.getInstance().pageEnd();
	}

	public void onBackPressed() {
		super.onBackPressed();
		// When the activity was opened from a push, leaving it opens the main activity so the user
		// does not leave the app.
		if (isPush>0) {
			JPMainActivity.startMainAct(this);
			finish();
		}
	}

	/**
	 * header填充
	 */
	public void initListViewHeader() {
		// The header is inflated without a parent. Its tab strip is kept as sortTabs and reports
		// clicks to this activity, like the floating copy.
		headerView = LayoutInflater.from(mContext).inflate(R.layout.jp_brand_header_view,null);
		sortTabs = headerView.findViewById(R.id.brand_sort_titles);
		sortTabs.registerOnClickTabListener(this);
		mListView.addHeaderView(headerView);
	}



	@Override
	public void disposeTitleBarBtn(int viewId) {
		// Back only logs here. Collect uses the same brand_id + "_" + shop_id key that setContent
		// passes to isBrandFavorite.
		switch (viewId) {
		case R.id.jp_title_back:
			JPStatistical.getInstance().actionStatist("click_branddetails_back", bid);
			break;
		case R.id.jp_title_brand_collect:
			clickToCollect(brandInfo.getBrand_id()+"_"+brandInfo.getShop_id(), brandInfo.getGs_start_time(),brandInfo.getGs_end_time());
			break;
		case R.id.jp_title_rightLy:
			JPShareDialog shareDialog=new JPShareDialog(this);
			// A refresh from the share dialog reloads page 1 with the full loading layer.
			shareDialog.setShareRefreshListener(new JPShareDialog.onShareRefreshListener() {
				@Override
				public void onRefresh() {
					page=1;
					getData(true, false);
				}
			});

			// Shares the brand when data has loaded, and the app otherwise. picUrl stays empty
			// when there is no share image.
			if (brandInfo!=null) {
				String picUrl = "";
				if (!TextUtils.isEmpty(brandInfo.getShare_image())) {
					picUrl = brandInfo.getShare_image();
				}
				shareDialog.shareBrand(brandInfo.getShare_text(), brandInfo.getShare_content(), brandInfo.getShare_url(), picUrl);
				shareDialog.showPopupWin(mainLy);
			}else{
				shareDialog.shareApp();
				shareDialog.showPopupWin(mainLy);
			}
			break;

		default:
			break;
		}
	}


	/**
	 * 计数器的曝光回调
	 */
	@Override
	public void onExposed(String url, String server_jsonstr) {
		JPStatistical.getInstance().exposeStatic(url,server_jsonstr);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the request so no callback runs after destroy, and clears the sort cache kept
		// for this brand.
		cancelGoodsTask();
		if(brandInfo!=null){
			BrandListManager.clearBrandSortDataCache(brandInfo.getBrand_id());
		}
	}


	/**
	 * 收藏按钮点击事件
	 * @param brand_id
	 * @param gs_start_time
	 * @param gs_end_time
	 */
	private void clickToCollect(String brand_id, String gs_start_time, String gs_end_time) {
		// 已经登陆了
		boolean isLogin = UserPrefs.getInstance(mContext).isLogin();
		// When logged in, the spinner shows and the favorite is toggled based on the local
		// favorite state. When logged out, the click is logged and the login screen opens.
		if (isLogin){
			getTitleBar().getCollectView().showLoading(true);//显示收藏动画
			boolean isCollect = FavorManager.isBrandFavorite(mContext, brand_id);//判断是否已经收藏
			if (!isCollect) {//尚未收藏
				JPStatistical.getInstance().actionStatist("click_branddetails_collection", "");
				requestAddFavorBrand(brand_id, gs_start_time, gs_end_time);
			} else {
				JPStatistical.getInstance().actionStatist("click_branddetails_collection_cancel", "");
				requestCancelFavorBrand(brand_id);
			}
		} else {
			//未登录，去登陆  
			JPStatistical.getInstance().actionStatist("click_branddetails_collection", "");
			Controller.startActivity("com.pelvolin.haohuo.account.JPUserLoginActivity");
		}

	}

	/**
	 * 取消收藏
	 * @param brand_id
	 */
	private void requestCancelFavorBrand(String brand_id) {
		// onLoaded hides the spinner; onSucceed shows a toast and switches the icon. The callback
		// is kept in a field.
		cancelCallback = new FavorCallBack(mContext) {

			@Override
			public void onLoaded() {
				getTitleBar().getCollectView().showLoading(false);
			}

			@Override
			public void onSucceed(String msg) {
				FavorUtil.showFavorBrandToast(mContext, false);
				showFavorStyle(false);
			}

		};
		FavorManager.requestCancelFavorBrand(brand_id, cancelCallback);
	}

	/**
	 * 添加收藏
	 * @param brand_id
	 * @param gs_start_time
	 * @param gs_end_time
	 */
	private void requestAddFavorBrand(String brand_id, String gs_start_time,
			String gs_end_time) {
		addCallback = new FavorCallBack(mContext) {
			@Override
			public void onLoaded() {
				getTitleBar().getCollectView().showLoading(false);
			}
			@Override
			public void onSucceed(String msg) {
				FavorUtil.showFavorBrandToast(mContext, true);
				showFavorStyle(true);
			}
		};
		FavorManager.requestAddFavorBrand(brand_id, gs_start_time, gs_end_time, addCallback);
	}

	/**
	 * 收藏的图标变化
	 * @param isFavor
	 */
	public void showFavorStyle(boolean isFavor) {
		// The icon is changed only when the title bar has a collect view.
		if (getTitleBar().getCollectView()!=null) {
			if (isFavor) {
				getTitleBar().getCollectView().showCollection();
			}else{
				getTitleBar().getCollectView().showUncollection();
			}
		}
	}


}
