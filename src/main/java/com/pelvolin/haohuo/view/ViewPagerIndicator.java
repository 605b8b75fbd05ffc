/*
 * Horizontally scrolling tab strip driven by a ViewPager. setParams inflates one tab per label,
 * measures each label, computes the gap between tabs, sizes the cursor, selects the start tab and
 * takes the pager's page-change listener slot. Tab clicks move the pager, and each page selection
 * recolours the labels, notifies the listeners and animates the cursor under the chosen tab while
 * scrolling the strip. Each tab's width is its measured content in tabWidths plus reserved space
 * in rightDotWidths. Red dots, corner icons and image tabs change those arrays and call relayout,
 * which recomputes the gaps and reruns the cursor animation.
 */
package com.pelvolin.haohuo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.lib.utils.DeviceInfoUtil;
import com.pelvolin.lib.utils.Utils;

public class ViewPagerIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private String[] tabTexts;
    private String[] iconUrls;
    private String[] imgUrls;
    /**
     * currTabPos starts at 0 unless the long setParams overload sets it; showIconPos stays -1
     * until hasIcon finds a tab whose icon may be shown.
     */
    private int currTabPos, showIconPos = -1;
    private int tabLength;
    private ViewPager mViewPager;

    private LinearLayout tabLy;
    private RelativeLayout[] tabs;
    /**
     * tabWidths holds the measured label width, or the bitmap width after an image replaces the
     * tab; rightDotWidths holds extra pixels kept right of the content: 10dp for a red dot and
     * 20dp for an icon.
     */
    private int[] tabWidths, rightDotWidths;
    /**
     * baseCursorWidth is the cursor's laid-out width; later tabs are reached by scaling it, and
     * baseCursorOffset is half of it, used to turn a tab centre into a cursor left edge.
     */
    private int dividerWidth, screenWidth, baseCursorWidth, cursorPadding, baseCursorOffset;
    private ImageView cursor;
    /**
     * Where the previous cursor animation ended; each new animation starts from these, so moves
     * chain smoothly.
     */
    private float fromTransX, fromScaleX = 1;

    private Context mContext;


    private OnVPICommonListener mOnVPICommonListener;
    private OnRedHotListener mOnRedHotListener;
    private android.support.v4.view.ViewPager.OnPageChangeListener onPageChangeListener;
    private boolean autoArrange, isSeeHaftWhenMore, toShowIcon;
    private boolean arraByResolution;
    /**
     * Number of tabs fitted on screen by setTabSap, with the last one half shown; reset to 0 at
     * the start of each measureDividerWidth pass.
     */
    private int showCount;
    private boolean mCanClickTab = true;
    private int imageview_icon;
    /**
     * Set only by the overload with the trailing int, and never reset by the other overloads; 1
     * selects equal-width slots and the screen-based cursor.
     */
    private int flag;

    public ViewPagerIndicator(Context context) {
        super(context);
        init();
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The strip stays GONE until a setParams call receives at least one label.
     */
    private void init() {
        mContext = getContext();
        screenWidth = DeviceInfoUtil.getWidth(mContext);

        setBackgroundColor(getResources().getColor(R.color.white));
        setHorizontalScrollBarEnabled(false);
        setVisibility(GONE);

        View v = View.inflate(mContext, R.layout.viewpager_indicator, null);
        tabLy = (LinearLayout) v.findViewById(R.id.jp_main_tab);
        cursor = (ImageView) v.findViewById(R.id.jp_main_cursor);
        addView(v);
    }

    /**
     * The order matters: initTabs fills tabWidths, which setDivider needs, and initCursor reads
     * tabWidths[currTabPos]. pageSelected then animates using both. A null or empty label array
     * returns early and changes nothing.
     */
    public void setParams(int dividerWidth, int cursorPadding, String[] tabTexts, ViewPager viewPager,
                          boolean autoArrange, boolean isSeeHaftWhenMore, OnVPICommonListener onVPICommonListener,
                          OnRedHotListener onRedHotListener) {
        if (tabTexts == null || tabTexts.length < 1) {
            return;
        }

        this.dividerWidth = dividerWidth;
        this.cursorPadding = cursorPadding;
        this.tabTexts = tabTexts;
        mViewPager = viewPager;
        this.autoArrange = autoArrange;
        this.isSeeHaftWhenMore = isSeeHaftWhenMore;
        mOnVPICommonListener = onVPICommonListener;
        mOnRedHotListener = onRedHotListener;

        setVisibility(VISIBLE);

        tabLength = tabTexts.length;
        tabWidths = new int[tabLength];
        rightDotWidths = new int[tabLength];

        initTabs();
        setDivider();
        initCursor();
        pageSelected();

        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(this);
        }
    }

    /**
     * The start tab, icon URLs and image URLs are stored before delegating, so the cursor and
     * first selection use them. currTabPos must index tabTexts. Icons and images load
     * asynchronously and relayout the strip when ready.
     */
    public void setParams(int tabSpacing, int cursorPadding, int currTabPos, String[] tabTexts, String[] iconUrls, String[] imgUrls, ViewPager viewPager,
                          boolean autoArrange, boolean arraByResolution, boolean isSeeHaftWhenMore, OnVPICommonListener onVPICommonListener,
                          OnRedHotListener onRedHotListener) {
        this.currTabPos = currTabPos;
        this.iconUrls = iconUrls;
        this.imgUrls = imgUrls;
        this.arraByResolution = arraByResolution;

        setParams(tabSpacing, cursorPadding, tabTexts, viewPager, autoArrange, isSeeHaftWhenMore, onVPICommonListener,
                onRedHotListener);
        showIcon();
        showImgTab();
    }

     /**
      * Shows the given drawable in the last tab's icon view. When the inner call returned early,
      * the label check keeps this from indexing tabs.
      */
     public void setParams(int tabSpacing, int cursorPadding, String[] tabTexts, int imageview_icon, ViewPager viewPager,
				boolean autoArrange, boolean isSeeHaftWhenMore, OnVPICommonListener onVPICommonListener,
				OnRedHotListener onRedHotListener) {
		 	this.imageview_icon = imageview_icon;
		 	setParams(tabSpacing, cursorPadding, tabTexts, viewPager, autoArrange, isSeeHaftWhenMore, onVPICommonListener,
		 			onRedHotListener);
	        if(imageview_icon != 0 && tabTexts != null && tabTexts.length > 0){
		        ImageView icon = (ImageView) tabs[tabLength - 1].findViewById(R.id.mallgoods_tab_icon);
					icon.setVisibility(View.VISIBLE);
					icon.setBackgroundResource(imageview_icon);
	        }

		}
    /**
     * Same as the first overload, but it stores flag and sizes the cursor with initCursors, so
     * with flag 1 every tab gets an equal screen slice.
     */
    public void setParams(int dividerWidth, int cursorPadding, String[] tabTexts, ViewPager viewPager,
            boolean autoArrange, boolean isSeeHaftWhenMore, OnVPICommonListener onVPICommonListener,
            OnRedHotListener onRedHotListener,int i) {
        if (tabTexts == null || tabTexts.length < 1) {
            return;
        }

        this.dividerWidth = dividerWidth;
        this.cursorPadding = cursorPadding;
        this.tabTexts = tabTexts;
        mViewPager = viewPager;
        this.autoArrange = autoArrange;
        this.isSeeHaftWhenMore = isSeeHaftWhenMore;
        mOnVPICommonListener = onVPICommonListener;
        mOnRedHotListener = onRedHotListener;
        flag = i;
        
        setVisibility(VISIBLE);

        tabLength = tabTexts.length;
        tabWidths = new int[tabLength];
        rightDotWidths = new int[tabLength];

        initTabs();
        setDivider();
        initCursors();
        pageSelected();

        if (mViewPager != null) {
            mViewPager.setOnPageChangeListener(this);
        }
    }
    
    /**
     * Old tab views are removed first, so repeated setParams calls do not stack tabs. Widths are
     * measured with the TextView's paint before layout, so they cover the text alone, without view
     * padding.
     */
    private void initTabs() {
        tabLy.removeAllViews();
        tabs = new RelativeLayout[tabLength];
        for (int i = 0; i < tabLength; i++) {
            tabs[i] = (RelativeLayout) View.inflate(mContext, R.layout.viewpager_indicator_tab, null);
            tabs[i].setTag(i);
            tabs[i].setOnClickListener(this);
            TextView tabTv = (TextView) tabs[i].findViewById(R.id.vpi_tab_tv);
            tabTv.setText(tabTexts[i]);
            tabLy.addView(tabs[i]);

            tabWidths[i] = (int) tabTv.getPaint().measureText(tabTexts[i]);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the tab index set in initTabs.
        int i = (Integer) v.getTag();
        setTabClick(i);
        
        // The statistics callback runs even when clicks are disabled, because only setTabClick
        // checks mCanClickTab.
        if (mOnVPICommonListener != null) {
            mOnVPICommonListener.doStatisticalWhenClickTab(i);
        }
    }

    /**
     * Each tab gets width content + extra + ceil(d/2) and a left margin of floor(d/2). These two
     * parts add up to exactly d, so each slot is content + extra + d. For d = 15 that is 8 plus 7.
     * setTabAnimation relies on this sum.
     */
    private void setDivider() {
        measureDividerWidth();
        
        for (int i = 0; i < tabLength; i++) {
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(tabWidths[i] + rightDotWidths[i] + (dividerWidth + 1) / 2, LayoutParams.MATCH_PARENT);
            p.setMargins(dividerWidth / 2, 0, 0, 0);
            tabs[i].setLayoutParams(p);
        }
    }

    /**
     * With autoArrange off, the dividerWidth given to setParams is used unchanged.
     */
    private void measureDividerWidth() {
        if (!autoArrange) {
            return;
        }
        
        boolean arranged = false;
        showCount = 0;
        if (arraByResolution) {
            // Widths here are in pixels; small screens with four or more tabs fit three tabs plus
            // half of the fourth, and wider screens fit four and a half.
            if (screenWidth < 600 && tabLength >= 4 ) {
                arranged = true;
                setTabSap(4);
                JPLog.i("vpi", "三个半显示");
            } else if (screenWidth >= 600 && tabLength >= 5) {
                arranged = true;
                setTabSap(5);
                JPLog.i("vpi", "四个半显示");
            } 
        }
        
        if (!arranged) {
            int tabTextsWidth = 0;
            for (int i = 0; i < tabLength; i++) {
                tabTextsWidth += tabWidths[i] + rightDotWidths[i];
            }
            // Total strip width if the current dividerWidth were used.
            int scrollViewWidth = tabTextsWidth + tabLength * dividerWidth;

            if (scrollViewWidth < screenWidth) {
                JPLog.i("vpi", "均匀排满");
                // Spare width is shared evenly. For example, screen 1080 with three labels
                // totalling 300 gives a divider of (1080-300)/3 = 260. showCount stays 0, so the
                // 15dp check below does not apply.
                dividerWidth = (screenWidth - tabTextsWidth) / tabLength;
            } else if (isSeeHaftWhenMore && scrollViewWidth > screenWidth) {
                JPLog.i("vpi", "最后的tab显示一半");
                int width = 0;
                for (int i = 0; i < tabLength; i++) {
                    width +=  tabWidths[i] + rightDotWidths[i] + dividerWidth;
                    if (width > screenWidth) {
                        setTabSap(i + 1);
                        JPLog.d("vpi", i + "个半显示");
                        break;
                    }
                }
            }
        }

        // Only one step down is taken, so the recomputed gap can still end up below 15dp.
        if (dividerWidth < Utils.dip2px(mContext, 15) && showCount > 1) {
            // Relies on showCount left by a setTabSap call in this pass; showing one tab fewer
            // widens the gaps.
            setTabSap(--showCount);
        }
    }

    /**
     * Solves screen = width + (n - 0.5) * divider, where width is the first n-1 tabs in full plus
     * half of tab n. Example: screen 720, four 100px tabs, n = 4: width = 300 + 50 = 350, so the
     * divider is (720 - 350) * 2 / 7 = 105. n must be between 1 and tabLength.
     */
    private void setTabSap(int showCount) {
        this.showCount = showCount;
        int width = 0;
        for (int i = 0; i < showCount - 1; i++) {
            width += tabWidths[i] + rightDotWidths[i];
        }
        width += tabWidths[showCount - 1] / 2;
        dividerWidth = (screenWidth - width) * 2 / (showCount * 2 - 1);
        JPLog.d("vpi", "dividerWidth = " + dividerWidth);
    }

    /**
     * The base width follows the current tab's text plus cursorPadding; moves to other tabs
     * rescale this width rather than resize the view.
     */
    private void initCursor() {
        baseCursorWidth = tabWidths[currTabPos] + cursorPadding;
        baseCursorOffset = baseCursorWidth / 2;
        
        RelativeLayout.LayoutParams cursorLp = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
        cursorLp.width = baseCursorWidth;
        cursor.setLayoutParams(cursorLp);
    }

    /** 指示器长度等于屏幕宽度除以tab数 */
    private void initCursors() {
        // setParams rejects empty label arrays, so tabLength is at least 1 here. Integer division
        // drops any remainder pixels.
        baseCursorWidth = DeviceInfoUtil.getWidth(mContext)/tabLength;
        baseCursorOffset = baseCursorWidth / 2;

        RelativeLayout.LayoutParams cursorLp = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
        cursorLp.width = baseCursorWidth;
        cursor.setLayoutParams(cursorLp);
    }
    /**
     * clickTab fires for the current tab too, with sameTab true. The pager is moved only for a
     * different tab, and the change then comes back through onPageSelected. When clicks are
     * disabled, nothing happens.
     */
    private void setTabClick(int position) {
        if (mCanClickTab) {
            if (mOnVPICommonListener != null) {
                mOnVPICommonListener.clickTab(position, position == currTabPos);
            }

            if (position != currTabPos && mViewPager != null) {
                mViewPager.setCurrentItem(position);
            }
        }
    }

    public void setClickTabEnable(boolean canClick) {
        mCanClickTab = canClick;
    }

    /**
     * The indicator holds the pager's own listener slot, so outside code receives page events
     * through this forwarded listener.
     */
    public void setOnPageChangeListener(android.support.v4.view.ViewPager.OnPageChangeListener onPageChangeListener) {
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
        currTabPos = position;
        pageSelected();
    }

    /**
     * Also runs once during setParams, so the start tab is coloured and animated and the listeners
     * learn of it. Listeners are told before the style and animation change.
     */
    private void pageSelected() {
        if (mOnVPICommonListener != null) {
            mOnVPICommonListener.refreshTabPosition(currTabPos);
        }

        if (mOnRedHotListener != null) {
            mOnRedHotListener.handleRedHotTab(currTabPos);
        }

        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(currTabPos);
        }

        setTabStyle();
        if(flag == 1){
        	setTabAnimations();
        }else{
        	  setTabAnimation();
        }
    }

    /**
     * Every label is reset to grey first, so only the selected tab keeps the app colour.
     */
    private void setTabStyle() {
        for (int i = 0; i < tabLength; i++) {
            TextView tv = (TextView) tabs[i].findViewById(R.id.vpi_tab_tv);
            tv.setTextColor(getResources().getColor(R.color.common_grey_4a));
        }

        TextView tv = (TextView) tabs[currTabPos].findViewById(R.id.vpi_tab_tv);
        tv.setTextColor(getResources().getColor(R.color.common_app));
    }

    /**
     * offset becomes the centre of the selected tab's text. Example with divider 20 and widths 100
     * and 80, selecting tab 1: 100 + 20 = 120, plus (80 + 20) / 2 = 170. Tab 1's text starts at
     * 120 + 10 and so is centred at 170. The selected tab's extra space is left out, so the cursor
     * centres on the text.
     */
    private void setTabAnimation() {
        int offset = 0;
        for (int i = 0; i < currTabPos; i++) {
            offset += tabWidths[i] + rightDotWidths[i] + dividerWidth;
        }
        offset += (tabWidths[currTabPos] + dividerWidth) / 2;

        // Scrolls so the tab centre sits mid-screen, with negative targets clamped to 0 near the
        // left end.
        int scrollOffset = offset - screenWidth / 2;
        scrollOffset = scrollOffset <= 0 ? 0 : scrollOffset;
        smoothScrollTo(scrollOffset, 0);

        // Shifts from the tab centre to the left edge of a base-width cursor centred on it.
        offset = offset - baseCursorOffset;
        Animation translateAnim = new TranslateAnimation(fromTransX, offset, 0, 0);
        fromTransX = offset;

        // Scaling about the cursor's own centre keeps it centred after the translation. Example:
        // base 110 (text 100 + padding 10) and a new text of 70 give (70 + 10) / 110 ≈ 0.727.
        float toScaleX = (float) (tabWidths[currTabPos] + cursorPadding) / baseCursorWidth;
        Animation scaleAnim = new ScaleAnimation(fromScaleX, toScaleX, 1, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        fromScaleX = toScaleX;

        // fillAfter keeps the cursor at the end position, because a view animation does not move
        // the laid-out view.
        AnimationSet anim = new AnimationSet(true);
        anim.addAnimation(scaleAnim);
        anim.addAnimation(translateAnim);
        anim.setDuration(300);
        anim.setFillAfter(true);
        cursor.startAnimation(anim);
    }
    
    /**
     * With the base from initCursors, offset = slot*(pos-1) + slot/2 + slot/2 = slot*pos, the left
     * edge of the selected slot. Example: screen 1080 and four tabs give a slot of 270; pos 2
     * gives 270 + 135 + 135 = 540.
     */
    private void setTabAnimations() {
    	int offset = screenWidth/tabLength*(currTabPos-1);
    	offset += screenWidth/tabLength/2;
        // The scroll target is half the screen width whichever tab is selected; that value is
        // never negative, so the clamp leaves it unchanged.
        int scrollOffset = screenWidth/2;
        scrollOffset = scrollOffset <= 0 ? 0 : scrollOffset;
        smoothScrollTo(scrollOffset, 0);

        offset = offset + baseCursorOffset;
        Animation translateAnim = new TranslateAnimation(fromTransX, offset, 0, 0);
        fromTransX = offset;

        // Equals 1 when baseCursorWidth came from initCursors, since both are screenWidth /
        // tabLength.
        float toScaleX = (float) (screenWidth/tabLength) / baseCursorWidth;
        Animation scaleAnim = new ScaleAnimation(fromScaleX, toScaleX, 1, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        fromScaleX = toScaleX;

        AnimationSet anim = new AnimationSet(true);
        anim.addAnimation(scaleAnim);
        anim.addAnimation(translateAnim);
        anim.setDuration(300);
        anim.setFillAfter(true);
        cursor.startAnimation(anim);
    }

    /**
     * The visibility check makes repeated calls add the 10dp only once; position must index the
     * tabs.
     */
    public void showRedDot(int position) {
        View redHot = tabs[position].findViewById(R.id.vpi_tab_redhot);
        if (redHot.getVisibility() != View.VISIBLE) {
            redHot.setVisibility(View.VISIBLE);
            rightDotWidths[position] += Utils.dip2px(mContext, 10);
            relayout();
        }
    }
    
    /**
     * Removes the 10dp only if the dot was showing, which keeps rightDotWidths matched to what is
     * visible.
     */
    public void hideRedDot(int position) {
        View redHot = tabs[position].findViewById(R.id.vpi_tab_redhot);
        if (redHot.getVisibility() != View.GONE) {
            redHot.setVisibility(View.GONE);
            rightDotWidths[position] -= Utils.dip2px(mContext, 10);
            relayout();
        }
    }

    /**
     * refreshTabPosition runs on every selection, including the first one during setParams;
     * clickTab and doStatisticalWhenClickTab run on tab clicks.
     */
    public interface OnVPICommonListener {
        /**
         * 切换刷新
         * @param position
         */
        public void refreshTabPosition(int position);

        /**
         * tab的点击处理
         *
         * @param position
         * @param sameTab 是否当前tab
         */
        public void clickTab(int position, boolean sameTab);

        /** 点击tab时的统计处理 */
        public void doStatisticalWhenClickTab(int position);
    }

    /**
     * handleRedHotTab receives the selected position on every selection, before the label colours
     * change.
     */
    public interface OnRedHotListener {
        /** tab红点的一些初始化 */
        public void initRedHot(int position);

        /** 红点的一些处理 */
        public void handleRedHotTab(int position);
    }

    /** 判断是否有tab的角标 */
    public boolean hasIcon() {
        // Stops at the first tab with a non-empty icon URL and no visible red dot, and records it
        // in showIconPos. iconUrls must be at least as long as the tabs.
        for (int i = 0; i < tabLength; i++) {
            if (iconUrls != null && !TextUtils.isEmpty(iconUrls[i])
                    /**有icon的tab，若又同时有红点，icon不显示，也不预留空间*/
                    && tabs[i].findViewById(R.id.vpi_tab_redhot).getVisibility() != VISIBLE) {
                showIconPos = i;
                return true;
            }
        }
        return false;
    }

    /**
     * Once an icon has loaded, toShowIcon blocks further loads. Glide delivers the bitmap later;
     * the tab then reserves 20dp and the strip is relaid out.
     */
    private void showIcon() {
        if (!toShowIcon && hasIcon()) {
            final ImageView icon = (ImageView) tabs[showIconPos].findViewById(R.id.vpi_tab_icon);
            Glide.with(getContext()).load(iconUrls[showIconPos]).asBitmap().fitCenter().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    toShowIcon = true;

                    icon.setVisibility(VISIBLE);
                    icon.setImageBitmap(resource);
                    rightDotWidths[showIconPos] += Utils.dip2px(mContext, 20);
                    relayout();
                }
            });
        }
    }

    /**
     * Each non-empty URL replaces its tab's text, dot and icon with the image scaled to 35dp high.
     * The tab's width becomes the bitmap width and its extra space is reset to 0 before relayout.
     * A later hideRedDot on that tab subtracts nothing, because the dot is already GONE.
     */
    private void showImgTab() {
        if (imgUrls == null || imgUrls.length == 0) {
            return;
        }

        for (int i = 0; i < imgUrls.length; i++) {
            String imgUrl = imgUrls[i];
            if (!TextUtils.isEmpty(imgUrl)) {
                final int index = i;
                Glide.with(getContext()).load(imgUrl).asBitmap().fitCenter().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bm, GlideAnimation<? super Bitmap> glideAnimation) {
                        if(bm != null) {
                            Bitmap bitmap = zoomImage(bm, Utils.dip2px(mContext, 35));
                            if (bitmap != null) {
                                /* 显示图片代替顶部Tab，不显示Tab的文字、红点与角标 */
                                tabs[index].findViewById(R.id.vpi_tab_tv).setVisibility(GONE);
                                tabs[index].findViewById(R.id.vpi_tab_redhot).setVisibility(GONE);
                                tabs[index].findViewById(R.id.vpi_tab_icon).setVisibility(GONE);

                                ImageView tabImg = (ImageView) tabs[index].findViewById(R.id.vpi_tab_img);
                                tabImg.setVisibility(VISIBLE);
                                tabImg.setImageBitmap(bitmap);
                                tabWidths[index] = bitmap.getWidth();
                                rightDotWidths[index] = 0;

                                relayout();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Scales uniformly so the height becomes h and the aspect ratio is kept; for example, 200x100
     * with h = 70 gives scale 0.7 and a 140x70 bitmap.
     */
    private Bitmap zoomImage(Bitmap bm, int h) {  
        int width = bm.getWidth();  
        int height = bm.getHeight();  
        float scale = (float) h / height;  
        Matrix matrix = new Matrix();  
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * Recomputes gaps from the current widths, feeding the present dividerWidth back into
     * measureDividerWidth, and re-animates the cursor; the cursor's base width is not recomputed.
     */
    private void relayout() {
        setDivider();
        if(flag == 1){
        	setTabAnimations();
        }else{
        	setTabAnimation();
        }
    }

}
