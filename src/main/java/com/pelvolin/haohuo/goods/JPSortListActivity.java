/*
 * Shows a category listing screen. It reads title, link and item from the launching Intent, asks
 * ZheKouManager for that link's data, and builds one ViewPager page per returned category, or a
 * single page when none come back. The response callback decides tab mode through notab, stores
 * the response and the first classify, and may turn on a filter entry in the title bar;
 * setTabAndPager then builds the pages, with the indicator reporting back to this activity. Tab
 * changes go through refreshTabPosition and filter picks through setFilterPosition. onCreate must
 * run setContent before the title is shown, and init before initCallBack, because the callback is
 * built around contentLayout.
 */
package com.pelvolin.haohuo.goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.basic.JPQuickEnryActivity;
import com.pelvolin.haohuo.basic.fragment.BaseFragment;
import com.pelvolin.haohuo.basic.fragment.TitleBar;
import com.pelvolin.haohuo.basic.manager.ContentCallBack;
import com.pelvolin.haohuo.goods.bean.JPCategoryBean;
import com.pelvolin.haohuo.goods.bean.JPCategoryFilter;
import com.pelvolin.haohuo.goods.bean.JPCategoryFilterItem;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.fragment.JPSortListFragment;
import com.pelvolin.haohuo.goods.fragment.JPSortListSubFragment;
import com.pelvolin.haohuo.goods.listener.OnBackToTopBtnLinstener;
import com.pelvolin.haohuo.goods.manager.EntryViewRedCountManager;
import com.pelvolin.haohuo.goods.manager.ZheKouManager;
import com.pelvolin.haohuo.goods.view.SortFilterMenu;
import com.pelvolin.haohuo.statist.JPUmeng;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.view.ContentLayout;
import com.pelvolin.haohuo.view.ViewPagerIndicator;
import com.pelvolin.lib.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class JPSortListActivity extends JPQuickEnryActivity implements TitleBar.TitleItemClickLinstener,
        ViewPagerIndicator.OnVPICommonListener {

    private ViewPagerIndicator mViewPagerIndicator;
    private ViewPager mViewPager;
    /**
     * Pages in tab order, rebuilt by each setTabAndPager call and served by JPMainFragmentAdapter,
     * so page i belongs to tabList entry i when tabs are shown.
     */
    private ArrayList<Fragment> mFragments;
    /**
     * setContent seeds this with one entry when the Intent has a type, and a successful response
     * with categories replaces it; refreshTabPosition and getTabContent index into it.
     */
    private List<JPCategoryBean> tabList;
    private MapBean mResponse;

    /**
     * classify follows the selected tab (refreshTabPosition, updateClassify), while oldClassify
     * keeps the value set when the response arrived and is what getClassify returns.
     */
    public String classify;
    private String oldClassify;
    private String link;
    private String title;
    private String item;
    // 是否点击了push通知进来
    private int push_noti = 0;

    private ContentLayout contentLayout;
    private ContentCallBack callBack;
    /**
     * Kept so getData can refuse to start a second request while one runs, and so onDestroy can
     * cancel it.
     */
    private AsyncTask<Void, Void, MapBean> task;
    private JPMainFragmentAdapter fragmentAdapter;

    private JPCategoryFilter filter;
    private Context mContext;

    /**
     * Selected page index; starts at 0 and is reapplied to the pager each time setTabAndPager
     * rebuilds it.
     */
    private int currentTab;
    public int position = 0;
    /**
     * True when the response had no categories, so setTabAndPager builds one page from the
     * Intent's link and item.
     */
    private boolean notab;
    /**
     * Value of the chosen filter item, -1 until setFilterPosition runs; read through getFilperson.
     */
    private int fitperson = -1;
    private int filterPosition;

    /**
     * param travels as the "content" extra, which setContent reads as item because this Intent
     * carries no "type" extra.
     */
    public static void startSortListAct(Activity activity, String title, String link, String param) {
        Intent intent = new Intent(activity, JPSortListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("link", link);
        intent.putExtra("content", param);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tinting applies only from KitKat up and only when the base class has created
        // mTintManager.
        if (mTintManager != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            mTintManager.setStatusBarTintColor(getResources().getColor(R.color.common_app));
        }
        mContext = this;
        currentTab = 0;
        setContent(getIntent());
        getTitleBar().showCenterText(title);
        EntryViewRedCountManager.getInstance().register(this);
        init();
        initCallBack();
        getData();
    }

    @Override
    public int getConentViewLayoutId() {
        return R.layout.jp_sortlist;
    }

    /**
     * With a non-empty "type", "19" takes item from the "item" extra and any other type takes it
     * from "content"; both cases seed a one-entry tabList with link as value and title as title.
     * Without a type, tabList stays unset until a response arrives. push_noti falls back to 0 when
     * the extra is absent.
     */
    private void setContent(Intent in) {
        push_noti = in.getIntExtra("push_noti", 0);
        String type = in.getStringExtra("type");
        if (!TextUtils.isEmpty(type)) {
            if ("19".equals(type)) {
                item = in.getStringExtra("item");
                link = in.getStringExtra("link");
                title = in.getStringExtra("title");
            } else {
                item = in.getStringExtra("content");
                link = in.getStringExtra("link");
                title = in.getStringExtra("title");
            }
            JPCategoryBean map = new JPCategoryBean();
            map.setValue(link);
            map.setTitle(title);
            tabList = new ArrayList<>();
            tabList.add(map);
        } else {
            item = in.getStringExtra("content");
            link = in.getStringExtra("link");
            title = in.getStringExtra("title");
        }
    }

    private void init() {
        contentLayout = (ContentLayout) findViewById(R.id.content_layout);
        // Reload re-runs getData, which reuses the same callBack.
        contentLayout.setOnReloadListener(new ContentLayout.OnReloadListener() {
            @Override
            public void onReload() {
                getData();
            }
        });
        mViewPagerIndicator = (ViewPagerIndicator) findViewById(R.id.jp_horizontal_scrollview);
        mViewPager = (ViewPager) findViewById(R.id.jp_sort_pager);
    }

    private void initCallBack() {
        callBack = new ContentCallBack(contentLayout) {
            @Override
            public void handleResponse(String code, MapBean response) {
                // The code is checked only when handleHttpCode has not already dealt with the
                // response: "1000" is success, "2002" is no goods, and any other code shows the
                // error state.
                if (!handleHttpCode()) {
                    if ("1000".equals(code)) {
                        // Leaves layer 0, which getData sets before every request.
                        contentLayout.setViewLayer(1);

                        JPCategoryFilter filter = (JPCategoryFilter) response.get("filter");
                        List<JPCategoryBean> categorys = (List<JPCategoryBean>) response
                                .get("categorys");
                        // The filter entry appears only for a filter with at least one item;
                        // otherwise this.filter keeps any earlier value.
                        if (filter != null && !Utils.isEmpty(filter.getFilterItem())) {
                            setFilterMenu(filter);
                        }

                        if (!Utils.isEmpty(categorys)) {
                            notab = false;
                            tabList = categorys;
                            mResponse = response;
                            // With categories, both classify values start at the first category's
                            // item.
                            oldClassify = classify = categorys.get(0).getItem();
                        } else {
                            notab = true;
                            mResponse = response;
                            // Without categories, classify comes from the Intent's item.
                            classify = item;
                            oldClassify = classify;
                        }
                        setTabAndPager();
                    } else if ("2002".equals(code)) {// 如果没有商品返回2002，处理底部提示空的显示
                        handleEmpty();
                    } else {
                        handleError();
                    }
                }
            }
        };
    }

    /**
     * 获取数据
     */
    private void getData() {
        // A new request starts only when none exists or the last one has finished, so a reload
        // tapped during loading does nothing.
        if (task == null || AsyncTask.Status.FINISHED.equals(task.getStatus())) {
            contentLayout.setViewLayer(0);
            task = ZheKouManager.requestData(
                    link, 1, 0, callBack);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * disposeTitleBarBtn handles taps on this right-hand text by opening SortFilterMenu over the
     * filter stored here.
     */
    public void setFilterMenu(JPCategoryFilter filter) {
        getTitleBar().setRightText(getString(R.string.filter), null, getResources().getColor(R.color.common_grey_4a));
        this.filter = filter;
    }

    /**
     * position indexes filter's items. It is stored so the menu reopens on the same choice, that
     * item's value becomes fitperson, and the current page, if it is a BaseFragment, is asked to
     * reload with it. This needs setFilterMenu to have run and the adapter to exist.
     */
    public void setFilterPosition(int position) {
        this.filterPosition = position;
        this.fitperson = ((JPCategoryFilterItem) filter.getFilterItem().get(filterPosition)).getValue();
        Fragment curFrag = fragmentAdapter.getItem(currentTab);
        if(curFrag!=null && curFrag instanceof BaseFragment) {
            BaseFragment fragment = (BaseFragment) curFrag;
            fragment.request(fitperson);
        }
    }

    public int getFilperson() {
        return this.fitperson;
    }

    /**
     * Builds a fresh page list from tabList, or a single page when notab is set, installs a new
     * adapter, restores currentTab and keeps all pages alive.
     */
    public void setTabAndPager() {
        mFragments = new ArrayList<>();
        if (!notab) {
            // 35dp tab width and 8dp cursor padding, converted to pixels for this screen.
            int itemWidth = (int) Utils.dip2px(mContext, 35);
            int cursorPaddingWidth = (int) Utils.dip2px(mContext, 8);
            mViewPagerIndicator.setParams(itemWidth, cursorPaddingWidth, getTabContent(), mViewPager, true, true, this, null);
            for (int i = 0; i < tabList.size(); i++) {
                JPLog.i("", "sorttab1 value=" + tabList.get(i).getValue() + " title=" + tabList.get(i).getTitle() + " size=" + tabList.get(i).getSubCategory());
                String classify = tabList.get(i).getItem();
                String link = tabList.get(i).getValue();
                // A category with sub-categories gets a JPSortListSubFragment that receives them,
                // otherwise a plain JPSortListFragment; both get the tab's link, item and
                // push_noti.
                if (!Utils.isEmpty(tabList.get(i).getSubCategory())) {
                    mFragments.add(JPSortListSubFragment.newInstance(tabList.get(i).getSubCategory(), link, push_noti, classify));
                } else {
                    mFragments.add(JPSortListFragment.newInstance(link, push_noti, classify));
                }
            }
        } else {
            mFragments.add(JPSortListFragment.newInstance(link, push_noti, classify));
        }
        fragmentAdapter = new JPMainFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.setCurrentItem(currentTab);
        // With the limit equal to the page count, pages stay created, and keep their state, as the
        // user swipes between tabs.
        mViewPager.setOffscreenPageLimit(mFragments.size());
    }

    /**
     * Titles follow tabList order, so indicator label i names page i.
     */
    private String[] getTabContent() {
        int size = tabList.size();
        String[] TabContentArr = new String[size];
        for (int i = 0; i < size; i++) {
            TabContentArr[i] = tabList.get(i).getTitle();
        }
        return TabContentArr;
    }

    /**
     * Serves pages straight from mFragments, which is why setTabAndPager makes a new adapter
     * whenever it replaces that list.
     */
    class JPMainFragmentAdapter extends FragmentPagerAdapter {
        public JPMainFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    public String getClassify() {
        return oldClassify;
    }

    public MapBean getResponse() {
        return mResponse;
    }

    public String getLink() {
        return link;
    }

    /**
     * Only the right title text shown by setFilterMenu is handled: a Umeng event is logged and
     * SortFilterMenu opens at the last filterPosition, anchored on sort_main_ly.
     */
    @Override
    public void disposeTitleBarBtn(int rid) {
        switch (rid) {
            case R.id.jp_title_right_text:
                JPUmeng.onEvent(this,"click_category_screen");
                SortFilterMenu menu = new SortFilterMenu(this, filterPosition, filter);
                menu.setMainLy(findViewById(R.id.sort_main_ly));
                break;
            default:
                break;
        }

    }

    /**
     * 处理返回事件
     *
     * @method onBackPressed
     */
    public void onBackPressed() {
        // After normal back handling, an entry from a push notification (push_noti > 0) also opens
        // the main activity.
        super.onBackPressed();
        if (push_noti > 0) {
            JPMainActivity.startMainAct(this);
        }
    }

    /**
     * Changes only classify; getClassify still returns oldClassify.
     */
    public void updateClassify(String c) {
        classify = c;
    }

    /**
     * vp滑动到第一页时 父类方法才可滑动退出
     *
     * @param position
     */
    public void setCanSliding(int position) {
        // An entry from a push notification turns swipe-back off on every page.
        if (push_noti > 0) {
            this.setSwipeBackEnable(false);
        } else {
            if (position == 0) {
                this.setSwipeBackEnable(true);
            } else {
                this.setSwipeBackEnable(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EntryViewRedCountManager.getInstance().unRegister(this);
        // Cancels any request still running so it does not outlive the activity.
        if (task != null) {
            task.cancel(true);
        }
    }

    @Override
    public void refreshTabPosition(int position) {
        // The indicator calls this on a page change: the tab is recorded, its item becomes
        // classify, and swipe-back is updated for the new position.
        currentTab = position;
        classify = tabList.get(position).getItem();
        setCanSliding(position);
        JPLog.i("vpi", "sort classify:" + classify);
    }

    @Override
    public void doStatisticalWhenClickTab(int position) {
        JPUmeng.onEvent(this, "click_category_more");
    }

    @Override
    public void clickTab(int position, boolean isCurrTab) {
        // Only a tap on the tab already shown does anything here: that page, if it implements
        // OnBackToTopBtnLinstener, gets backToTopBtn.
        if(isCurrTab) {
            Fragment curFrag = fragmentAdapter.getItem(position);
            if(curFrag!=null && curFrag instanceof OnBackToTopBtnLinstener){
                ((OnBackToTopBtnLinstener) curFrag).backToTopBtn();
            }
        }
    }

}
