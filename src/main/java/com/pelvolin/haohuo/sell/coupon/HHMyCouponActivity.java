/*
 * Hosts three coupon list tabs in a ViewPager with a TabLayout, and opens the redeem-code screen
 * from the title bar. initTab builds one HHCouconListFragment per tab and binds them with the
 * titles through CouponPagerAdapter. It then selects the tab index passed in the intent. fragments
 * and tabtitles must keep the same length and order, since the adapter pairs them by position.
 */
package com.pelvolin.haohuo.sell.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.fragment.TitleBar;
import com.pelvolin.haohuo.sell.coupon.Fragment.HHCouconListFragment;
import com.pelvolin.haohuo.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的优惠券
 */
public class HHMyCouponActivity extends BaseActivity implements ViewPagerIndicator.OnVPICommonListener, TitleBar.TitleItemClickLinstener {

    private ViewPager viewPager;
    private TabLayout pagerIndicator;

    /**
     * Titles by tab position; tabtitles[i] labels fragments.get(i).
     */
    private String[] tabtitles = new String[]{"未使用", "已过期", "已使用"};
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Opens on the first tab.
     */
    public static void startMyCouponAct(Activity activity) {
        startMyCouponAct(activity, 0);
    }

    /**
     * selectedTabIndex travels in the "index" extra; initTab reads it and uses 0 when it is
     * absent.
     */
    public static void startMyCouponAct(Activity activity, int selectedTabIndex) {
        Intent intent = new Intent(activity, HHMyCouponActivity.class);
        intent.putExtra("index", selectedTabIndex);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_coupon_layout);
        setSwipeBackEnable(false);
        initView();
        initTab();
    }

    private void initView() {
        getTitleBar().showCenterText(R.string.hh_mycoupon_title);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerIndicator = (TabLayout) findViewById(R.id.viewpagerIndicator);
    }


    private void initTab() {
        // Type strings go in the order "0", "2", "1", so the tab at index 1 shows type "2" and the
        // tab at index 2 shows type "1".
        fragments.add(HHCouconListFragment.createInstance("0"));
        fragments.add(HHCouconListFragment.createInstance("2"));
        fragments.add(HHCouconListFragment.createInstance("1"));
        viewPager.setAdapter(new CouponPagerAdapter(getSupportFragmentManager(), fragments, tabtitles));
        // Called after setAdapter, so the tabs take their titles from getPageTitle.
        pagerIndicator.setupWithViewPager(viewPager);
        int index = getIntent().getIntExtra("index", 0);
        // false jumps to the tab without the scroll animation.
        viewPager.setCurrentItem(index, false);
    }

    @Override
    public void refreshTabPosition(int position) {

    }

    @Override
    public void doStatisticalWhenClickTab(int position) {

    }

    @Override
    public void clickTab(int position, boolean isCurrTab) {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void disposeTitleBarBtn(int id) {
        // The right-hand title text opens the redeem screen with select false.
        if (R.id.jp_title_right_text == id) {
            HHActivationCouponActivity.startHHActivationCouponAct(this, false);
        }
    }


    /**
     * Serves pages from the prepared list instead of creating them in getItem, so each position
     * always returns the same fragment instance.
     */
    private static class CouponPagerAdapter extends FragmentStatePagerAdapter {
        private List<String> titles;
        private List<Fragment> mFragments;

        public CouponPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] nameTitle) {
            super(fm);
            mFragments = fragments;
            titles = Arrays.asList(nameTitle);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }


        /**
         * With no call to super, the adapter does not remove pages that leave the offscreen range,
         * so each fragment stays added once created.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
