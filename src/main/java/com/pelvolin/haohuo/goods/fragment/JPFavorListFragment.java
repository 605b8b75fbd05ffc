/*
 * Fragment listing the user's favourite goods or favourite brands, chosen by the "type" argument
 * set in newInstance. getData requests one page at a time through ZheKouManager, starting at page
 * 1. The shared ContentCallBack built in initCallBack fills or extends a CustomPaintAdapter,
 * switches ContentLayout layers and marks the end of the list. Loads are triggered by first
 * becoming visible, resume, pull-to-refresh, reaching the list footer, reload, and a change in the
 * favourite ids stored in UserPrefs. Edit mode, toggled through editDelete, lets selected rows be
 * removed in one batch request, after which page 1 is reloaded. Page-view statistics are reported
 * as visibility changes.
 */
package com.pelvolin.haohuo.goods.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.JPUserLoginActivity;
import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.basic.fragment.BaseFragment;
import com.pelvolin.haohuo.basic.manager.CallBackHelper;
import com.pelvolin.haohuo.basic.manager.ContentCallBack;
import com.pelvolin.haohuo.basic.manager.FavorCallBack;
import com.pelvolin.haohuo.goods.JPFavorListActivity;
import com.pelvolin.haohuo.goods.bean.AdapterGoodsBean;
import com.pelvolin.haohuo.goods.bean.JPGoodsBean3;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.manager.FavorManager;
import com.pelvolin.haohuo.goods.manager.ZheKouManager;
import com.pelvolin.haohuo.goods.view.customViewPaint.CustomPaintAdapter;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.FavorUtil;
import com.pelvolin.haohuo.utils.JPUrl;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.view.ContentLayout;
import com.pelvolin.haohuo.view.listview.LoadListView;
import com.pelvolin.haohuo.view.listview.PullToRefreshLayout;

import java.util.List;

/**
 * 收藏列表页
 */
public class JPFavorListFragment extends BaseFragment implements PullToRefreshLayout.OnRefreshListener, LoadListView.OnLoadListener, View.OnClickListener {

    private static final String FAVOR_GOODS_LINK = JPUrl.URL_HEADER_PAD + "favorite/fav_list";
    private static final String FAVOR_BRAND_LINK = JPUrl.URL_HEADER_PAD + "favorite/getBrandsList";

    /**
     * Values for the "type" argument; with any other value getData sends no request.
     */
    public static final int TYPE_GOODS = 0;
    public static final int TYPE_BRAND = 1;

    /**
     * True once onCreateView has built the views. getData clears it, so the visibility hint and
     * onResume trigger a load only the first time after the view is created.
     */
    private boolean isInit;
    private ContentCallBack callBack;
    private ViewGroup bottomDelLy;
    private TextView bottomDel;

    private PullToRefreshLayout mPullToRefreshLayout;
    private LoadListView mListView;
    private CustomPaintAdapter mFavorAdapter;
    private FavorCallBack mFavorCallback;

    /**
     * Next page to request, starting at 1; handleResponse increments it after every non-empty
     * page.
     */
    private int page;
    /**
     * Set when a first page has fewer than 10 items, when a later page comes back empty, or on an
     * empty response; onLoad then stops requesting.
     */
    private boolean endlist;
    private int mType;
    private AsyncTask<Void, Void, MapBean> task;
    /**
     * Ids string seen on the previous resume. It stays null until the first resume, so that first
     * comparison never reloads.
     */
    private String originFavorIds;
    private ContentLayout contentLayout;
    private String page_name = "page_collection";//统计所需字段

    /**
     * Read from the host intent's "flag" extra. A value of 1 shows a login prompt and makes
     * onResume skip loading.
     */
    private int flag = 0;
    private boolean hasData = false;

    public static JPFavorListFragment newInstance(int type) {
        JPFavorListFragment f = new JPFavorListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        f.setArguments(bundle);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mType = getArguments().getInt("type");
        if (mType == TYPE_BRAND) {
            page_name = "page_collection_brand";
        } else {
            page_name = "page_collection";
        }
        flag = getActivity().getIntent().getIntExtra("flag", 0);
        View v = inflater.inflate(R.layout.jp_favor_list, container, false);
        initViews(v);
        initCallBack();
        isInit = true;
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initViews(View v) {
        mListView = (LoadListView) v.findViewById(R.id.jp_list);
        mListView.setOnLoadListener(this);
        mListView.setFooterTip(R.string.refresh_bottom_text1);
        mListView.setFooterMoreTipsVisible(true, R.string.refresh_bottom_tips1);

        mPullToRefreshLayout = (PullToRefreshLayout) v.findViewById(R.id.mPullToRefreshLayout);
        mPullToRefreshLayout.setOnRefreshListener(this);

        bottomDelLy = (ViewGroup) v.findViewById(R.id.favor_bottom_del_ly);
        bottomDel = (TextView) v.findViewById(R.id.favor_bottom_del);
        bottomDel.setOnClickListener(this);

        contentLayout = (ContentLayout) v.findViewById(R.id.content_layout);
        // The empty view's button goes to onClick. That opens login when flag is 1 and the main
        // activity otherwise, and finishes the host in both cases.
        ViewGroup favor_empty = getEmptyView(mType);
        TextView new_go = (TextView) favor_empty.findViewById(R.id.new_go);
        new_go.setOnClickListener(this);
        contentLayout.setEmptyView(favor_empty);
        contentLayout.setOnReloadListener(new ContentLayout.OnReloadListener() {
            @Override
            public void onReload() {
                getData(true, true);
            }
        });
        // With flag 1 the button gets the login text and layer 2 is shown at once. The title bar's
        // right text is also cleared.
        if (flag == 1) {
            new_go.setText(getActivity().getResources().getString(R.string.go_login));
            contentLayout.setViewLayer(2);
            ((BaseActivity) getActivity()).getTitleBar().setRightText(null, null, R.color.black_des);
        }
    }

    private ViewGroup getEmptyView(int type) {
        ViewGroup favor_empty = (ViewGroup) View.inflate(getActivity(), R.layout.base_favor_empty, null);
        if (type == TYPE_BRAND) {
            ((TextView) favor_empty.findViewById(R.id.tv_main)).setText(R.string.nofavorbrand);
            ((TextView) favor_empty.findViewById(R.id.tv_tip)).setText(R.string.nofavorbrandtip);
        }
        return favor_empty;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first visible time after creation loads data, and later visible times only record
        // the page name for statistics. Becoming hidden, once starttime is non-empty, reports the
        // page time and then marks the page as left.
        if (isInit && isVisibleToUser)
            getData(true, true);
        else if (isVisibleToUser)//统计
            JPStatistParams.getInstance().setPageInfo(true, page_name, "");
        else if (!TextUtils.isEmpty(starttime)) {//统计
            JPStatistParams.getInstance().setPageInfo(true, page_name, "");
            JPStatistical.getInstance().pageStatic(starttime, endtime, "");
            JPStatistParams.getInstance().setPageInfo(false, page_name, "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Flag 1 skips loading and statistics here. Otherwise the stored ids for the current type
        // are compared with the last seen ones.
        if (flag != 1) {
            if (getUserVisibleHint() && isInit) {
                getData(true, true);
            }
            //统计
            if (getUserVisibleHint()) {
                JPStatistParams.getInstance().setPageInfo(true, page_name, "");
            }
            //当收藏页面的数据有变化时，重新请求数据
            if (mType == TYPE_GOODS) {
                refreshWhenFavorChanged(UserPrefs.getInstance(getActivity()).getFavorGoodsId());
            } else {
                refreshWhenFavorChanged(UserPrefs.getInstance(getActivity()).getFavorBrandIds());
            }
        }
    }

    public void refreshWhenFavorChanged(String nowFavorIds) {
        // Reloads page 1 without the progress layer when the stored ids string differs from the
        // one seen last. An equal string, or the first call while originFavorIds is null, only
        // records the value.
        if (originFavorIds != null && !originFavorIds.equals(nowFavorIds)) {
            getData(false, true);
        }
        originFavorIds = nowFavorIds;
    }

    public void editDelete(boolean isEdit) {
        if (mFavorAdapter != null) {
            bottomDelLy.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            // Leaving edit mode drops the pending selection before the adapter is switched out of
            // edit mode and redrawn.
            if (!isEdit)
                mFavorAdapter.clearDelList();
            mFavorAdapter.setDel(isEdit);
            mFavorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //统计
        if (getUserVisibleHint()) {
            JPStatistParams.getInstance().setPageInfo(true, page_name, "");
            JPStatistical.getInstance().pageStatic(starttime, endtime);
            JPStatistParams.getInstance().setPageInfo(false, page_name, "");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_go:
                if (flag == 1) {//登陆
                    JPUserLoginActivity.startUserLoginActivity(getActivity());
                    getActivity().finish();
                } else {
                    JPMainActivity.startMainAct(getActivity(), 1, true);
                    getActivity().finish();
                }

                break;
            case R.id.favor_bottom_del:
                // bottomDel is disabled after each first-page load and each successful delete, so
                // a tap acts only while some code has enabled it.
                if (bottomDel.isEnabled()) {
                    // The selection is captured in a final local so the success callback can
                    // cancel goods notifications for exactly these rows.
                    final List<JPGoodsBean3> delList = mFavorAdapter.getDelList();
                    mFavorCallback = new FavorCallBack(getActivity()) {
                        @Override
                        public void onSucceed(String info) {
                            if (mType == TYPE_GOODS)
                                FavorUtil.cancelMoreNotification(delList);
                            setBottomDelStyle(false);
                            mFavorAdapter.clearDelList();
                            JPUtils.getInstance().showShort("删除成功", getActivity());
                            // After a batch delete the list restarts from page 1 with the progress
                            // layer.
                            getData(true, true);
                        }
                    };
                    if (mType == TYPE_GOODS)
                        FavorManager.requestCancelMore(delList, mFavorCallback);
                    else
                        FavorManager.requestCancelBrandMore(delList, mFavorCallback);
                }
                break;
        }
    }

    private void addMoreList(List<AdapterGoodsBean> list) {
        if (list != null && mFavorAdapter != null) {
            mFavorAdapter.addMore(list);
        }
    }

    /**
     * Creates and attaches the adapter the first time a page 1 arrives and afterwards only
     * replaces its list, so refreshes and reloads reuse one adapter.
     */
    private void initListView(List<AdapterGoodsBean> list) {
        if (mFavorAdapter == null) {
            mFavorAdapter = new CustomPaintAdapter(getActivity(), list, true);
            mFavorAdapter.setCollection(true);
            mListView.setDividerHeight(0);
            mListView.setAdapter(mFavorAdapter);
        } else {
            mFavorAdapter.setList(list);
        }
    }

    private void initCallBack() {
        callBack = new ContentCallBack(contentLayout, CallBackHelper.getSignHandler()) {

            @Override
            public void handleResponse(String code, MapBean response) {
                // Every response, success or not, ends the pull-to-refresh animation and passes
                // the current page to the list before page is advanced.
                mPullToRefreshLayout.onRefreshComplete();
                mListView.onPage(page);

                // Code 1000 with items: page 1 replaces the list, clears any selection and marks
                // the end when fewer than 10 arrive; for example, 7 items means no page 2 is asked
                // for. Later pages append. Code 1000 without items is treated as empty on page 1
                // and as the end otherwise. 2002 counts as empty, and any other code is an error.
                if ("1000".equals(code)) {
                    List<AdapterGoodsBean> goods = ((List<AdapterGoodsBean>) response.getOfType("goods"));
                    if (goods != null && !goods.isEmpty()) {
                        hasData = true;
                        contentLayout.setViewLayer(1);

                        if (page == 1) {
                            mListView.unEnd();
                            setSwitchLayer(false);
                            initListView(goods);
                            mFavorAdapter.clearDelList();
                            setBottomDelStyle(false);

                            if (goods.size() < 10) {
                                endlist = true;
                            }
                            ((BaseActivity) getActivity()).getTitleBar().setRightTextVisi(true);

                        } else if (page > 1) {
                            addMoreList(goods);
                        }
                        page++;
                    } else if (page == 1) {
                        handleEmpty();
                    } else {
                        endlist = true;
                    }
                } else if ("2002".equals(code)) {
                    handleEmpty();
                } else {
                    handleError();
                }
                // Any response that arrives while the adapter is in edit mode makes the host
                // activity leave edit mode.
                if (mFavorAdapter != null && mFavorAdapter.isDel()) {
                    ((JPFavorListActivity) getActivity()).enterEditDelete(false);
                }
                // The title bar's right text is hidden whenever the last response left no data.
                if (!hasData) {
                    ((BaseActivity) getActivity()).getTitleBar().setRightTextVisi(false);
                }
                if (endlist) {
                    mListView.isEnd();
                }
            }

            @Override
            public void handleEmpty() {
                ((JPFavorListActivity) getActivity()).getTitleBar().setRightTextVisi(false);
                // An empty result also ends paging and hides the delete bar before the base class
                // shows its empty state.
                hasData = false;
                endlist = true;
                bottomDelLy.setVisibility(View.GONE);
                setSwitchLayer(true);
                super.handleEmpty();
            }

            @Override
            public void handleError() {
                hasData = false;
                super.handleError();
            }

        };
    }

    private void getData(boolean isShowProgress, boolean reset) {
        // Only one request runs at a time: a call made while the previous task is pending or
        // running is dropped, not queued.
        if (task == null || AsyncTask.Status.FINISHED.equals(task.getStatus())) {
            if (isShowProgress) {
                contentLayout.setViewLayer(0);
            }
            if (reset) {
                page = 1;
                endlist = false;
            }
            // Cleared on every accepted request so visibility and resume do not load a second
            // time.
            isInit = false;
            switch (mType) {
                case TYPE_GOODS:
                    task = ZheKouManager.requestGoodsFavorData(FAVOR_GOODS_LINK, page, callBack);
                    break;
                case TYPE_BRAND:
                    task = ZheKouManager.requestBrandFavorData(FAVOR_BRAND_LINK, page, callBack);
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setBottomDelStyle(boolean b) {
        bottomDel.setEnabled(b);
    }

    @Override
    public void onLoad() {
        // Reaching the footer requests the next page without reset, keeping page as advanced by
        // the last response.
        if (!endlist) {
            getData(false, false);
        } else {
            mListView.isEnd();
        }
    }

    @Override
    public void onRefresh() {
        getData(false, true);
    }

    /**
     * True after a non-empty page, false after an empty or failed response.
     */
    public boolean hasData() {
        return hasData;
    }
}
