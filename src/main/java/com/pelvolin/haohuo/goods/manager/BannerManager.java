/*
 * Builds and drives the auto-rotating image banner used with a goods ListView, together with its
 * optional row of position dots. setData fills the pager from SlideBean slides, a shared Handler
 * reposts bannerRunnable to advance one page every PHOTO_CHANGE_TIME ms, and MyPageChangeListener
 * maps each virtual page back to a slide to move the dots and send view statistics. Rotation runs
 * only while all four public flags are true; handleBannerStatue changes one flag and reschedules
 * through autoScrollBanner. The inflated layout is handed out by getBannerView.
 */
package com.pelvolin.haohuo.goods.manager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.adapter.ImagePagerAdapter;
import com.pelvolin.haohuo.goods.bean.SlideBean;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.view.JPBrandViewPager;
import com.pelvolin.lib.utils.DeviceInfoUtil;
import com.pelvolin.lib.utils.Utils;

import java.util.List;

/**
 * 商品列表的轮播图及其dots类
 */
public class BannerManager {

    /**
     * All four must be true for autoScrollBanner to post the rotation runnable; each starts true
     * and is changed through handleBannerStatue.
     */
    public boolean isBannerPage = true, isOnResume = true, isSlidingMenuClose = true, isBannerOnTopVisi = true;

    private Context mContext;
    private ListView mListView;
    private View bannerLayout;
    private JPBrandViewPager banner;
    private LinearLayout banner_dots;

    private boolean isShowDot;
    private int count;
    /**
     * Index of the slide whose dot is currently disabled to mark it as selected.
     */
    private int _currentIndex = 0;

    private Handler mHandler;
    private final int PHOTO_CHANGE_TIME = 4000;

    private ImageView[] _dots;

    public static final int STATE_BANNER_PAGE = 1;
    public static final int STATE_ONRESUME = 2;
    public static final int STATE_SLIDINGMENU_CLOSE = 3;
    public static final int STATE_BANNER_ONTOP_VISI = 4;

    public BannerManager(Context context, ListView listView) {
        mContext = context;
        mListView = listView;
        init();
    }

    private void init() {
        mHandler = new Handler();
        bannerLayout = LayoutInflater.from(mContext).inflate(R.layout.jp_list_banner, null);
        banner = (JPBrandViewPager) bannerLayout.findViewById(R.id.jp_banner);
        banner_dots = (LinearLayout) bannerLayout.findViewById(R.id.jp_banner_dots);
    }

    public void setData(List<SlideBean> slides, boolean isShowDot) {
        // Empty input leaves the previous slides in place and also keeps count from becoming zero,
        // which onPageSelected takes a modulo by.
        if (slides == null || slides.isEmpty()) {
            return;
        }

        this.isShowDot = isShowDot;
        count = slides.size();
        // Reset before initDots, which disables the dot at _currentIndex as the selected one.
        _currentIndex = 0;

        // Dots are rebuilt when requested or when an earlier call created them, so their count
        // follows the new slide list.
        if (this.isShowDot || _dots != null) {//需要显示或已有dots时，重新添加dots
            initDots(count);
        }

        ViewGroup.LayoutParams viewParam = banner.getLayoutParams();
        // Height keeps a 186:480 ratio to screen width; a 1080 px wide screen gives 1080 * 186 /
        // 480 = 418 px after integer division.
        viewParam.height = DeviceInfoUtil.getWidth(mContext) * 186 / 480;
        banner.setLayoutParams(viewParam);

        if (banner.getAdapter() == null) {
            banner.setAdapter(new ImagePagerAdapter(slides));
            // Starting at slides.size() * 100 leaves room to swipe backwards; with 5 slides the
            // pager opens on item 500, and 500 % 5 = 0 is the first slide.
            banner.setCurrentItem(slides.size() * 100);//设置中间位置
        } else {
            ((ImagePagerAdapter) banner.getAdapter()).setData(slides);
        }

        banner.setOnPageChangeListener(new MyPageChangeListener(slides));
        banner.setHandler(mHandler, bannerRunnable, PHOTO_CHANGE_TIME);
    }

    private void initDots(int length) {
        banner_dots.removeAllViews();
        // A single slide shows no dots, since there is nothing to switch between.
        banner_dots.setVisibility(length > 1 ? View.VISIBLE : View.GONE);
        _dots = new ImageView[length];
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dip2px(mContext, 6),
                Utils.dip2px(mContext, 6));
        for (int i = 0; i < length; i++) {
            ImageView dotsImage = new ImageView(mContext);
            if (i != length - 1) {
                params.setMargins(0, 0, Utils.dip2px(mContext, 6), 0);
            }
            dotsImage.setImageResource(R.drawable.jp_dots);
            dotsImage.setLayoutParams(params);
            _dots[i] = dotsImage;
            _dots[i].setTag(i);
            _dots[i].setEnabled(true);
            banner_dots.addView(_dots[i]);
        }
        if (length > 1) {
            _dots[_currentIndex].setEnabled(false);
        }
    }

    private Runnable bannerRunnable = new Runnable() {
        @Override
        public void run() {
            int index = banner.getCurrentItem();
            banner.setCurrentItem(index + 1, true);
            // Reposting itself keeps the loop going until removeCallbacks drops it.
            mHandler.postDelayed(bannerRunnable, PHOTO_CHANGE_TIME);
        }
    };

    class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        private List<SlideBean> codemap;

        public MyPageChangeListener(List<SlideBean> codemap) {
            this.codemap = codemap;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            int position = arg0 % count;// 循环轮播，取模得到实际位置
            if (isShowDot) {
                setCurrentDots(position);
            }
            // Statistics are sent only while the list's first visible position is 0 or 1, so
            // rotation of a banner scrolled out of view is not counted; the reported position is
            // 1-based.
            if (codemap != null && codemap.size() > 0 && mListView != null && mListView.getFirstVisiblePosition() <= 1) {
                SlideBean slide = codemap.get(position);
                JPStatistical.getInstance().lunboStatic(slide.url,
                        String.valueOf(position + 1), slide.type, slide.server_jsonstr);
            }
        }
    }

    public void handleBannerStatue(int action, boolean flag) {
        switch (action) {
            case STATE_BANNER_PAGE:
                isBannerPage = flag;
                break;
            case STATE_ONRESUME:
                isOnResume = flag;
                break;
            case STATE_SLIDINGMENU_CLOSE:
                isSlidingMenuClose = flag;
                break;
            case STATE_BANNER_ONTOP_VISI:
                isBannerOnTopVisi = flag;
                break;
            default:
                break;
        }
        autoScrollBanner();
    }

    public void autoScrollBanner() {
        // Clearing first prevents a second pending runnable when this is called while rotation is
        // already scheduled, which would advance the banner twice per interval.
        removeCallbacks();
        boolean canScroll = isBannerPage && isOnResume && isSlidingMenuClose && isBannerOnTopVisi;
        if (canScroll) {
            mHandler.postDelayed(bannerRunnable, PHOTO_CHANGE_TIME);
        }
    }

    public void removeCallbacks() {
        mHandler.removeCallbacks(bannerRunnable);
    }

    public View getBannerView() {
        return bannerLayout;
    }

    private void setCurrentDots(int position) {
        // Rejects negative positions before indexing _dots; the new dot is disabled to show
        // selection and the previous one re-enabled.
        if (position < 0) {
            return;
        }
        _dots[position].setEnabled(false);
        _dots[_currentIndex].setEnabled(true);
        _currentIndex = position;
    }
}
