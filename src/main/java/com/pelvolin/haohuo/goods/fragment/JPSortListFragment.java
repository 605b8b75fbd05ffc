/*
 * Shows one paged goods list with an optional banner header, pull-to-refresh, load-more, a
 * back-to-top button and exposure and page statistics. Loading runs showData → request → getData,
 * which either reuses the hosting JPSortListActivity's already-loaded response or calls
 * ZheKouManager.requestData. Results land in callBack.handleResponse, which builds the adapter on
 * page 1, appends on later pages and advances page. The visibility callbacks (onResume,
 * setUserVisibleHint, onPause) start loading and send page statistics. As a sub-tab page
 * (isSubSort) it adds a spacer header, moves the floating EmptyTab while scrolling, and tells the
 * parent JPSortListSubFragment through onDirection when to show or hide its tab bar.
 */
package com.pelvolin.haohuo.goods.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.fragment.BaseFragment;
import com.pelvolin.haohuo.basic.manager.ContentCallBack;
import com.pelvolin.haohuo.goods.JPSortListActivity;
import com.pelvolin.haohuo.goods.bean.AdapterGoodsBean;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.bean.SlideBean;
import com.pelvolin.haohuo.goods.listener.OnBackToTopBtnLinstener;
import com.pelvolin.haohuo.goods.manager.BannerManager;
import com.pelvolin.haohuo.goods.manager.ZheKouManager;
import com.pelvolin.haohuo.goods.persenter.BackToTopViewPersenter;
import com.pelvolin.haohuo.goods.view.BackToTopView;
import com.pelvolin.haohuo.goods.view.customViewPaint.CustomPaintAdapter;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.ExposedData;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.view.ContentLayout;
import com.pelvolin.haohuo.view.listview.EmptyTab;
import com.pelvolin.haohuo.view.listview.IRefreshListViewScrollListener;
import com.pelvolin.haohuo.view.listview.LoadListView;
import com.pelvolin.haohuo.view.listview.PullToRefreshLayout;
import com.pelvolin.lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class JPSortListFragment extends BaseFragment implements OnBackToTopBtnLinstener, PullToRefreshLayout.OnRefreshListener, LoadListView.OnLoadListener, ExposedData.OnExposureCallBack, IRefreshListViewScrollListener {
    private EmptyTab mEmptyTab;
    private LoadListView mListView;
    private String link;
    /**
     * Next page number to request: reset to 1 by a reset load and incremented only after a
     * successful response that contains goods.
     */
    private int page;
    /**
     * True from onCreateView until the first non-empty page 1 arrives; while true, showData always
     * requests and getData may reuse the activity's cached response.
     */
    private boolean isInit;
    private String page_name = "page_tab";
    private int push_noti = 0;
    private Context mContext;
    private CustomPaintAdapter adapter;
    private ContentLayout contentLayout;
    private AsyncTask<Void, Void, MapBean> task;
    /**
     * Filter value sent with each request; starts at -1 so isNeedRefresh sees a change unless the
     * activity's getFilperson also returns -1.
     */
    private int fitperson = -1;
    /**
     * Set when a response reports has_more_page == 1 or comes back empty; while set, onLoad only
     * marks the list as ended.
     */
    private boolean endlist;
    /**
     * Kept from the latest successful response and passed to page statistics when the page is
     * left.
     */
    private String server_jsonstr;
    private BannerManager bm;
    private List<BannerManager> bmList = new ArrayList<BannerManager>();

    //快速返回
    private BackToTopView mBackToTopView;
    //顶部位置刷新
    private PullToRefreshLayout mPullToRefreshLayout;

    private boolean isSubSort;
    private String classify;
    private ContentCallBack callBack;

    /**
     * Leaves isSubSort unset, so onCreateView reads it as false and no spacer header or floating
     * tab is set up.
     */
    public static final BaseFragment newInstance(String link, int push_noti, String classify) {
        JPSortListFragment mFragment = new JPSortListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("link", link);
        bundle.putInt("push_noti", push_noti);
        bundle.putString("classify", classify);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    public static final BaseFragment newInstance(String link, int push_noti, boolean isSubSort, String classify) {
        JPSortListFragment mFragment = new JPSortListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("link", link);
        bundle.putInt("push_noti", push_noti);
        bundle.putBoolean("isSubSort", isSubSort);
        bundle.putString("classify", classify);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.jp_list_sort, container, false);
        mContext = getActivity();
        isInit = true;
        // Arguments must exist, so the fragment has to be created through one of the newInstance
        // methods.
        link = getArguments().getString("link");
        push_noti = getArguments().getInt("push_noti", 0);
        isSubSort = getArguments().getBoolean("isSubSort", false);
        classify = getArguments().getString("classify");

        init();
        return view;
    }

    private void init() {
        contentLayout = (ContentLayout) view.findViewById(R.id.content_layout);
        mListView = (LoadListView) view.findViewById(R.id.jp_list);
        mListView.setOnLoadListener(this);
        mListView.setOnExposureCallBack(this);
        mPullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.mPullTabListLayout);
        mPullToRefreshLayout.setOnRefreshListener(this);
        if (isShowRefreshHeaderIconFromNet) {
            mPullToRefreshLayout.showHeaderIconFromNet();
        }
        mEmptyTab = (EmptyTab) view.findViewById(R.id.empty_tab);
        // Sub-tab pages show the EmptyTab overlay and reserve room for it; plain pages hide it.
        if (isSubSort) {
            mEmptyTab.setVisibility(View.VISIBLE);
            setListViewWhenSub();
        } else {
            mEmptyTab.setVisibility(View.GONE);
        }

        contentLayout.setOnReloadListener(new ContentLayout.OnReloadListener() {

            @Override
            public void onReload() {
                // Reload from the error layer shows progress and starts again from page 1.
                getData(true, true);
            }
        });
        initBackToTopView();
        // Must run after contentLayout is found, since ContentCallBack is built around it; request
        // does nothing until callBack exists.
        initCallBack();
    }

    /**
     * Adds a blank header 38dp tall so the first row starts below the overlaid EmptyTab, and
     * offsets the pull-to-refresh header by the same height; at a density of 2 that is 76px.
     */
    private void setListViewWhenSub() {
        View emptyHeader = new View(mContext);
        int h = Utils.dip2px(mContext, 38);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h);
        emptyHeader.setLayoutParams(params);
        mListView.setPadding(0, 0, 0, 0);
        mListView.addHeaderView(emptyHeader);
        mListView.setOnPinnedcrollListener(this);

        mPullToRefreshLayout.setHeaderOffset(h);
        initTabShowListener();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (bm != null) {
            // Stops the banner's pending auto-scroll callbacks once the fragment is destroyed.
            bm.removeCallbacks();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Counts as visible only when this fragment's hint is set and, if nested, the parent's
        // hint is too; then it marks the page, loads if needed and clears the adapter's scroll
        // list so exposure is worked out again.
        if (getUserVisibleHint()) {
            if (getParentFragment() != null) {
                if (getParentFragment().getUserVisibleHint()) {
                    JPStatistParams.getInstance().setPageInfo(true, page_name, classify);
                    showData();
                    if (adapter != null) {
                        adapter.clearScrollList();
                    }
                    mListView.exposedData();
                }
            } else {
                JPStatistParams.getInstance().setPageInfo(true, page_name, classify);
                showData();
                if (adapter != null) {
                    adapter.clearScrollList();
                }
                mListView.exposedData();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!isVisibleToUser) {
            // Page statistics are sent only if a start time was recorded; the page is marked
            // active, reported, then marked inactive.
            if (!TextUtils.isEmpty(starttime)) {
                JPStatistParams.getInstance().setPageInfo(true, page_name, classify);
                JPStatistical.getInstance().addKeyPageInfo(page_name, classify);
                JPStatistical.getInstance().pageStatic(starttime, endtime, server_jsonstr);
                JPStatistParams.getInstance().setPageInfo(false, page_name, classify);
            }
        } else {
            // Can run before onCreateView; then isInit is false and callBack is null, so showData
            // requests nothing, and mListView is checked for null.
            showData();
            JPStatistParams.getInstance().setPageInfo(true, page_name, classify);
            if (adapter != null) {
                adapter.clearScrollList();
            }
            if (mListView != null) {
                mListView.exposedData();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sends the same page statistics as losing visibility, but only when this page was the
        // visible one.
        if (getUserVisibleHint()) {
            JPStatistParams.getInstance().setPageInfo(true, page_name, classify);
            JPStatistical.getInstance().addKeyPageInfo(page_name, classify);
            JPStatistical.getInstance().pageStatic(starttime, endtime, server_jsonstr);
            JPStatistParams.getInstance().setPageInfo(false, page_name, classify);
        }
    }

    /**
     * True only when the host is JPSortListActivity and its filter differs from fitperson; it
     * stores the new filter as a side effect, even when no view exists yet and false is returned.
     */
    private boolean isNeedRefresh() {
        boolean need = false;
        if (getActivity() != null && getActivity() instanceof JPSortListActivity) {
            JPSortListActivity act = (JPSortListActivity) getActivity();
            if (fitperson != act.getFilperson()) {
                this.fitperson = act.getFilperson();
                need = true;
            }
        }
        if (view == null) {
            need = false;
        }
        return need;
    }

    private void showData() {
        if (isInit || isNeedRefresh()) {
            // Passes fitperson, which isNeedRefresh may have just updated from the activity.
            request(fitperson);
        }
    }

    public void initBackToTopView() {
        mBackToTopView = (BackToTopView) view.findViewById(R.id.mBackToTopView);

        mBackToTopView.setmBackToTopViewPersenter(new BackToTopViewPersenter(mBackToTopView));
        mBackToTopView.getmBackToTopViewPersenter().blindScrollView(mListView, 1, 5);
    }

    private void initCallBack(){
        if(callBack==null){
            callBack = new ContentCallBack(contentLayout) {

                @Override
                public void handleResponse(final String code, final MapBean response) {
                    // Stops the refresh spinner and hands the list the current page number before
                    // page is advanced below.
                    mPullToRefreshLayout.onRefreshComplete();
                    mListView.onPage(page);
                    // The code is handled here only when handleHttpCode returns false; "1000"
                    // carries goods, "2002" counts as empty and any other code shows the error
                    // state.
                    if (!handleHttpCode()) {
                        if ("1000".equals(code)) {
                            contentLayout.setViewLayer(1);
                            List<AdapterGoodsBean> goods = (List<AdapterGoodsBean>) response.get("goods");

                            // A value of 1 ends paging, so endlist is set even when this page
                            // holds goods.
                            if (1 == response.getInt("has_more_page")) {
                                endlist = true;
                            }

                            server_jsonstr = response.getString("server_jsonstr", "");
                            if (goods == null || goods.isEmpty()) {
                                handleEmpty();
                            } else {
                                // Page 1 rebuilds the banner, the adapter and the back-to-top
                                // counts; later pages append to the existing adapter.
                                if (page == 1) {
                                    // 解析Banner
                                    List<SlideBean> slides = (List<SlideBean>) response.getOfType("slides");
                                    setBanner(slides);
                                    isInit = false;
                                    mListView.unEnd();
                                    setSwitchLayer(false);//更新数据
                                    initListView(goods);
                                    mBackToTopView.getmBackToTopViewPersenter().setAllCount(response.getInt("new_goods_count"));
                                    mBackToTopView.getmBackToTopViewPersenter().setCheckScroolData(goods);
                                } else if (page > 1) {
                                    addMoreList(goods);
                                    adapter.notifyDataSetChanged();
                                }
                                // Only a page with goods advances the counter: after page 1
                                // succeeds page becomes 2, and the next onLoad asks for page 2.
                                page++;
                            }
                        } else if ("2002".equals(code)) {handleEmpty();
                        } else handleError();

                        // Checked after every handled code, so an ended list also gets its footer
                        // marked ended here.
                        if (endlist) {mListView.isEnd();}
                    }
                }

                @Override
                public void handleEmpty() {
                    endlist = true;
                    super.handleEmpty();
                }

                /**
                 * 解析Banner
                 */
                private void setBanner(List<SlideBean> slides) {
                    // Creates the BannerManager and its header view once and reuses them on later
                    // reloads; an empty or null slide list removes the header and drops the
                    // manager.
                    bmList.clear();
                    if (slides != null && !slides.isEmpty()) {
                        if (bm == null) {
                            bm = new BannerManager(mContext, mListView);
                            mListView.addHeaderView(bm.getBannerView());
                            bmList.add(bm);
                        }
                        bm.setData(slides, true);
                        bm.autoScrollBanner();
                    } else {
                        if (bm != null) {
                            mListView.removeHeaderView(bm.getBannerView());
                            bmList.remove(bm);
                            bm = null;
                        }
                    }
                }

            };
        }
    }
    private void getData(final boolean isShowProgress, final boolean reset) {
        // Only one request runs at a time: the call is ignored while the previous task is
        // unfinished or before contentLayout exists.
        if (contentLayout != null && (task == null || AsyncTask.Status.FINISHED.equals(task.getStatus()))) {
            if (isShowProgress) {
                contentLayout.setViewLayer(0);
            }

            if (reset) {
                page = 1;
                endlist = false;
            }

            // On the first load, if the activity's classify matches this page's, the activity's
            // response and link are used directly and no network request is made.
            if(isInit && getActivity() instanceof JPSortListActivity){
                JPSortListActivity sa = (JPSortListActivity)getActivity();
                String c = sa.getClassify();
                if(!TextUtils.isEmpty(c)&&c.equals(classify)){
                    link = sa.getLink();
                    callBack.callBack(sa.getResponse());
                    return;
                }
            }
            task = ZheKouManager.requestData(link,page,fitperson,callBack);
        }
    }

    private void initListView(List<AdapterGoodsBean> list) {
        // A fresh adapter is built on every page 1 load, so a refresh replaces the whole list.
        adapter = new CustomPaintAdapter(getActivity(), list);
        adapter.setSategory(true);
        mListView.setDividerHeight(0);
        mListView.setAdapter(adapter);
        // 非WiFi网络不预加载
        if (JPUtils.getInstance().isWifi(mContext)) {
            mListView.setPreLoad(5);
        }

    }

    private void addMoreList(List<AdapterGoodsBean> list) {
        // Ignores a null list, or an adapter that page 1 has not yet created.
        if (list != null && adapter != null) {
            adapter.addMore(list);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void backToTopBtn() {
        if (mListView != null) {
            // API 11 and later scroll smoothly to the top over 100ms; older versions jump straight
            // there.
            if (Build.VERSION.SDK_INT >= 11) { // 11
                mListView.smoothScrollToPositionFromTop(0, 0, 100);
            } else {
                mListView.setSelection(0);
            }
        }
    }


    @Override
    public void request(int type) {
        if (callBack != null) {
            fitperson = type;
            callBack.setSwitchLayer(true);
            getData(true, true);
        }
    }

    @Override
    public void onLoad() {
        // Load-more keeps the current page and shows no progress; once endlist is set it only
        // marks the list as ended.
        if (!endlist) {
            getData(false, false);
        } else {
            mListView.isEnd();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1 without the progress layer, since the pull header
        // already shows loading.
        getData(false, true);
    }

    @Override
    public void onExposed(String data, String server_jsonstr) {
        JPStatistical.getInstance().exposeStatic(data, server_jsonstr);
    }

    public void onDirection(boolean isShow) {
        // Forwarded only when nested in JPSortListSubFragment, which passes it on to its tab bar.
        if (getParentFragment() != null && getParentFragment() instanceof JPSortListSubFragment) {
            JPSortListSubFragment mFragment = (JPSortListSubFragment) getParentFragment();
            mFragment.onDirection(isShow);
        }
    }

    /**
     * Last touch Y, used to measure drag distance between move events.
     */
    int mLastY;
    /**
     * Stored by onScroll and read by the touch listener to ignore drags while the first row is
     * visible.
     */
    private int firstItemIndex;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //滚动时记录第一个item的位置
        //移动悬浮tab
        JPLog.i("PullTabListLayout", "onScroll ---");
        // While row 0 is visible, its top minus the list's top padding gives how far the list has
        // scrolled, and the floating tab follows it; the refresh header shows only within 5px of
        // the top, so top = -3 shows it and top = -20 hides it.
        firstItemIndex = firstVisibleItem;
        if (firstVisibleItem == 0) {
            View c = view.getChildAt(0);
            if (c != null) {
                int top = c.getTop() - mListView.getPaddingTop();
                mEmptyTab.translateTabY(top);
                JPLog.i("0504","top = " + top);
                if (top > -5) {
                    mPullToRefreshLayout.setHeaderShow(true);
                } else {
                    mPullToRefreshLayout.setHeaderShow(false);
                }
            }
        } else {
            mEmptyTab.hideTab();
            mPullToRefreshLayout.setHeaderShow(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Once scrolling stops for 4 seconds the parent's tab bar is shown again; any new scroll
        // cancels that pending call.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            handler.postDelayed(r, 4000);
        } else {
            handler.removeCallbacks(r);
        }
    }
    /**
     * Runs r on the thread that created the fragment, so onDirection reaches the views on that
     * thread.
     */
    Handler handler = new Handler();
    Runnable r = new Runnable() {

        @Override
        public void run() {
            onDirection(true);
        }
    };

    /**
     * 列表滑动tab悬浮 监听Touch事件
     */
    private void initTabShowListener() {
        // Active only after the list has scrolled past row 0.
        mListView.setOnTouchEventListener(new LoadListView.OnTouchEventListener() {

            @Override
            public void onTouchEvent(MotionEvent event) {
                int y = (int) event.getY();
                if (firstItemIndex != 0) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mLastY = y;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int deltaY = y - mLastY;
                            // A move of more than 10px downward shows the tab bar and one upward
                            // hides it: from y=300 to y=315 gives deltaY 15 and shows it. mLastY
                            // updates on every move, so a drag of 10px or less per event never
                            // triggers.
                            if (Math.abs(deltaY) > 10) {
                                if (deltaY > 0) {
                                    onDirection(true);
                                } else {
                                    onDirection(false);
                                }
                            }
                            mLastY = y; // 更新位置
                            break;
                    }
                }
            }
        });

    }
}
