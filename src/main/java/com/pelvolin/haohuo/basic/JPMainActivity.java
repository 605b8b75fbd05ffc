/*
 * Hosts the home screen, where four bottom tabs drive a pager that cannot be swiped and holds the
 * home list, categories, shopping bag and user fragments. The tab highlight follows the pager
 * through its page-change callback. onCreate records a load start time, registers with the login
 * refresh manager and the event bus (both undone in onDestroy), builds the views, then either
 * starts auto-login or runs the version check directly. Event-bus subscribers open the bag tab
 * after a login this screen asked for and update the bag badge. A corner image from site config or
 * cache links to a category list or a web page, and loadPageComplete reports how long the first
 * load took, once.
 */
package com.pelvolin.haohuo.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.fragment.HHUserFragment;
import com.pelvolin.haohuo.account.manager.LoginManager;
import com.pelvolin.haohuo.account.manager.LoginRefreshManager;
import com.pelvolin.haohuo.basic.core.CacheManager;
import com.pelvolin.haohuo.basic.fragment.BaseFragment;
import com.pelvolin.haohuo.basic.manager.BaseCallBack;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.basic.persenter.FloatActivityPersenter;
import com.pelvolin.haohuo.basic.view.MagicView;
import com.pelvolin.haohuo.db.JPDBUtils;
import com.pelvolin.haohuo.goods.JPSortListActivity;
import com.pelvolin.haohuo.goods.JPWebViewActivity;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.bean.PicLogo;
import com.pelvolin.haohuo.goods.bean.SiteConfig;
import com.pelvolin.haohuo.goods.fragment.HHCategoriesFragment;
import com.pelvolin.haohuo.goods.fragment.JPListFragment;
import com.pelvolin.haohuo.goods.manager.CommandManager;
import com.pelvolin.haohuo.push.HHPushManager;
import com.pelvolin.haohuo.sell.shoppingbag.gui.HHShoppingBagFragment;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.statist.JPUmeng;
import com.pelvolin.haohuo.statist.StatistHanlder;
import com.pelvolin.haohuo.statist.StatistPrefs;
import com.pelvolin.haohuo.statist.manager.PerformanceStatistic;
import com.pelvolin.haohuo.utils.ApiUrlUtils;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.JPVersionCheckUtil;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.haohuo.view.CustomViewPager;
import com.pelvolin.lib.event.click.SingleClickEvent;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 首页Activity
 *
 */
public class JPMainActivity extends BaseActivity {

    /**
     * Request code handed to the login screen when the bag tab is tapped while logged out;
     * gotoShoopingCarTab compares the "login_suc" event payload with it before opening tab 2.
     */
    private final String REQUEST_CODE_GOTO_SHOPPING_CAR = "JPMainActivity_goto_shopping_car";
    /**
     * 首页右下角图
     */
    private ImageView jp_main_home_pic;
    /**
     * 首页右下角图标
     */
    private PicLogo homepic;
    /**
     * 上次点击返回键的时间
     */
    private long exitTime = 0;
    /**
     * 首页数据来源
     */
    private int fromWhere = 0;
    /**
     * Tab buttons in pager order: home 0, categories 1, bag 2, mine 3; refreshTab and the click
     * listener rely on this mapping.
     */
    private View mHomepage;
    private View mCate;
    private View mStockCar;
    private View mMine;
    /**
     * Badge over the bag tab, written only by refreshShoppCartNum.
     */
    private TextView mStockCarRedTips;
    private CustomViewPager mViewPager;
    /**
     * Filled by the JPMainFragmentAdapter constructor, so it is null until setTabAndPager has
     * built the adapter.
     */
    private ArrayList<BaseFragment> mFragments;
    /**
     * Held in a field because autoLogin passes it to LoginManager after initAutoLoginCallback
     * creates it.
     */
    private BaseCallBack autoLoginCallback;
    /**
     * Set in onCreate and subtracted from the end time in loadPageComplete.
     */
    private long loadStartTime = 0;
    /**
     * Makes loadPageComplete report only on its first call; later calls do nothing.
     */
    private boolean isLoadCompleted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 首页不能右滑返回
        setSwipeBackEnable(false);
        // Starts the performance page timer that loadPageComplete closes with pageEnd.
        PerformanceStatistic.getInstance().pageStart("page_home");
        loadStartTime = JPUtils.getInstance().getSystemCurrTimeTypeLong(this);
        View contentView = View.inflate(this, R.layout.jp_main, null);
        setContentView(contentView);
        // Registering with the event bus here lets the @Subscriber methods receive events;
        // onDestroy unregisters both.
        LoginRefreshManager.getInstance().register(this);
        EventBus.getDefault().register(this);

        // Only the value 2 changes behaviour, swapping the transition for the fade pair in
        // startFullAnimation; other values, including the default 0, keep the normal animation.
        fromWhere = getIntent().getIntExtra("fromWhere", 0);
        if (2 == fromWhere) {
            startFullAnimation();
        }

        // initView must run first because setTabAndPager uses mViewPager, which initView looks up.
        initView();
        setTabAndPager();

        // 检查活动黑条
        FloatActivityPersenter.getInstance().checkAndShowBanner(this);

        // When logged in, the version check moves into the auto-login callback and runs on both
        // success and failure; when logged out it runs here straight away.
        if (JPAPP.isLogin) {
            autoLogin();
        } else {
            new JPVersionCheckUtil(this).checkVerData(false);
        }
    }

    /**
     * Activity-based starters play a slide transition, while Context-based ones add
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from a context that
     * is not an Activity.
     */
    public static void startMainAct(Activity activity) {
        Intent intent = new Intent(activity, JPMainActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    public static void startMainAct(Context mContext) {
        Intent intent = new Intent(mContext, JPMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public static void startMainAct(Activity activity, int fromWhere) {
        Intent intent = new Intent(activity, JPMainActivity.class);
        intent.putExtra("fromWhere", fromWhere);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    public static void startMainAct(Context mContext, int fromWhere) {
        Intent intent = new Intent(mContext, JPMainActivity.class);
        intent.putExtra("fromWhere", fromWhere);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * isFirstTab is read only in onNewIntent, where true moves an existing instance back to the
     * home tab.
     */
    public static void startMainAct(Context mContext, int fromWhere, boolean isFirstTab) {
        Intent intent = new Intent(mContext, JPMainActivity.class);
        intent.putExtra("fromWhere", fromWhere);
        intent.putExtra("isFirstTab", isFirstTab);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Builds the intent without starting it; the new-task flag and the push extras are added only
     * for a nonzero push_noti. For example, push_noti 0 gives an intent that carries only
     * "content".
     */
    public static Intent getMainActIntent(Context mContext, int push_noti, String item, String source) {
        Intent intent = new Intent(mContext, JPMainActivity.class);
        intent.putExtra("content", item);
        if (push_noti != 0) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("push_noti", push_noti);
            intent.putExtra("source", source);
        }
        return intent;
    }

    private void initView() {
        mHomepage = findViewById(R.id.homePage);
        mCate = findViewById(R.id.cate);
        mStockCar = findViewById(R.id.stockCar);
        mMine = findViewById(R.id.mine);
        mStockCarRedTips = (TextView) findViewById(R.id.stockCarRedTips);

        mHomepage.setOnClickListener(mTabOnClickListener);
        mCate.setOnClickListener(mTabOnClickListener);
        mStockCar.setOnClickListener(mTabOnClickListener);
        mMine.setOnClickListener(mTabOnClickListener);

        mViewPager = (CustomViewPager) findViewById(R.id.pager);
        // With swiping off, pages change only through tab clicks or setCurrentItem calls, and each
        // change reaches onPageSelected.
        mViewPager.setScroll(false);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight matched to the page, whichever path changed it.
                refreshTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        jp_main_home_pic = (ImageView) findViewById(R.id.jp_main_home_pic);
        MagicView magicView = (MagicView) findViewById(R.id.magicView);
        MagicView.OnTouchChangeListener listener = new MagicView.OnTouchChangeListener() {
            @Override
            public void onTouchChange(boolean isCurranTouch) {

            }
        };

        magicView.setTouchChangeListener(listener);

        // Site config is tried first and the "homepic" cache entry is the fallback; the image is
        // shown and clickable only when a logo URL is present, otherwise it is hidden.
        homepic = SiteConfig.getInstance().getHomePic();

        if (null == homepic) {
            homepic = (PicLogo) CacheManager.get("homepic");
        }

        if (null != homepic && !TextUtils.isEmpty(homepic.getLogo())) {
            jp_main_home_pic.setOnClickListener(mTabOnClickListener);
            jp_main_home_pic.setVisibility(View.VISIBLE);
            sethomePic(homepic.getLogo());
        } else {
            jp_main_home_pic.setVisibility(View.GONE);
        }
    }

    private void initStaticst() {
        long time = JPUtils.getInstance().getSystemCurrTimeTypeLong(this)
                - StatistPrefs.getInstance(this).getPolicy_exposure_gctime() * 60000L;
        JPLog.i("statlog", "deleteStatistLogByTime=" + time);
        JPDBUtils.getInstance().deleteStatistLogByTime(time);
        if (!"0".equals(StatistPrefs.getInstance(mContext).getPolicy_type())) {
            StatistHanlder.getInstance(getApplicationContext()).postHandler();
        }
    }

    /**
     * Selects exactly one of the four tabs; an index outside 0–3 leaves the current selection
     * unchanged.
     */
    private void refreshTab(int index) {
        switch (index) {
            case 0:
                mHomepage.setSelected(true);
                mStockCar.setSelected(false);
                mMine.setSelected(false);
                mCate.setSelected(false);
                break;
            case 1:
                mHomepage.setSelected(false);
                mCate.setSelected(true);
                mStockCar.setSelected(false);
                mMine.setSelected(false);
                break;
            case 2:
                mHomepage.setSelected(false);
                mStockCar.setSelected(true);
                mMine.setSelected(false);
                mCate.setSelected(false);
                break;
            case 3:
                mHomepage.setSelected(false);
                mStockCar.setSelected(false);
                mMine.setSelected(true);
                mCate.setSelected(false);
                break;
        }
    }

    /**
     * 实现自动登录功能
     */
    private void autoLogin() {
        // The callback has to exist before the request, since the field is what is passed in.
        initAutoLoginCallback();
        LoginManager.getInstance().requestAutoLoginData(autoLoginCallback);
    }

    private void initAutoLoginCallback() {
        autoLoginCallback = new BaseCallBack() {

            @Override
            public void handleResponse(String tag, MapBean result) {
                // Success turns on push; both branches run the version check, because onCreate
                // skipped it for logged-in users.
                if (handle(tag, result)) {
                    new JPVersionCheckUtil(JPMainActivity.this).checkVerData(false);
                    HHPushManager.openPush(JPMainActivity.this.mContext);
                } else {// 失败
                    new JPVersionCheckUtil(JPMainActivity.this).checkVerData(false);
                    // A failure tagged "1000" keeps the login state; any other failure tag logs
                    // the user out.
                    if (!"1000".equals(tag)) {
                        LoginManager.getInstance().exitLogin(JPMainActivity.this);
                    }
                }
            }

        };
    }

    @Override
    public void onResume() {
        super.onResume();
        CommandManager.getInstance().onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only isFirstTab moves the pager here; push_noti and fromWhere are stored, but no tab
        // switch follows from them in this method.
        boolean isFirstTab = false;
        if (intent != null) {
            push_noti = intent.getIntExtra("push_noti", 0);
            fromWhere = intent.getIntExtra("fromWhere", 0);
            isFirstTab = intent.getBooleanExtra("isFirstTab", false);

        }

        if (isFirstTab) {
            mViewPager.setCurrentItem(0, false);
        }
    }

    /**
     * Codes from logins started elsewhere are ignored, so only the login started from the bag tab
     * jumps to tab 2.
     */
    @Subscriber(tag = "login_suc")
    public void gotoShoopingCarTab(String request_code) {
        if (REQUEST_CODE_GOTO_SHOPPING_CAR.equals(request_code)) {
            mViewPager.setCurrentItem(2, false);
        }
    }

    @Subscriber(tag = "refresh_main_shopp_cart_num")
    public void refreshShoppCartNum(int count) {
        // The null check is needed because the event bus is registered in onCreate before initView
        // assigns this view.
        if (mStockCarRedTips != null) {
            // Counts are capped at 99 (150 shows "99"); zero or negative hides the badge and
            // resets its text to "0".
            if (count > 0) {
                mStockCarRedTips.setVisibility(View.VISIBLE);
                count = count > 99 ? 99 : count;
                mStockCarRedTips.setText(String.valueOf(count));
            } else {
                mStockCarRedTips.setVisibility(View.GONE);
                mStockCarRedTips.setText(String.valueOf(0));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginRefreshManager.getInstance().unRegister(this);
        EventBus.getDefault().unregister(this);
        // Stops the statistics handler on the application-context instance when the home screen
        // goes away.
        StatistHanlder.getInstance(getApplicationContext()).removeHandler();
    }

    @Override
    public void finish() {
        // Clears the inherited showAnimation flag before the base finish runs.
        showAnimation = false;
        super.finish();
    }

    protected void startFullAnimation() {
        overridePendingTransition(R.anim.alpha_anim_out, R.anim.alpha_anim_in);
    }

    /**
     * The adapter constructor fills mFragments, so the offscreen limit is 4 and every page stays
     * alive. refreshTab(0) is called directly because selecting page 0 while it is already current
     * does not fire onPageSelected.
     */
    private void setTabAndPager() {
        fragmentAdapter = new JPMainFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mViewPager.setCurrentItem(0);
        refreshTab(0);
    }

    private PagerAdapter fragmentAdapter;

    /**
     * Shared by the four tabs and the corner image and dispatched by view id; SingleClickEvent is
     * given 150 ms.
     */
    private View.OnClickListener mTabOnClickListener = new SingleClickEvent(150L) {
        @Override
        public void singleClick(View v) {
            switch (v.getId()) {
                case R.id.jp_main_home_pic:
                    // Re-checks the logo because the listener is only attached when one exists at
                    // init time.
                    if (null != homepic && !TextUtils.isEmpty(homepic.getLogo())) {
                        jump(homepic);
                        JPStatistical.getInstance().actionStatist("click_ad_rightcorner", String.valueOf(homepic.getId()));
                    }
                    break;
                case R.id.homePage:
                    mViewPager.setCurrentItem(0, false);
                    break;
                case R.id.cate:
                    JPUmeng.onEvent(mContext, "click_home_cate");
                    mViewPager.setCurrentItem(1, false);
                    break;
                case R.id.stockCar:
                    JPUmeng.onEvent(mContext, "click_home_lorries");
                    // When logged out, the login screen opens with the request code instead of the
                    // bag tab; gotoShoopingCarTab switches to the bag after login succeeds.
                    if (!JPAPP.isLogin) {
                        // 未登录,去登陆，登陆成功 再 转 到购物车页
                        Controller.startActivity("com.pelvolin.haohuo.account.JPUserLoginActivity"
                                , "request_code", REQUEST_CODE_GOTO_SHOPPING_CAR);
                    } else {
                        mViewPager.setCurrentItem(2, false);
                    }
                    break;
                case R.id.mine:
                    JPUmeng.onEvent(mContext, "click_home_personal");
                    mViewPager.setCurrentItem(3, false);
                    break;
            }
        }
    };

    /**
     * Serves a fixed list of four fragments built in its constructor; getItem returns those same
     * instances instead of creating new ones.
     */
    class JPMainFragmentAdapter extends FragmentStatePagerAdapter {

        public JPMainFragmentAdapter(FragmentManager fm) {
            super(fm);
            mFragments = new ArrayList<BaseFragment>();
            BaseFragment homePager =
                    JPListFragment.newInstance(0, "all"
                            , ApiUrlUtils.getInstance(getApplicationContext()).getHomeUrl(), "首页");
            homePager.isShowRefreshHeaderIconFromNet = true;//强制首页从网络加载头部logo图片
            mFragments.add(homePager);
            mFragments.add(HHCategoriesFragment.createInstance());
            mFragments.add(HHShoppingBagFragment.newInstance("main_host"));
            mFragments.add(HHUserFragment.newInstance());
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
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only delegates to the state adapter, which saves the fragment's state when the page
            // is destroyed.
            super.destroyItem(container, position, object);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Two-press exit. exitTime starts at 0, so the first press always shows a toast and
            // records the time, and a second press within 2000 ms exits the app. For example,
            // presses at t=0 and t=1500 ms exit; presses at t=0 and t=2500 ms only show the toast
            // again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                JPUtils.getInstance().showShort(R.string.exit_toast, mContext);
                exitTime = System.currentTimeMillis();
            } else {
                JPAPP.getInstance().exit();
                finish();
            }
            // Consumes the back press so the default handling never finishes the activity on the
            // first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 首页右下角的图标
     */
    private void sethomePic(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The same drawable is used as the placeholder while loading and as the fallback on
            // error.
            GlideImageManager.getInstance().displayImage(JPMainActivity.this, url, R.drawable.top_logo_icon, R.drawable.top_logo_icon, jp_main_home_pic);
        }
    }

    /**
     * 活动图片跳转
     */
    public void jump(PicLogo picLogo) {
        // Nothing happens without a link. Type 1 opens a category list under the picture's title,
        // type 2 opens the link in the web view, and any other type is ignored.
        if (null != picLogo && !TextUtils.isEmpty(picLogo.getLink())) {
            if (1 == picLogo.getType()) { // 分类
                JPSortListActivity.startSortListAct(JPMainActivity.this, picLogo.getTitle(), picLogo.getLink(), "");
            } else if (2 == picLogo.getType()) { // 跳转H5
                JPWebViewActivity.startWebViewAct(mContext, picLogo.getLink(), 0, false, 3);
            }
        }
    }

    /**
     * Public so that code outside this activity can report when the home page has finished
     * loading; only the first report is recorded, whether it succeeded or failed.
     */
    public void loadPageComplete(boolean isSucess){
        if(!isLoadCompleted){
            isLoadCompleted = true;
            long loadEndedTime = JPUtils.getInstance().getSystemCurrTimeTypeLong(this);
            // Success is sent as "1" and failure as "0". For example, a start of 1000 and an end
            // of 3500 give sTime 2500.
            String result = isSucess?"1":"0";
            long sTime = loadEndedTime - loadStartTime;
            JPLog.i("statlog","load complete result=" + result + ", time=" + sTime);
            JPStatistical.getInstance().actionStatist("collect_mainpage_loadtime",
                    String.valueOf(loadStartTime),String.valueOf(loadEndedTime),String.valueOf(sTime),result,"","");
            // Closes the performance timer started in onCreate, just as the first load is
            // reported.
            PerformanceStatistic.getInstance().setDataFillingEndTime();
            PerformanceStatistic.getInstance().pageEnd();
        }
    }

}
