/*
 * Shows a tab strip bound to a ViewPager. `setTitles` builds one equal-width tab per title. A tap
 * reports the index to `OnVPICommonListener` and moves the pager unless that tab is already
 * current. When the pager selects a page, `onPageSelected` records the position, notifies both
 * listeners and redraws the highlight. The strip registers itself as the pager's page listener and
 * forwards every page event to the separately set `onPageChangeListener`.
 */
package com.pelvolin.haohuo.sell.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;

public class SimplePagerIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;
    private LinearLayout tabGroup;
    private RelativeLayout tabItems[];
    private String tabTitles[];
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private OnVPICommonListener mOnVPICommonListener;
    private int currTabPosition;

    public SimplePagerIndicator(Context context) {
        super(context);
        init();
    }

    public SimplePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimplePagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the inflated tab group to the full scroll width, so the weighted
        // tabs share all of it.
        setFillViewport(true);
        // Inflated straight into this HorizontalScrollView, which becomes its single child.
        View viewRoot = LayoutInflater.from(getContext()).inflate(R.layout.simple_tabpagergroup_indicator, this);
        tabGroup = (LinearLayout) viewRoot.findViewById(R.id.jp_main_tab);
    }

    /**
     * 设置标题
     * @param titles
     */
    public void setTitles(String[] titles) {
        // Null or empty titles are ignored, and any existing tabs are kept.
        if (titles == null || titles.length == 0) return;
        this.tabTitles = titles;

        initTabs();
    }

    private int getTitleLength() {
        return tabTitles == null ? 0 : tabTitles.length;
    }

    /**
     * 设置 ViewPager
     * @param viewPager
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (this.viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
    }

    private void initTabs() {
        // Tabs are rebuilt from scratch on each `setTitles` call.
        tabGroup.removeAllViews();

        tabItems = new RelativeLayout[getTitleLength()];
        for (int i = 0; i < getTitleLength(); i++) {
            tabItems[i] = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.simple_tabpager_indicator_layout, null);
            // The tag stores the tab's index, which `onClick` reads back.
            tabItems[i].setTag(i);
            tabItems[i].setOnClickListener(this);
            final TextView tabTextView = (TextView) tabItems[i].findViewById(R.id.tab_item_name);
            tabTextView.setText(tabTitles[i]);
            setTabSpacing(i);
            tabGroup.addView(tabItems[i]);
        }
    }

    /**
     * Requires `setTitles` to have run, since it indexes `tabItems`. The tab at `postion` gets a
     * selected name and a visible divider, and all the others are cleared. An out-of-range
     * position clears every tab.
     */
    public void setItemSelect(int postion){
        for (int i = 0; i < getTitleLength(); i++) {
            View name = tabItems[i].findViewById(R.id.tab_item_name);
            View div = tabItems[i].findViewById(R.id.tab_item_sel_div);
            if (i == postion){
                name.setSelected(true);
                div.setVisibility(VISIBLE);
            }else{
                name.setSelected(false);
                div.setVisibility(GONE);
            }
        }
    }

    private void setTabSpacing(int i){

        // Width 0 with weight 1 splits the space evenly. For example, 4 tabs in 360px get 90px
        // each.
        LinearLayout.LayoutParams tabParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);

        tabParam.width = 0;

        tabParam.weight = 1.0f;
        tabItems[i].setLayoutParams(tabParam);
    }

    @Override
    public void onClick(View v) {
        // The index comes from the tag set in `initTabs`. The click callback runs before the
        // statistics callback.
        int i = (Integer) v.getTag();
        setTabClick(i);
        if (mOnVPICommonListener != null) {
            mOnVPICommonListener.doStatisticalWhenClickTab(i);
        }
    }

    private void setTabClick(int position) {
        // `currTabPosition` changes only in `onPageSelected` and starts at 0. Tapping the current
        // tab passes true to the listener and leaves the pager alone.
        boolean isCur = position == currTabPosition;
        if (mOnVPICommonListener != null) {
            mOnVPICommonListener.clickTab(position, isCur);
        }
        if (!isCur && viewPager != null) {
            viewPager.setCurrentItem(position);
        }
    }

    public void setOnVPICommonListener(OnVPICommonListener listener) {
        mOnVPICommonListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The position is stored before the callbacks, so any later tab click is compared against
        // the page now shown.
        currTabPosition = position;
        if (mOnVPICommonListener != null)
            mOnVPICommonListener.refreshTabPosition(position);
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }

        // The highlight is redrawn last, after both listeners have run.
        setItemSelect(position);
    }

    /**
     * `refreshTabPosition` reports pager selections, `clickTab` reports taps together with whether
     * the tab was already current, and `doStatisticalWhenClickTab` follows each tap.
     */
    public interface OnVPICommonListener {

        public void refreshTabPosition(int index);

        public void clickTab(int index, boolean currTabSelected);

        public void doStatisticalWhenClickTab(int index);
    }
}
