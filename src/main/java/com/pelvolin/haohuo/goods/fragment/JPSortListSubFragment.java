/*
 * Hosts a category page made of a sub-category tab bar over a pager of JPSortListFragment pages:
 * index 0 lists the parent category and index i+1 lists subsort entry i. Tab clicks and
 * backToTopBtn switch the page, report the chosen classify to JPSortListActivity and scroll the
 * new page to its top. Visibility changes and filter requests go only to the current child page,
 * and scroll direction reported by the children goes on to the tab bar. The pager adapter is
 * created only once the fragment is visible.
 */
package com.pelvolin.haohuo.goods.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.fragment.BaseFragment;
import com.pelvolin.haohuo.goods.JPSortListActivity;
import com.pelvolin.haohuo.goods.bean.JPCategoryBean;
import com.pelvolin.haohuo.goods.listener.OnBackToTopBtnLinstener;
import com.pelvolin.haohuo.goods.view.SubSortView;
import com.pelvolin.haohuo.statist.JPUmeng;
import com.pelvolin.haohuo.view.CustomViewPager;
import com.pelvolin.haohuo.view.listview.RefreshListView;

import java.util.ArrayList;

public class JPSortListSubFragment extends BaseFragment implements RefreshListView.onScrollDirectionListener, OnBackToTopBtnLinstener {

    private SubSortView subSortTab;
    private CustomViewPager mViewPager;
    private String link;
    /**
     * -1 selects the parent category; the pager index is always subTab + 1.
     */
    private int subTab = -1;
    private String classify;
    /**
     * Classify of the parent category, restored when returning to page 0.
     */
    private String oldClassify;
    private int push_noti = 0;
    private Context mContext;
    private JPMainFragmentAdapter fragmentAdapter;
    private ArrayList<Fragment> mFragments;
    private ArrayList<JPCategoryBean> subsort;

    public static final BaseFragment newInstance(ArrayList<JPCategoryBean> subsort, String link, int push_noti, String classify) {
        JPSortListSubFragment mFragment = new JPSortListSubFragment();
        Bundle bundle = new Bundle();
        bundle.putString("link", link);
        bundle.putSerializable("subsort", subsort);
        bundle.putInt("push_noti", push_noti);
        bundle.putString("classify", classify);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.jp_sortlist_sub, container, false);
        mContext = getActivity();
        link = getArguments().getString("link");
        // Must be non-null, since init iterates over it.
        subsort = (ArrayList<JPCategoryBean>) getArguments().getSerializable("subsort");
        push_noti = getArguments().getInt("push_noti");
        classify = getArguments().getString("classify");
        oldClassify = classify;
        init();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter is created the first time the fragment becomes visible, whether that happens
        // before or after init.
        if (isVisibleToUser && fragmentAdapter == null && mViewPager != null) {
            fragmentAdapter = new JPMainFragmentAdapter(getChildFragmentManager());
            mViewPager.setAdapter(fragmentAdapter);
        }
        if (fragmentAdapter != null && fragmentAdapter.getCount() > 0) {
            Fragment curFrag = fragmentAdapter.getItem(subTab + 1);
            // Forwards visibility only to the current page, and only once it is attached to a
            // fragment manager.
            if (curFrag != null&&curFrag.getFragmentManager()!=null) {
                curFrag.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    private void init() {
        subSortTab = (SubSortView) view.findViewById(R.id.jp_sortlist_tab);
        initSubSort();

        mViewPager = (CustomViewPager) view.findViewById(R.id.jp_sortlist_sub_pager);
        mViewPager.setScroll(false);
        mFragments = new ArrayList<Fragment>();

        // The parent page comes first; the loop's local classify shadows the field, so the field
        // keeps the parent category.
        mFragments.add(JPSortListFragment.newInstance(link, push_noti, true, classify));
        for (int i = 0; i < subsort.size(); i++) {
            String classify = subsort.get(i).getItem();
            mFragments.add(JPSortListFragment.newInstance(subsort.get(i).getValue(), push_noti, true, classify));
        }

        // The limit equals the page count, so every child page stays alive once created.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        if (getUserVisibleHint() && fragmentAdapter == null) {
            fragmentAdapter = new JPMainFragmentAdapter(getChildFragmentManager());
            mViewPager.setAdapter(fragmentAdapter);
        }

    }

    private void initSubSort() {
        subSortTab.setSubTitles(getTitleArr(subsort));
        subSortTab.setOnTabClickListener(new SubSortView.OnTabClickListener() {
            @Override
            public void onTabClick(int tab) {
                JPUmeng.onEvent(mContext, "click_category_more");
                subTab = tab;
                // A tab of -1 means the parent category; tab 2 selects subsort entry 2, shown on
                // pager page 3.
                if (tab >= 0) {
                    classify = subsort.get(tab).getItem();
                } else {
                    classify = oldClassify;
                }
                ((JPSortListActivity) getActivity()).updateClassify(classify);
                setViewSelect(tab + 1);
            }
        });
    }

    /**
     * Returns null for a null or empty list, otherwise one title per entry in list order.
     */
    private String[] getTitleArr(ArrayList<JPCategoryBean> subsort) {
        String[] titleArr = null;
        if (subsort == null || subsort.size() == 0) {
        } else {
            int size = subsort.size();
            titleArr = new String[size];
            for (int i = 0; i < size; i++) {
                JPCategoryBean bean = subsort.get(i);
                titleArr[i] = bean.getTitle();
            }
        }
        return titleArr;
    }

    @Override
    public void onDirection(boolean isShow) {
        subSortTab.onDirection(isShow);
    }

    @Override
    public void request(int type) {
        // Applies the filter only to the page currently selected.
        if (fragmentAdapter != null && fragmentAdapter.getCount() != 0) {
            Fragment curFrag = fragmentAdapter.getItem(subTab + 1);
            if (curFrag != null && (curFrag instanceof BaseFragment)) {
                BaseFragment fragment = (BaseFragment) curFrag;
                fragment.request(type);
            }

        }
    }

    @Override
    public void backToTopBtn() {
        // Returns to the parent category on page 0 and restores its classify.
        subTab = -1;
        classify = oldClassify;
        ((JPSortListActivity) getActivity()).updateClassify(classify);
        setViewSelect(0);
    }

    private void setViewSelect(int position) {
        if (mViewPager != null) {
            // Switches page without animation, then calls that page's backToTopBtn so it opens
            // scrolled to the top.
            mViewPager.setCurrentItem(position, false);
        }
        if (fragmentAdapter != null && fragmentAdapter.getCount() != 0) {
            Fragment curFrag = fragmentAdapter.getItem(position);
            if (curFrag != null && (curFrag instanceof OnBackToTopBtnLinstener)) {
                OnBackToTopBtnLinstener mOnBackToTopBtnLinstener = (OnBackToTopBtnLinstener) curFrag;
                mOnBackToTopBtnLinstener.backToTopBtn();
            }
        }
    }

    /**
     * Serves the prebuilt mFragments list, so getItem returns the same instances each time and
     * never creates new ones.
     */
    class JPMainFragmentAdapter extends FragmentStatePagerAdapter {


        public JPMainFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return mFragments.get(i);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
