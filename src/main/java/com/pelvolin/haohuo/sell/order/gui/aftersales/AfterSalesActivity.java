/*
 * Hosts the refund and after-sales list as a ViewPager with a tab indicator. TAB_CONTENT is turned
 * into tabList, which supplies the indicator titles. The pager adapter builds its own fragment
 * list, which here holds one fragment from AfterSalesPresenter.newInstance(1). Because there is a
 * single tab, the indicator is configured but hidden. When the screen is opened with a positive
 * push_noti extra, swipe-back is disabled and pressing back also starts the main activity.
 */
package com.pelvolin.haohuo.sell.order.gui.aftersales;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import cn.jiajixin.nuwa.Hack;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.fragment.TitleBar;
import com.pelvolin.haohuo.goods.listener.OnBackToTopBtnLinstener;
import com.pelvolin.haohuo.sell.order.manager.AfterSalesPresenter;
import com.pelvolin.haohuo.utils.ControllerUtil;
import com.pelvolin.haohuo.view.CustomViewPager;
import com.pelvolin.haohuo.view.ViewPagerIndicator;
import com.pelvolin.lib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AfterSalesActivity extends BaseActivity implements TitleBar.TitleItemClickLinstener, ViewPagerIndicator.OnVPICommonListener{
    private ViewPagerIndicator mViewPagerIndicator;
    private PagerAdapter fragmentAdapter;
    private ArrayList<Fragment> mFragments;
    private CustomViewPager mViewPager;
    /**
     * Each entry becomes one tabList map and one title. The number of pages comes from the
     * adapter, not from this array.
     */
    private String[] TAB_CONTENT = {"进行中售后"};

    private List<Map<String, String>> tabList;
    private int currentTab;
    /**
     * Read from the intent in init and 0 when the extra is absent; any value above 0 is treated as
     * a launch from a notification.
     */
    private int push_noti;
    private String page_name = "";

    public AfterSalesActivity() {
        Class<Hack> c = Hack.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sell_coupon);
        init();
        // push_noti is assigned inside init, so this check must come after init().
        if (push_noti > 0) {
            setSwipeBackEnable(false);
        }
    }

    private void init() {
        push_noti = getIntent().getIntExtra("push_noti", 0);
        getTitleBar().showCenterText("退款/售后");
        mViewPager= (CustomViewPager) findViewById(R.id.pager);
        mViewPagerIndicator= (ViewPagerIndicator) findViewById(R.id.jp_horizontal_scrollview);
        // setTabAndPager replaces this limit with the tab count straight afterwards.
        mViewPager.setOffscreenPageLimit(2);
        setTabAndPager();
        // The indicator is hidden after setParams, so it stays configured but is not shown for the
        // single tab.
        mViewPagerIndicator.setVisibility(View.GONE);
    }

    @Override
    public void disposeTitleBarBtn(int btnType) {
        if(btnType == R.id.jp_title_back){
            onBackPressed();
        }
    }

    private void setTabAndPager() {
        // tabList is built only once, and later calls reuse the existing list.
        if(Utils.isEmpty(tabList)) {
            initTabList();
        }
        int marginSize= Utils.dip2px(this,35);
        int marginSize2 = Utils.dip2px(this, 8);
        mViewPagerIndicator.setParams(marginSize, marginSize2, getTabContent(), mViewPager, true, true, this, null);
        fragmentAdapter = new JPCouponFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(fragmentAdapter);
        // One offscreen page is kept per tab, which is 1 here.
        mViewPager.setOffscreenPageLimit(tabList.size());

        // currentTab is 0 on first creation, so the first page opens.
        mViewPager.setCurrentItem(currentTab);
    }

    private String[] getTabContent() {
        int size = tabList.size();
        String[] TabContentArr = new String[size];
        for (int i = 0; i < size; i++) {
            // Titles are read from each map's "title" key, in TAB_CONTENT order.
            TabContentArr[i] = tabList.get(i).get("title");
        }
        return TabContentArr;
    }

    class JPCouponFragmentAdapter extends FragmentPagerAdapter {

        public JPCouponFragmentAdapter(FragmentManager fm) {
            super(fm);
            // The constructor fills the activity's mFragments field. clickTab reads that field, so
            // it depends on the adapter having been created in setTabAndPager.
            mFragments= new ArrayList<Fragment>();
            mFragments.add(AfterSalesPresenter.newInstance(1));
            Class<Hack> c = Hack.class;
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

    private void initTabList() {
        tabList = new ArrayList<Map<String, String>>();
        for (int i = 0; i < TAB_CONTENT.length; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("title", TAB_CONTENT[i]);
            // The "link" key stores the tab index as a string, for example "0" for the first tab.
            map.put("link", String.valueOf(i));
            tabList.add(map);
        }
    }

    @Override
    public void onBackPressed() {
        // For a push launch, the main activity is started and this one finished after the normal
        // back handling, so back lands on the main screen.
        super.onBackPressed();

        if (push_noti > 0) {
            ControllerUtil.startMainActivity();
            finish();
        }
    }

    @Override
    public void doStatisticalWhenClickTab(int tabId) {

    }

    public void setCanSliding(int position) {
        // Swipe-back is allowed only on the first page, so the swipe gesture does not compete with
        // paging on later pages.
        if (position == 0) {
            setSwipeBackEnable(true);
        } else {
            setSwipeBackEnable(false);
        }
    }

    @Override
    public void clickTab(int index, boolean isCurrentTab) {
        // Tapping the tab that is already selected asks its fragment to scroll to the top, but
        // only if it implements OnBackToTopBtnLinstener.
        if(isCurrentTab){
            Fragment curFrag = mFragments.get(index);
            if(curFrag != null && curFrag instanceof OnBackToTopBtnLinstener){
                ((OnBackToTopBtnLinstener) curFrag).backToTopBtn();
            }
        }
    }

    @Override
    public void refreshTabPosition(int position) {
        // The stored position is what setTabAndPager restores through setCurrentItem, and the
        // swipe-back setting is updated to match it.
        currentTab = position;
        setCanSliding(position);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
