/*
 * Shows a paged, pull-to-refresh list of goods for one category, with an optional banner header
 * and a back-to-top button. getData starts ZheKouManager.requestData with the link and the current
 * page, and its result comes back to the ContentCallBack built in initCallBack. handleResponse
 * then chooses between the error, empty and content states: it fills the adapter for page 1,
 * appends for later pages, and advances page. Refresh and reload reset page to 1, while load-more
 * reuses the current page, and at most one request runs at a time. Visibility and lifecycle
 * callbacks trigger the first load, report page statistics, and pause or resume banner scrolling.
 */
package com.pelvolin.haohuo.goods.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.basic.core.CacheManager;
import com.pelvolin.haohuo.basic.fragment.TitleBar;
import com.pelvolin.haohuo.basic.manager.ContentCallBack;
import com.pelvolin.haohuo.basic.persenter.MagicViewPersenter;
import com.pelvolin.haohuo.goods.JPSearchResultActivity;
import com.pelvolin.haohuo.goods.bean.AdapterGoodsBean;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.bean.PicLogo;
import com.pelvolin.haohuo.goods.bean.SiteConfig;
import com.pelvolin.haohuo.goods.bean.SlideBean;
import com.pelvolin.haohuo.goods.listener.OnBackToTopBtnLinstener;
import com.pelvolin.haohuo.goods.manager.BannerManager;
import com.pelvolin.haohuo.goods.manager.ZheKouManager;
import com.pelvolin.haohuo.goods.persenter.BackToTopViewPersenter;
import com.pelvolin.haohuo.goods.view.BackToTopView;
import com.pelvolin.haohuo.goods.view.customViewPaint.CustomPaintAdapter;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.statist.JPUmeng;
import com.pelvolin.haohuo.statist.manager.PerformanceStatistic;
import com.pelvolin.haohuo.utils.ExposedData;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.RxLifecycleHelper.RxFragment;
import com.pelvolin.haohuo.view.ContentLayout;
import com.pelvolin.haohuo.view.ParentLayout;
import com.pelvolin.haohuo.view.listview.IRefreshListViewScrollListener;
import com.pelvolin.haohuo.view.listview.LoadListView;
import com.pelvolin.haohuo.view.listview.PullListLayout;
import com.pelvolin.haohuo.view.listview.PullToRefreshLayout;
import com.pelvolin.haohuo.view.listview.SwitchLoadListView;
import com.pelvolin.lib.event.click.SingleClickEvent;
import com.pelvolin.lib.utils.MyAsyncTask;

import java.lang.reflect.Field;
import java.util.List;

public class JPListFragment extends RxFragment implements OnBackToTopBtnLinstener, PullToRefreshLayout.OnRefreshListener, LoadListView.OnLoadListener, PullListLayout.OnLoadStateListener, ExposedData.OnExposureCallBack, SwitchLoadListView.OnSwitchListener, IRefreshListViewScrollListener {
    private PullListLayout mPullListLayout;
    private SwitchLoadListView mListView;
    private CustomPaintAdapter adapter;
    /**
     * Page number for the next request; it is set to 1 on reset and raised by one after each
     * response that carries goods.
     */
    private int page;
    /**
     * True from onCreateView until the first page with goods arrives; showData loads only while it
     * is set, so later visibility changes do not reload a filled list.
     */
    private boolean isInit;
    /**
     * Once set, load-more stops requesting and only marks the list as ended; a reset in getData
     * clears it.
     */
    private boolean endlist;
    private ParentLayout contentLayout;
    private ContentCallBack callBack;
    /**
     * The in-flight request; getData starts a new one only when this is null or FINISHED.
     */
    private MyAsyncTask<Void, Void, MapBean> task;
    private BackToTopView mBackToTopView;
    private View searchLayout;
    private View header;
    private Context mContext;
    private String classify;
    private String link;
    private String page_name = "page_tab";
    /**
     * Ensures that only the first response of this fragment's lifetime is passed to
     * PerformanceStatistic.pageRequest.
     */
    private boolean hasCompletedForList;

    /**
     * Created lazily by setBanner when slides arrive and dropped again when page 1 has none, so
     * every use is null-guarded.
     */
    private BannerManager bm;

    /**
     * Latest server_jsonstr from a content response, forwarded with the page statistics on pause
     * or hide.
     */
    private String server_jsonstr;

    /**
     * Packs the arguments into a Bundle; onCreateView reads back classify and link, and the other
     * keys are stored unread in this file.
     */
    public static JPListFragment newInstance(int push_noti, String classify, String link, String title) {
        final JPListFragment mFragment = new JPListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("push_noti", push_noti);
        bundle.putString("classify", classify);
        bundle.putString("link", link);
        bundle.putString("title", title);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    public JPListFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JPLog.i(TAG, "@" + hashCode() + "onCreateView# getUserVisibleHint() = " + getUserVisibleHint());
        mContext = getActivity();
        // view, like TAG and the other fields not declared here, is inherited from RxFragment.
        view = inflater.inflate(R.layout.jp_list_home, null);

        classify = getArguments().getString("classify");
        link = getArguments().getString("link");

        // initView must run before initBackToTopView, because the back-to-top presenter binds to
        // mListView, which initView assigns.
        initView();
        initBackToTopView();
        initTitleBar();
        // Arms showData so that the first onResume or visibility change while visible triggers the
        // initial load.
        isInit = true;
        return view;
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) getChildFragmentManager().findFragmentById(R.id.title);
        // On KitKat and later, when the host is a BaseActivity with a tint manager, the title bar
        // is padded by the status bar height so it sits below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (getActivity() instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                if (titleBar != null && titleBar.mainLayout != null && baseActivity.mTintManager != null) {
                    titleBar.mainLayout.setPadding(0, baseActivity.mTintManager.getConfig().getStatusBarHeight(), 0, 0);
                }
            }
        }
        titleBar.setBackBtn(false);
        titleBar.showCenterLogo();

        // The logo comes from the live site config and falls back to the cached "hometitle" entry;
        // if both are null the default center logo stays.
        PicLogo hometitle = SiteConfig.getInstance().getHomeTitle();
        if (hometitle == null) {
            hometitle = (PicLogo) CacheManager.get("hometitle");
        }
        if (hometitle != null) {
            titleBar.setCenterLogo(hometitle.getLogo());
        }

    }

    public void initBackToTopView() {
        mBackToTopView = (BackToTopView) view.findViewById(R.id.mBackToTopView);
        mBackToTopView.setVisibility(View.GONE);
        mBackToTopView.setmBackToTopViewPersenter(new BackToTopViewPersenter(mBackToTopView));
        // Binds the back-to-top presenter to the list with the arguments 0 and 5; the view starts
        // hidden and the presenter decides when to show it.
        mBackToTopView.getmBackToTopViewPersenter().blindScrollView(mListView, 0, 5);
    }

    private void initView() {
        searchLayout = view.findViewById(R.id.search_header_layout);

        contentLayout = (ParentLayout) view.findViewById(R.id.content_layout);
        mPullListLayout = (PullListLayout) view.findViewById(R.id.mPullListLayout);

        if (isShowRefreshHeaderIconFromNet) {
            mPullListLayout.showHeaderIconFromNet();
        }

        mListView = (SwitchLoadListView) view.findViewById(R.id.jp_list);
        // The search header is added as the list's first header view; a banner header, if any, is
        // added after it by setBanner.
        mListView.setPadding(0, 0, 0, 0);
        mListView.setPullListLayout(mPullListLayout);
        mListView.setOnExposureCallBack(this);
        mListView.setOnPinnedcrollListener(this);
        header = LayoutInflater.from(getActivity()).inflate(R.layout.pf_search_header_layout, null);
        mListView.addHeaderView(header);

        initCallBack();
        addListener();
    }

    private void addListener() {
        mPullListLayout.setOnRefreshListener(this);
        mPullListLayout.setOnLoadStateListener(this);
        mListView.setOnLoadListener(this);
        mListView.setOnSwitchListener(this);
        // The reload action of the error or empty layer repeats a full reset load with the
        // progress layer shown.
        contentLayout.setOnReloadListener(new ContentLayout.OnReloadListener() {
            @Override
            public void onReload() {
                getData(true, true);
            }
        });

        // Both the search layout and the list header share one listener, but only a click whose
        // view id is search_header_layout does anything.
        searchLayout.setOnClickListener(mOnClickListener);
        header.setOnClickListener(mOnClickListener);

    }

    /**
     * SingleClickEvent wraps the click; the switch logs the search event and opens the search
     * screen.
     */
    private View.OnClickListener mOnClickListener = new SingleClickEvent() {
        @Override
        public void singleClick(View v) {
            switch (v.getId()) {
                case R.id.search_header_layout:
                    JPUmeng.onEvent(mContext, "click_home_search");
                    JPSearchResultActivity.startSearchAct(getActivity());
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        JPLog.i(TAG, "@" + hashCode() + "onResume getUserVisibleHint() = " + getUserVisibleHint());
        // When resumed while visible, the fragment sets the page info, tries the first load,
        // clears the adapter's scroll list and re-runs exposure tracking for the rows on screen.
        if (getUserVisibleHint()) {
            JPStatistParams.getInstance().setPageInfo(true, page_name, classify);
            showData();
            if (adapter != null) {
                adapter.clearScrollList();
            }
            mListView.exposedData();
        }

        // Banner scrolling is resumed on every resume, whether or not the tab is visible; onPause
        // stops it with the same type 2.
        handleBannerListStatue(2, true);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        JPLog.i(TAG, "@" + hashCode() + "setUserVisibleHint = " + isVisibleToUser);
        // This method can run before onCreateView; isInit is still false then, so showData does
        // nothing, and the null check on mListView avoids touching the list.
        if (isVisibleToUser) {
            JPUmeng.onPageStart(TAG);
            JPStatistParams.getInstance().setPageInfo(true, page_name, classify);
            showData();
            if (adapter != null) {
                adapter.clearScrollList();
            }
            if (mListView != null) {
                mListView.exposedData();
            }
        } else {
            JPUmeng.onPageEnd(TAG);
            // Page statistics are sent on hide only once starttime is non-empty; the page info is
            // set active, recorded, reported with server_jsonstr and then set inactive, in that
            // order.
            if (!TextUtils.isEmpty(starttime)) {
                JPStatistParams.getInstance().setPageInfo(true, page_name, classify);
                JPStatistical.getInstance().addKeyPageInfo(page_name, classify);
                JPStatistical.getInstance().pageStatic(starttime, endtime, server_jsonstr);
                JPStatistParams.getInstance().setPageInfo(false, page_name, classify);
            }
        }

        handleBannerListStatue(1, isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPLog.i(TAG, "@" + hashCode() + "onPause getUserVisibleHint() = " + getUserVisibleHint());
        // Same reporting sequence as on hide, but only when the fragment is the visible tab.
        if (getUserVisibleHint()) {
            JPStatistParams.getInstance().setPageInfo(true, page_name, classify);
            JPStatistical.getInstance().addKeyPageInfo(page_name, classify);
            JPStatistical.getInstance().pageStatic(starttime, endtime, server_jsonstr);
            JPStatistParams.getInstance().setPageInfo(false, page_name, classify);
        }

        handleBannerListStatue(2, false);
    }

    /**
     * 控制banner自动滚动
     *
     * @param type    1-可见性切换，2-生命周期
     */
    public void handleBannerListStatue(int type, boolean isVisibleToUser) {
        // Does nothing until setBanner has created a BannerManager.
        if (bm != null) {
            bm.handleBannerStatue(type, isVisibleToUser);
        }
    }

    /**
     * 显示数据
     */
    private void showData() {
        JPLog.i(TAG, "showData isInit=" + isInit);
        if (isInit) {
            getData(true, true);
        }
    }

    private void addMoreList(List<AdapterGoodsBean> list) {
        // Appends the next page and gives the back-to-top presenter the full list, so its count
        // check uses the total size, for example 20 rows after two pages of 10.
        if (list != null && adapter != null) {
            adapter.addMore(list);
            mBackToTopView.getmBackToTopViewPersenter().setCheckScroolData(adapter.getList());
            mBackToTopView.getmBackToTopViewPersenter().checkIsOverNewCount(adapter.getList().size());
        }
    }

    private void initListView(List<AdapterGoodsBean> list) {
        // The adapter is created once and attached to the list; a later first page only replaces
        // its contents. Preloading of 5 is set only if Wi-Fi is active at creation time.
        if (adapter == null) {
            adapter = new CustomPaintAdapter((Activity) mContext, list);
            adapter.setPageHome(true);
            mListView.setDividerHeight(0);
            mListView.setAdapter(adapter);
            adapter.setList(list);

            if (JPUtils.getInstance().isWifi(mContext)) {
                mListView.setPreLoad(5);
            }
        } else {
            adapter.setList(list);
        }

    }

    /**
     * 增加h5广告带数据
     *
     * @param list
     */
    private void addH5AdGoodsBean(List<AdapterGoodsBean> list) {
        // A placeholder ad row is inserted only when the magic-view tab name equals this classify
        // and the ad may be shown. With a display index of 3 and 10 goods it goes in at position 3
        // and shifts the rest; with an index of 10 or more it is skipped.
        if (!TextUtils.isEmpty(MagicViewPersenter.getInstance().getTabName()) && MagicViewPersenter.getInstance().getTabName().equals(classify) && MagicViewPersenter.getInstance().canShowAdMagicView()) {
            AdapterGoodsBean goodsBean = new AdapterGoodsBean();
            goodsBean.setIsAd(true);
            if (MagicViewPersenter.getInstance().getDisplayIndex() < list.size()) {
                list.add(MagicViewPersenter.getInstance().getDisplayIndex(), goodsBean);
            }
        }
    }


    // 处理网络请求结果
    private void initCallBack() {
        callBack = new ContentCallBack(contentLayout) {

            @SuppressWarnings("unchecked")
            @Override
            public void handleResponse(String code, MapBean response) {
                PerformanceStatistic.getInstance().setDataFillingStartTime();
                if (!hasCompletedForList) {
                    hasCompletedForList = true;
                    PerformanceStatistic.getInstance().pageRequest(response);
                }
                // The refresh spinner is stopped and the list told the page just requested before
                // the result is examined, so this happens on error and empty results too.
                mPullListLayout.onRefreshComplete();
                mListView.onPage(page);
                // handleHttpCode takes priority; server code 2002 means an empty result, and both
                // paths detach the list from the content layout and report a failed load to the
                // host.
                if (handleHttpCode()) {
                    contentLayout.setCheckListView(null);
                    handleError();
                    doDataCollection(false);
                } else if ("2002".equals(code)) {
                    contentLayout.setCheckListView(null);
                    handleEmpty();
                    doDataCollection(false);
                } else {
                    contentLayout.setViewLayer(1);

                    List<AdapterGoodsBean> goods = (List<AdapterGoodsBean>) response.getOfType("goods");
                    // A value of 1 for has_more_page sets endlist, which makes the check at the
                    // end of this method mark the list as ended.
                    if (1 == response.getInt("has_more_page")) {
                        endlist = true;
                    }
                    server_jsonstr = response.getString("server_jsonstr", "");
                    // Slides are read only on page 1, so the banner is replaced or removed on each
                    // refresh and left alone during load-more.
                    if (page == 1) {
                        List<SlideBean> slides = (List<SlideBean>) response.getOfType("slides");
                        setBanner(slides);
                    }
                    if (goods != null && !goods.isEmpty()) {
                        addH5AdGoodsBean(goods);
                        // Page 1 clears isInit, reopens the list's end state and replaces the
                        // adapter data; the back-to-top presenter gets the server's
                        // new_goods_count and the first page's size.
                        if (page == 1) {
                            isInit = false;
                            mListView.unEnd();
                            setSwitchLayer(false);
                            initListView(goods);
                            mBackToTopView.getmBackToTopViewPersenter().setNewCount(response.getInt("new_goods_count"));
                            mBackToTopView.getmBackToTopViewPersenter().setCheckScroolData(goods);
                            mBackToTopView.getmBackToTopViewPersenter().checkIsOverNewCount(goods.size());
                            doDataCollection(true);
                        } else if (page > 1) {
                            addMoreList(goods);
                        }
                        // page advances only after goods were received, so an empty or failed
                        // response leaves the next load-more requesting the same page.
                        page++;
                        contentLayout.setCheckListView(mListView);
                    } else {
                        // An empty goods list on any page counts as the end of the data and shows
                        // the empty state.
                        endlist = true;
                        handleEmpty();
                        doDataCollection(false);
                    }
                }
                if (endlist) {
                    mListView.isEnd();
                }
            }
        };
    }

    private void setBanner(List<SlideBean> slides) {

        // banner
        if (slides != null && !slides.isEmpty()) {
            // The banner header is added once and then only refilled; empty or null slides remove
            // the header and discard the manager.
            if (bm == null) {
                bm = new BannerManager(mContext, mListView);
                mListView.addHeaderView(bm.getBannerView());
            }
            bm.setData(slides, true);
            bm.autoScrollBanner();
        } else {
            if (bm != null) {
                mListView.removeHeaderView(bm.getBannerView());
                bm = null;
            }
        }
    }

    /**
     * 用于显示基类的状态加载和页面加载
     */
    private void getData(boolean isShowProgress, boolean reset) {
        JPLog.i(TAG, "getData isShowProgress=" + isShowProgress + ", reset=" + reset);
        // A call made while a request is still running is dropped, so a refresh arriving during
        // load-more is ignored rather than queued.
        if (task == null || AsyncTask.Status.FINISHED.equals(task.getStatus())) {
            if (isShowProgress) {
                // Only the initial or reload path shows the loading layer; pull-to-refresh and
                // load-more have their own indicators.
                contentLayout.setViewLayer(0);
            }
            if (reset) {
                page = 1;
                endlist = false;
            }
            JPLog.i(TAG, "getData requestData page=" + page);
            task = (MyAsyncTask<Void, Void, MapBean>) ZheKouManager.requestData(link, page, callBack);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void backToTopBtn() {
        if (mListView != null) {
            mListView.setSelection(0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onLoad() {
        // Requests the next page without reset while data remains; otherwise the list is only told
        // that it has reached the end.
        if (!endlist) {
            getData(false, false);
        } else {
            mListView.isEnd();
        }

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1 without the full-screen loading layer.
        getData(false, true);
    }

    @Override
    public void onSwtich() {

    }

    @Override
    public void onExposed(String data, String server_jsonstr) {
        JPStatistical.getInstance().exposeStatic(data, server_jsonstr);
    }

    //登录成功后跟新界面
    public void doRequest() {
        // Scrolls to the first row before refreshing so that the reloaded page is shown from the
        // top.
        JPLog.i("", "doRequest refresh after Login");
        if (mListView != null) {
            backToTopBtn();
            onRefresh();
        }
    }

    @Override
    public void onLoadStateChange(int state) {
        mListView.updateSwitchState(state);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Uses reflection to set the support Fragment's private mChildFragmentManager to null
            // after detaching; a missing field or denied access is rethrown unchecked and so fails
            // the detach.
            Field childFragmentManagerField = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManagerField.setAccessible(true);
            childFragmentManagerField.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the banner's pending scroll callbacks and cancels any running request, so that no
        // callback fills the views after destruction.
        if (bm != null) {
            bm.removeCallbacks();
        }
        if (task != null) {
            task.cancelTask(true);
        }
    }

    /**
     * Reports load completion to the host only when it is a JPMainActivity; any other host gets no
     * report.
     */
    private void doDataCollection(boolean success) {
        if (mContext instanceof JPMainActivity) {
            ((JPMainActivity) mContext).loadPageComplete(success);
        }
    }
}
