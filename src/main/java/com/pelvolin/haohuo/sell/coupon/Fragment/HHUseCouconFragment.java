/*
 * Lists coupons so the user can pick one to apply, starting with the code passed in as the
 * selection, and sends the choice to a UseCouponContract presenter. onCreateView binds the views,
 * creates the presenter and then the adapter that needs it, preselects the code and starts loading
 * at once. Refresh, reload and load-more gestures call the presenter, which answers through the
 * show* methods and shows or hides the bottom bar with the confirm button. On success the chosen
 * code is posted on the event bus, and the presenter can close the hosting activity through
 * finishUI.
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
import com.pelvolin.haohuo.sell.coupon.adapter.UseCouponAdapter;
import com.pelvolin.haohuo.sell.coupon.bean.CouponBean;
import com.pelvolin.haohuo.sell.coupon.presenter.UseCouponContract;
import com.pelvolin.haohuo.sell.coupon.presenter.UseCouponPresenter;
import com.pelvolin.haohuo.view.ContentLayout;
import com.pelvolin.haohuo.view.listview.LoadListView;
import com.pelvolin.haohuo.view.listview.PullToRefreshLayout;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 使用优惠券列表
 */
public class HHUseCouconFragment extends BaseFragment implements UseCouponContract.IView,
        PullToRefreshLayout.OnRefreshListener, ContentLayout.OnReloadListener, LoadListView.OnLoadListener, View.OnClickListener {

    private UseCouponContract.Presenter mPresenter;
    //view
    private ContentLayout mContentLayout;
    private LoadListView mListView;
    private PullToRefreshLayout mPullToRefreshLayout;
    private UseCouponAdapter mAdapter;
    private TextView msgTextView;

    //规则
    private TextView ruleTextView;
    //领券中心
    private LinearLayout counponCenterLayout;

    /**
     * Bar holding okButton; showCommitBtn and hideCommitBtn show or hide it as a whole.
     */
    private View bottomLayout;

    /**
     * Stores the code under "couponCode", the key onCreateView reads back. The code is null when
     * HHUseCouponActivity's intent carried no such extra.
     */
    public static HHUseCouconFragment createInstance(String couponCode) {
        HHUseCouconFragment fragment = new HHUseCouconFragment();
        Bundle bundle = new Bundle();
        bundle.putString("couponCode", couponCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.use_coupon_fragament_layout, null);
        initView(view);
        // The presenter must exist before the adapter, which is given it.
        mPresenter = new UseCouponPresenter(this, getArguments().getString("couponCode"));
        mAdapter = new UseCouponAdapter(getActivity(), mPresenter);
        // Starts with the passed-in code selected; onClick later reads the selection back with
        // getSelectedCouponCode.
        mAdapter.setSelectedCouponCode(getArguments().getString("couponCode"));
        mListView.setAdapter(mAdapter);

        // Loading starts as soon as the view is created; onResume does not restart it.
        mPresenter.start();
        return view;
    }

    private void initView(View view) {
        mContentLayout = (ContentLayout) view.findViewById(R.id.mContentLayout);
        mListView = (LoadListView) view.findViewById(R.id.jp_list);
        mPullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.mPullToRefreshLayout);
        bottomLayout = view.findViewById(R.id.bottomLayout);
        // okButton is looked up inside the bottom bar and shares this fragment's onClick with the
        // rule text.
        bottomLayout.findViewById(R.id.okButton).setOnClickListener(this);

        mContentLayout.setViewLayer(0);
        mPullToRefreshLayout.setCase(true);
        mPullToRefreshLayout.setOnRefreshListener(this);
        mContentLayout.setOnReloadListener(this);
        mListView.setDividerHeight(0);
        // Clears any end state so loading more is allowed until showNoMoreData is called.
        mListView.unEnd();
        mListView.setOnLoadListener(this);

        // Same empty view as the plain coupon list; the rule text is tagged so onClick can match
        // it by tag.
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
    }


    @Override
    public void showRefreshData(List<CouponBean> couponBeanList) {
        // The flag is true for a first load or refresh and false for an appended page.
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
    public void showCommitBtn() {
        // GONE, used in hideCommitBtn, also frees the bar's space in the layout, unlike INVISIBLE.
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCommitBtn() {
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void finishUI() {
        // Closes the hosting activity, for example HHUseCouponActivity, not just this fragment.
        getActivity().finish();
    }

    //使用优惠券成功
    @Override
    public void confirmUseCouponSucess(String couponCode) {
        // Posts the code with the tag "coupon_use_change"; only subscribers registered for that
        // tag with a matching parameter type receive it.
        EventBus.getDefault().post(couponCode, "coupon_use_change");
    }

    @Override
    public void onPage(int allPage) {
        mListView.onPage(allPage);
    }

    @Override
    public IContentLayout getIContentLayout() {
        return mContentLayout;
    }


    @Override
    public void setPresenter(UseCouponContract.Presenter presenter) {
        this.mPresenter = presenter;
    }


    @Override
    public void onRefresh() {
        mPresenter.pullLoadData();
    }

    @Override
    public void onReload() {
        resetListViewState();
        mPresenter.reloadData();
    }

    @Override
    public void onLoad() {
        mPresenter.loadMoreData();
    }

    private void resetListViewState() {
        // Undoes showNoMoreData, so paging works again after a reload.
        mListView.unEnd();
    }

    @Override
    public void onClick(View v) {
        // okButton is given no tag here, so unless its layout sets one it reaches the id check
        // below.
        String tag = (String) v.getTag();
        if (tag != null && tag.equals("useRuleTextView")) {
            //规则说明

        } else if (v.getId() == R.id.okButton) {
            // Sends whatever code the adapter holds as selected, which starts as the code passed
            // to createInstance.
            mPresenter.confirmUseCoupon(mAdapter.getSelectedCouponCode());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter when the fragment itself is destroyed, not when only its view is
        // torn down.
        mPresenter.destroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
