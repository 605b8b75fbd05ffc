/*
 * Fragment showing category entries in a sticky-header grid, driven by the CategoriesPresenter it
 * creates in onCreateView. The presenter is started on every resume and on every visibility-hint
 * change once it exists. showCategories, the view-side callback of CategoriesContract, switches
 * the ContentLayout to layer 1 and hands the list to the adapter. isActive lets callers check that
 * the view exists and the fragment is visible. A reload request returns the layout to layer 0 and
 * asks the presenter to reload the categories.
 */
package com.pelvolin.haohuo.goods.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.fragment.BaseFragment;
import com.pelvolin.haohuo.basic.fragment.TitleBar;
import com.pelvolin.haohuo.basic.manager.IContentLayout;
import com.pelvolin.haohuo.goods.adapter.CategoriesAdapter;
import com.pelvolin.haohuo.goods.bean.SubCategorie;
import com.pelvolin.haohuo.goods.persenter.CategoriesContract;
import com.pelvolin.haohuo.goods.persenter.CategoriesPresenter;
import com.pelvolin.haohuo.view.ContentLayout;
import com.pelvolin.haohuo.view.stickygridView.StickyGridHeadersGridView;

import java.util.List;

/**
 * 分类 fragment
 */
public class HHCategoriesFragment extends BaseFragment implements CategoriesContract.IView, ContentLayout.OnReloadListener {

    private CategoriesContract.Presenter presenter;

    private ContentLayout contentLayout;
    private StickyGridHeadersGridView gridView;
    private CategoriesAdapter adapter;

    /**
     * Set true at the end of onCreateView and never cleared here; isActive relies on it to report
     * false before the view exists.
     */
    private boolean viewInited;

    public static HHCategoriesFragment createInstance() {
        HHCategoriesFragment fragment = new HHCategoriesFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.categories_layout, null);

        initTitleBar();

        initView(view);
        presenter = new CategoriesPresenter(this);

        viewInited = true;
        return view;
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) getChildFragmentManager().findFragmentById(R.id.title);
        // On API 19 and above with a BaseActivity host, the title bar is padded down by the status
        // bar height so its content sits below the status bar. The null checks skip only this
        // padding when a piece is missing.
        if (Build.VERSION.SDK_INT >= 19 && getActivity() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            if (titleBar != null && titleBar.mainLayout != null && baseActivity.mTintManager != null) {
                titleBar.mainLayout.setPadding(0, baseActivity.mTintManager.getConfig().getStatusBarHeight(), 0, 0);
            }
        }
        titleBar.setBackBtn(false);
        titleBar.showCenterHeaderText(R.string.hh_cate_title);
    }

    private void initView(View view) {
        contentLayout = (ContentLayout) view.findViewById(R.id.contentLayout);
        gridView = (StickyGridHeadersGridView) view.findViewById(R.id.gridView);

        // Layer 0 is shown until data arrives; showCategories moves to layer 1 and onReload goes
        // back to 0.
        contentLayout.setViewLayer(0);

        adapter = new CategoriesAdapter(getActivity());
        // Headers scroll away with the grid instead of pinning at the top.
        gridView.setAreHeadersSticky(false);
        gridView.setAdapter(adapter);

        contentLayout.setOnReloadListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the fragment starts the presenter again.
        presenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before onCreateView, while presenter is still null, so
        // start is skipped then.
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public boolean isActive() {
        return viewInited && getUserVisibleHint();
    }

    @Override
    public void showCategories(List<SubCategorie> cates) {
        contentLayout.setViewLayer(1);
        adapter.addData(cates, true);
    }

    @Override
    public IContentLayout getIContentLayout() {
        return contentLayout;
    }

    @Override
    public void setPresenter(CategoriesContract.Presenter presenter) {
        // Starts the presenter passed in but does not store it; the field keeps the one built in
        // onCreateView.
        if (presenter != null) {
            presenter.start();
        }
    }

    @Override
    public void onReload() {
        contentLayout.setViewLayer(0);
        presenter.reloadCategories();
    }
}
