/*
 * Shows a full-screen pager of either ad images (a ConfigBean list passed in the "fullList" extra)
 * or four fixed guide drawables, then hands off to JPMainActivity. In ad mode a Handler runnable
 * advances one page every 3000 ms and opens the main screen after the last page, while tapping an
 * image routes through Controller to a target screen or to main. In guide mode a dot indicator
 * follows the page, and the last page shows a button and also accepts a leftward swipe, caught in
 * dispatchTouchEvent. Page names are built from a prefix plus a 1-based index and reported with
 * timing in onResume, on each page change and in onPause.
 */
package com.pelvolin.haohuo.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.goods.bean.ConfigBean;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.statist.JPUmeng;
import com.pelvolin.haohuo.utils.ImageUtil;
import com.pelvolin.haohuo.utils.JPApiPrefs;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.view.GifView;
import com.pelvolin.haohuo.view.JPBrandViewPager;
import com.pelvolin.lib.utils.Utils;

import java.io.Serializable;
import java.util.List;

/**
 * Description:引导页
 */
public class JPWelGuideActivity extends BaseActivity {
    private Context mContext;
    private JPApiPrefs prefs;
    private int[] targetImage;
    private JPBrandViewPager pager;
    /**
     * Empty until the end of onCreate sets it to PAGE_NAME plus pagenameIndex, e.g. "page_guide1",
     * so onResume already sees the full name.
     */
    private String pagename = "";
    private String PAGE_NAME = "page_ad_inscreen";
    /**
     * 1-based index of the shown page; the ad list is read at pagenameIndex - 1.
     */
    private int pagenameIndex = 1;
    /**
     * Set in onPageSelected when the last page is shown; the swipe-to-main check in
     * dispatchTouchEvent only runs while it is true.
     */
    private boolean isLastImg = false;
    /**
     * Makes the swipe on the last page start the main screen and log its events only once,
     * although ACTION_MOVE fires many times.
     */
    private boolean started = false;
    /**
     * 引导页跳转和滑屏进入这个
     **/
    private TextView tet_jump_main;
    private View guide_goto_main;

    /**
     * 无图引导页点模块
     **/
    private int diameter, mLeftMargin, translationX, mLastY, mLastX;
    private int currentX, previousX;
    private LinearLayout llPointGroup;
    private View point, mSelectedPoint;
    private LayoutInflater inflater;
    private List<ConfigBean> fullList;
    private final int PHOTO_CHANGE_TIME = 3000;
    private boolean isOnResume = true;
    protected Handler mHandler = new Handler();
    /**
     * The first ad page never triggers onPageSelected, so its exposure is logged once in onResume
     * and this flag stops repeats on later resumes.
     */
    private boolean isFirstExposure = false;

    /**
     * Advances one page and schedules itself again; on the last page it opens main with index 2
     * and finishes instead, which ends the loop.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            int index = pager.getCurrentItem();
            if (index < fullList.size() - 1) {
                pager.setCurrentItem(index + 1);
                mHandler.postDelayed(runnable, PHOTO_CHANGE_TIME);
            } else {
                JPMainActivity.startMainAct(JPWelGuideActivity.this, 2);
                finish();
            }
        }
    };

    /**
     * @param paramAct
     * @param fullList 广告的所有folder
     */
    public static void startWelGuideAct(Activity paramAct, List<ConfigBean> fullList) {
        Intent intent = new Intent(paramAct, JPWelGuideActivity.class);
        Bundle bun = new Bundle();
        bun.putSerializable("fullList", (Serializable) fullList);
        intent.putExtras(bun);
        paramAct.startActivity(intent);
    }


    @Override
    protected void onResume() {
        super.onResume();
        setSwipeBackEnable(false);
        isOnResume = true;
        handleBannerStatue();
        // In ad mode the id of the current item (index pagenameIndex - 1) goes with the page name;
        // in guide mode an empty id is sent.
        JPStatistParams.getInstance().setPageInfo(true, pagename, fullList != null ? fullList.get(pagenameIndex - 1).getId() : "");
        if (fullList != null && !isFirstExposure) {
            isFirstExposure = true;
            JPStatistical.getInstance().actionStatist("exposure_ad_inscreen", fullList.get(0).getId(), fullList.get(0).getServer_jsonstr());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar tint view inherited from the base activity on API 19 and up so the
        // guide images fill the screen.
        if (Build.VERSION.SDK_INT >= 19 && null != mTintManager) {
            mTintManager.getmStatusBarTintView().setVisibility(View.GONE);
        }

        setContentView(R.layout.jp_welcome_guide);
        mContext = this;
        prefs = JPApiPrefs.getInstance(this);
        pager = (JPBrandViewPager) findViewById(R.id.pager);
        // Keeps up to three pages on each side of the current one attached to the pager.
        pager.setOffscreenPageLimit(3);
        tet_jump_main = (TextView) findViewById(R.id.tet_jump_main);
        guide_goto_main = findViewById(R.id.guide_goto_main);
        tet_jump_main.setOnClickListener(this);
        guide_goto_main.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            fullList = (List<ConfigBean>) intent.getSerializableExtra("fullList");
        }
        inflater = getLayoutInflater();
        //初始化引导页面
        if (fullList != null) {
            PAGE_NAME = "page_ad_inscreen";
            startFullAnimation();
            pager.setAdapter(new ImagePagerAdapter(fullList));
            pager.setHandler(mHandler, runnable, PHOTO_CHANGE_TIME);
            // A show_icon of "0" on the first ad hides the skip text for the whole ad run.
            if ("0".equals(fullList.get(0).getShow_icon())) {
                tet_jump_main.setVisibility(View.GONE);
            } else {
                tet_jump_main.setVisibility(View.VISIBLE);
            }
        } else {
            PAGE_NAME = "page_guide";
            tet_jump_main.setVisibility(View.GONE);
            targetImage = new int[]{
                    R.drawable.ic_guide_first,
                    R.drawable.ic_guide_second,
                    R.drawable.ic_guide_third,
                    R.drawable.ic_guide_four};
            pager.setAdapter(new ImagePagerAdapter(targetImage));
        }

        if (targetImage != null && targetImage.length > 1) {
            initGuidePoints(targetImage.length);
        } else if (fullList != null && fullList.size() > 1) {
            initGuidePoints(fullList.size());
        }
        if (fullList == null) {
            mSelectedPoint.setBackgroundResource(R.drawable.guide_point_selected_guide_bg);
        }

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Each newly selected ad is logged as an exposure with its own id and server json.
                if (fullList != null) {
                    JPStatistical.getInstance().actionStatist("exposure_ad_inscreen", fullList.get(position).getId(), fullList.get(position).getServer_jsonstr());
                }
                // Closes the timing of the previous page: its span runs from starttime to now, it
                // is marked inactive, and starttime moves to now so the next page's span begins
                // where this one ended.
                endtime = JPUtils.getInstance().getSystemCurrentTime(getApplicationContext());
                JPStatistical.getInstance().pageStatic(starttime, endtime);
                JPStatistParams.getInstance().setPageInfo(false, pagename, fullList != null ? fullList.get(pagenameIndex - 1).getId() : "");
                starttime = endtime;

                // Position is 0-based while page names are 1-based, e.g. position 2 gives
                // pagenameIndex 3 and "page_ad_inscreen3".
                pagenameIndex = position + 1;
                pagename = PAGE_NAME + pagenameIndex;
                JPStatistParams.getInstance().setPageInfo(true, pagename, fullList != null ? fullList.get(pagenameIndex - 1).getId() : "");

                isLastImg = false;

                // In guide mode the last page swaps the dot row for the go-to-main button; any
                // other page restores the dots.
                if (fullList == null) {
                    if (position == targetImage.length - 1) {
                        isLastImg = true;
                        llPointGroup.setVisibility(View.GONE);
                        guide_goto_main.setVisibility(View.VISIBLE);
                    } else {
                        llPointGroup.setVisibility(View.VISIBLE);
                        guide_goto_main.setVisibility(View.GONE);
                    }
                } else {
                    if (position == fullList.size() - 1) {
                        isLastImg = true;
                    }
                }
                /**如果有引导图显示点的导航*/
                mSelectedPoint.setVisibility(View.VISIBLE);
                // Each step moves the selected dot by one dot plus one gap, e.g. position 2 with 6
                // dp dots and 12 dp gaps moves it 36 dp from the first dot; fillAfter keeps it
                // there after the 300 ms slide.
                currentX = translationX * position;
                TranslateAnimation animation = new TranslateAnimation(previousX,
                        currentX, 0, 0);
                previousX = currentX;
                animation.setFillAfter(true);
                animation.setDuration(300);
                mSelectedPoint.startAnimation(animation);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Sets the name for the first page, which onResume reports as soon as the activity is
        // shown.
        pagename = PAGE_NAME + pagenameIndex;


    }

    /**
     * 初始化引导页点
     *
     * @param sizes
     */
    private void initGuidePoints(int sizes) {

        // translationX is the distance between the left edges of two neighbouring dots, matching
        // the margins set in the loop below.
        diameter = Utils.dip2px(mContext, 6);
        mLeftMargin = Utils.dip2px(mContext, 12);
        translationX = mLeftMargin + diameter;
        llPointGroup = (LinearLayout) findViewById(R.id.ll_guide_point_group);
        mSelectedPoint = findViewById(R.id.v_guide_selected_point);
        mSelectedPoint.setVisibility(View.VISIBLE);

        for (int i = 0; i < sizes; i++) {
            point = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(diameter, diameter);
            // Only dots after the first get a left margin, so dot i starts at i * translationX and
            // the selected dot's animation lines up with it.
            if (i != 0)
                params.leftMargin = mLeftMargin;
            point.setLayoutParams(params);
            point.setBackgroundResource(R.drawable.guide_point_normal_bg);
            llPointGroup.addView(point);

        }
    }

    /**
     * 处理轮播图
     */
    private void handleBannerStatue() {
        // Removing any pending run first stops two timers running after repeated resumes; a new
        // run is posted only while resumed in ad mode, so onPause just cancels it.
        mHandler.removeCallbacks(runnable);
        if (isOnResume && fullList != null) {
            mHandler.postDelayed(runnable, PHOTO_CHANGE_TIME);
        }
    }


    @Override
    public void singleClick(View view) {
        // The skip text and the last-page guide button both open main with index 2 and close this
        // screen.
        switch (view.getId()) {
            case R.id.tet_jump_main://点击跳过，去主页
            case R.id.guide_goto_main:
                toMainOrModifySexActivity(2);
                finish();
                break;
        }
    }

    /**
     * 滑屏跳转
     **/
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The down position is stored so each move can be measured against where the touch began.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = (int) ev.getY();
                mLastX = (int) ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = (int) ev.getY() - mLastY;
                int deltaX = (int) ev.getX() - mLastX;
                if (isLastImg) {
                    // A move counts as a swipe to the left when it goes more than 10 px left and
                    // more horizontally than vertically, e.g. down at x=300 and move to x=280 with
                    // y +5 gives deltaX -20.
                    if (deltaX < -10 && Math.abs(deltaX) > Math.abs(deltaY)) {
                        if (!started) {
                            JPUmeng.onEvent(mContext, "WelGuide_Last_Swipe");
                            started = true;
                            toMainOrModifySexActivity(0);
                            JPStatistical.getInstance().actionStatist("click_ad_slidingin", "");
                        }
                        // finish runs on every qualifying move, but the main screen is started
                        // only once because of the started flag.
                        finish();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // The event is always passed on, so the pager still scrolls normally.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the main screen is opened with index 0 so leaving the
        // guide leads to main.
        toMainOrModifySexActivity(0);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnResume = false;
        handleBannerStatue();
        // Reports the current page span with the stored start and end times and marks the page
        // inactive, pairing with the active report made in onResume.
        JPStatistical.getInstance().pageStatic(starttime, endtime);
        JPStatistParams.getInstance().setPageInfo(false, pagename, fullList != null ? fullList.get(pagenameIndex - 1).getId() : "");
    }

    /**
     * Serves ConfigBean images loaded from local storage when built with a list, otherwise the
     * drawable ids; getCount picks the source the same way.
     */
    private class ImagePagerAdapter extends PagerAdapter implements View.OnClickListener {
        private int[] mImages;
        private List<ConfigBean> listimages;
        private View startBtn;


        ImagePagerAdapter(int[] images) {
            this.mImages = images;
        }

        public ImagePagerAdapter(List<ConfigBean> images) {
            this.listimages = images;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return listimages != null ? listimages.size() : mImages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {
            // 加载布局和设置控件
            RelativeLayout imageLayout = (RelativeLayout) inflater
                    .inflate(R.layout.item_pager_image, null);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            if (listimages != null) {
                // A missing local bitmap for an ad ends the guide and opens main with index 0
                // instead of showing a blank page.
                Bitmap bm = ImageUtil.getBitmapFromLocal(listimages.get(position).getPic());
                if (bm != null) {
                    imageView.setImageBitmap(bm);
                } else {
                    toMainOrModifySexActivity(0);
                    finish();
                }
                // The position tag lets onClick find the ConfigBean behind the tapped image.
                imageView.setTag(position);
                imageView.setOnClickListener(this);
            } else {
                final int image = mImages[position];
                imageView.setBackgroundResource(image);
            }

            ((ViewPager) view).addView(imageLayout, 0);
            return imageLayout;
        }

        /**
         * Replaces the ImageView inside the page layout with a GifView playing the given resource.
         */
        private void displayGifView(RelativeLayout imageLayout, ImageView imageView, int image) {
            imageLayout.removeView(imageView);
            GifView gifView = new GifView(mContext);
            gifView.setMovieResource(image);
            imageLayout.addView(gifView);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no pager adapter state is kept across recreation.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void onClick(View v) {
            Integer pos = (Integer) v.getTag();
            // Ads with no type, or with type 1, 2, 3 or 17 and an empty look value, just open
            // main; any other ad opens its target through toWebAct. The click is logged in every
            // case.
            if (!TextUtils.isEmpty(fullList.get(pos).getType())) {
                if (("1".equals(fullList.get(pos).getType())
                        || "2".equals(fullList.get(pos).getType())
                        || "3".equals(fullList.get(pos).getType())
                        || "17".equals(fullList.get(pos).getType())) && TextUtils.isEmpty(fullList.get(pos).getLook())) {
                    toMainOrModifySexActivity(0);
                    finish();
                } else {
                    toWebAct(fullList.get(pos));
                }
            } else {
                toMainOrModifySexActivity(0);
                finish();
            }
            JPStatistical.getInstance().actionStatist("click_ad_inscreen", fullList.get(pos).getId(), fullList.get(pos).getServer_jsonstr());
        }
    }

    private void toWebAct(ConfigBean bean) {
        // Controller maps the ad type to a class name; with a match the ad's look, type and pic go
        // along as extras with push_noti 2, otherwise the main activity is opened by name.
        String clazz = Controller.getClass(bean.getType());
        JPLog.i("JPWelGuideActivity", "clazz==" + clazz);
        Intent mIntent;
        if (!TextUtils.isEmpty(clazz)) {
            mIntent = Controller.createIntent(clazz,
                    "content", bean.getLook(),
                    "type", bean.getType(),
                    "pic_url", bean.getPic());
            mIntent.putExtra("push_noti", 2);
        } else {
            mIntent = Controller.createIntent("com.pelvolin.haohuo.basic.JPMainActivity");
        }
        Controller.startActivity(mIntent);
        finish();
    }

    protected void startFullAnimation() {
        // Passing 0 for both animations makes the ad screen appear without a transition.
        overridePendingTransition(0, 0);
    }

    private void toMainOrModifySexActivity(int index) {
        // Every exit path goes through here; callers pass index 0 or 2 to
        // JPMainActivity.startMainAct.
        JPMainActivity.startMainAct(this, index);
    }


}
