/*
 * Shows one tab's coupon list for a type string and relays list gestures to a CouponListContract
 * presenter. onCreateView binds the views and then creates the presenter with the type from the
 * fragment's arguments. Pull-to-refresh, reload and scroll-to-load callbacks call the presenter,
 * which answers through the show* methods. Those methods fill CouponAdapter and set the list's end
 * state. The presenter is started from onResume and again on every visibility-hint change, and
 * isActive tells it whether the page is built and on screen.
 */
package com.pelvolin.haohuo.sell.coupon.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.fragment.BaseFragment;
import com.pelvolin.haohuo.basic.manager.IContentLayout;
import com.pelvolin.haohuo.sell.coupon.adapter.CouponAdapter;
import com.pelvolin.haohuo.sell.coupon.bean.CouponBean;
import com.pelvolin.haohuo.sell.coupon.presenter.CouponListContract;
import com.pelvolin.haohuo.sell.coupon.presenter.CouponListPresenter;
import com.pelvolin.haohuo.view.ContentLayout;
import com.pelvolin.haohuo.view.listview.LoadListView;
import com.pelvolin.haohuo.view.listview.PullToRefreshLayout;

import java.util.List;

/**
 * 优惠券列表
 */
public class HHCouconListFragment extends BaseFragment implements CouponListContract.IView,
        PullToRefreshLayout.OnRefreshListener, ContentLayout.OnReloadListener, View.OnClickListener, LoadListView.OnLoadListener {

    private CouponListContract.Presenter mCouponListPresenter;
    //view
    private ContentLayout mContentLayout;
    private LoadListView mListView;
    private PullToRefreshLayout mPullToRefreshLayout;
    private CouponAdapter mAdapter;
    private TextView msgTextView;

    //规则
    private TextView ruleTextView;
    //领券中心
    private LinearLayout counponCenterLayout;

    private boolean viewInited = false;

    /**
     * Argument key for the type. As an instance field, createInstance reads it through the new
     * fragment.
     */
    private final String TYPE_KEY = "type";

    /**
     * Puts the type in the arguments rather than a field, so onCreateView can still read it after
     * the system recreates the fragment.
     */
    public static HHCouconListFragment createInstance(String type) {
        HHCouconListFragment fragment = new HHCouconListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(fragment.TYPE_KEY, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sell_my_coupon_fragament_layout, null);
        // Views are bound first, so mAdapter, mListView and mPullToRefreshLayout exist before the
        // presenter is created with this fragment as its view.
        initView(view);
        String type = getArguments().getString(TYPE_KEY);
        mCouponListPresenter = new CouponListPresenter(this, type);
        // Set only after the views and presenter exist, so isActive reports false while they are
        // being built.
        viewInited = true;
        return view;
    }

    private void initView(View view) {
        mContentLayout = (ContentLayout) view.findViewById(R.id.mContentLayout);
        mListView = (LoadListView) view.findViewById(R.id.jp_list);
        mPullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.mPullToRefreshLayout);
        mContentLayout.setViewLayer(0);
        mPullToRefreshLayout.setCase(true);
        mPullToRefreshLayout.setOnRefreshListener(this);
        mContentLayout.setOnReloadListener(this);
        mListView.setDividerHeight(0);
        // Clears any end state so loading more is allowed from the start; showNoMoreData sets it
        // and resetListViewState clears it again.
        mListView.unEnd();
        mListView.setOnLoadListener(this);

        // The empty view is inflated on its own and handed to mContentLayout; its rule text gets a
        // tag so onClick can tell it apart.
        View emptyView = View.inflate(getActivity(), R.layout.sell_mycoupon_empty, null);
        msgTextView = (TextView) emptyView.findViewById(R.id.tv_main);
        ruleTextView = (TextView) emptyView.findViewById(R.id.useRuleTextView);
        ruleTextView.setTag("useRuleTextView");
        ruleTextView.setOnClickListener(this);

        counponCenterLayout = (LinearLayout) emptyView.findViewById(R.id.counponCenterLayout);
        mContentLayout.setEmptyView(emptyView);
        emptyView.findViewById(R.id.goBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The adapter starts empty and is filled only through the show* methods below.
        mAdapter = new CouponAdapter(getActivity());
        mListView.setAdapter(mAdapter);
    }


    /**
     * Undoes showNoMoreData, so paging can work again after a reload.
     */
    private void resetListViewState() {
        mListView.unEnd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the presenter on every resume, not only on first creation.
        mCouponListPresenter.start();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can change before onCreateView, while the presenter is still null; after that
        // each change starts the presenter again, which can then ask isActive.
        if (mCouponListPresenter != null) {
            mCouponListPresenter.start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCouponListPresenter.destroy();
    }

    @Override
    public void showRefreshData(List<CouponBean> couponBeanList) {
        // The flag is true for a first load or a pull refresh and false when appending a further
        // page, as in showLoadMoreData.
        mAdapter.addData(couponBeanList, true);
    }

    @Override
    public void showLoadMoreData(List<CouponBean> couponBeanList) {
        mAdapter.addData(couponBeanList, false);
    }

    @Override
    public void showPullRefreshData(List<CouponBean> couponBeanList) {
        // Closes the pull header before the new rows are shown.
        mPullToRefreshLayout.onRefreshComplete();
        mAdapter.addData(couponBeanList, true);
    }

    @Override
    public void hidePullRegreshHeader() {
        mPullToRefreshLayout.onRefreshComplete();
    }

    @Override
    public void showNoMoreData() {
        mListView.isEnd();
    }

    @Override
    public boolean isActive() {
        return viewInited && getUserVisibleHint();
    }

    @Override
    public void onPage(int allPage) {
        // Passes the total page count on to the list.
        mListView.onPage(allPage);
    }

    @Override
    public IContentLayout getIContentLayout() {
        return mContentLayout;
    }

    @Override
    public void onRefresh() {
        mCouponListPresenter.pullLoadData();
    }

    @Override
    public void onReload() {
        resetListViewState();
        mCouponListPresenter.reloadData();
    }

    @Override
    public void onLoad() {
        mCouponListPresenter.loadMoreData();
    }


    @Override
    public void onClick(View v) {
        // Views are matched by the tag set in initView; a view without a tag yields null and falls
        // through.
        String tag = (String) v.getTag();
        if (tag != null && tag.equals("useRuleTextView")) {
            //规则说明

        }
    }

    @Override
    public void setPresenter(CouponListContract.Presenter presenter) {
        this.mCouponListPresenter = presenter;
    }


}
