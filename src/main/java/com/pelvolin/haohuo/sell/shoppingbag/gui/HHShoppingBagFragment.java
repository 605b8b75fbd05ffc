/*
 * Shows the logged-in user's shopping bag and hands every user action to a presenter. The "host"
 * argument decides whether it appears as a standalone screen or as a main tab. onCreateView builds
 * the views and title bar, creates the presenter and requests data. The presenter answers through
 * the view interface and through tagged methods that open the quick-pay and brand-coupon overlays.
 * The coupon code and cancel flag it reports are kept in fields and sent with each later request.
 * Reloads come from pull-to-refresh, the reload view, becoming visible, an EventBus tag, a Boolean
 * event stream, and onNewIntent.
 */
package com.pelvolin.haohuo.sell.shoppingbag.gui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.basic.fragment.TitleBar;
import com.pelvolin.haohuo.goods.bean.BrandCoupon;
import com.pelvolin.haohuo.sell.bean.ActivityGoods;
import com.pelvolin.haohuo.sell.bean.JPShoppingBag;
import com.pelvolin.haohuo.sell.bean.JPShoppingBagGoods;
import com.pelvolin.haohuo.sell.shoppingbag.bean.QuickPayBean;
import com.pelvolin.haohuo.sell.shoppingbag.manager.HHShoppingBagFragmentPresent;
import com.pelvolin.haohuo.sell.shoppingbag.manager.ShoppingBagManager;
import com.pelvolin.haohuo.sell.shoppingbag.view.BrandCouponView;
import com.pelvolin.haohuo.sell.shoppingbag.view.GetBrandCouponLayout;
import com.pelvolin.haohuo.sell.shoppingbag.view.IShoppingBagView;
import com.pelvolin.haohuo.sell.shoppingbag.view.QuickPayLayout;
import com.pelvolin.haohuo.sell.shoppingbag.view.SellShoppingBagItemView;
import com.pelvolin.haohuo.sell.util.APresenterView;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.statist.JPUmeng;
import com.pelvolin.haohuo.statist.manager.PerformanceStatistic;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.RxLifecycleHelper.FragmentEvent;
import com.pelvolin.haohuo.utils.RxLifecycleHelper.RxFragment;
import com.pelvolin.haohuo.view.ContentLayout;
import com.pelvolin.haohuo.view.listview.PullToRefreshLayout;
import com.pelvolin.lib.utils.Utils;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import rx.functions.Action1;

public class HHShoppingBagFragment extends RxFragment implements IShoppingBagView, ContentLayout.OnReloadListener, PullToRefreshLayout.OnRefreshListener
        , View.OnClickListener {

    //启动的Act类型
    public static final String SHOPPINGCAR_HOST = "shoppingcar_host";
    /**
     * With MAIN_HOST the title bar has no back button and uses header-style text; any other host
     * value gets a back button.
     */
    public static final String MAIN_HOST = "main_host";

    private LinearLayout mainLayout;
    private ContentLayout mContentLayout;
    private PullToRefreshLayout mPullToRefreshLayout;
    private ScrollView mScrollView;

    /**
     * Set only by setCouponInfo and sent as a string with each request, so 0 is sent as "0".
     */
    private int cancelCoupon = 0;// 是否取消优惠券抵用
    /**
     * Starts empty until the presenter reports a code; it goes into each data request and into the
     * quick-pay layout.
     */
    private String mCouponCode = "";// 代金券码
    private HHShoppingBagFragmentPresent manager;

    private RelativeLayout mBottomLayout;
    private TextView mGoPayBtn;
    /**
     * Root view inflated in onCreateView; the quick-pay and brand-coupon overlays are added to it
     * on first use.
     */
    private RelativeLayout view;

    /**
     * 14dp converted to pixels in initView; it is the height of the white spacer placed above each
     * goods row.
     */
    private int topMargin = 0;
    /**
     * Last bag passed to setViewData; it is null until the first data arrives, and it is passed to
     * getSkuStr and to the click handlers.
     */
    private JPShoppingBag mJpShoppingBag;

    /**
     * Set at the end of onCreateView; it keeps setUserVisibleHint from calling initData before the
     * presenter exists.
     */
    private boolean isInit = false;

    private QuickPayLayout mQuickPayLayout;
    private GetBrandCouponLayout mGetBrandCouponLayout;

    /**
     * Stores the host under "host" in the arguments, where initTitleBar reads it back.
     */
    public static HHShoppingBagFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("host", type);

        HHShoppingBagFragment fragment = new HHShoppingBagFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout root must be a RelativeLayout for this cast, and the overlays are later added
        // directly to it.
        view = (RelativeLayout) inflater.inflate(R.layout.sell_shoppingbag_list_new, null);
        PerformanceStatistic.getInstance().pageStart("page_temai_bag");
        //注册EventBus
        EventBus.getDefault().register(this);

        // Views are bound before the presenter is created, because its callbacks touch
        // mContentLayout, mainLayout and the bottom bar; initData needs the presenter, so it runs
        // last.
        initView();
        initTitleBar();
        manager = new HHShoppingBagFragmentPresent(this, this);
        initData();
        isInit = true;
        return view;
    }



    /**
     * Nothing is fetched for a user who is not logged in, so the bag stays in its initial state.
     */
    private void initData() {
        if (JPAPP.isLogin) {
            manager.getShoppingBagData(getActivity(), false, mCouponCode, cancelCoupon + "");
        }
    }

    /**
     * 购物车数据刷新
     */
    @Subscriber(tag = "refresh_shopping_car")
    public void refreshData(String tag) {
        // Any post tagged refresh_shopping_car re-fetches with the stored coupon state; the String
        // payload is ignored.
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the fragment becomes visible after init, the bag is re-fetched; page start and
        // end are reported only when the host is JPMainActivity, that is, in the tab case.
        super.setUserVisibleHint(isVisibleToUser);
        FragmentActivity activity = getActivity();
        if (isVisibleToUser) {
            if (isInit)
                initData();
            if (activity != null && activity instanceof JPMainActivity) {
                JPUmeng.onPageStart(TAG);
            }
        } else if (activity != null && activity instanceof JPMainActivity) {
            JPUmeng.onPageEnd(TAG);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribes to the bag event stream on resume; each subscription lasts until the DESTROY
        // event.
        initRefreshListener();
        JPStatistParams.getInstance().setPageInfo(true, "page_temai_bag", manager.getSkuStr(mJpShoppingBag));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Page info is marked active with the current SKU string, the page timing is reported, and
        // then the page is marked inactive, in that order.
        JPStatistParams.getInstance().setPageInfo(true, "page_temai_bag", manager.getSkuStr(mJpShoppingBag));
        JPStatistical.getInstance().pageStatic(starttime, endtime);
        JPStatistParams.getInstance().setPageInfo(false, "page_temai_bag", manager.getSkuStr(mJpShoppingBag));
        PerformanceStatistic.getInstance().pageEnd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Also drops the Boolean type from the shared manager's bus that initRefreshListener
        // subscribed to.
        ShoppingBagManager.getInstance().getShoppingBagEventBus().unRrgisterType(Boolean.class);
    }

    /**
     * Gives the quick-pay overlay the back press; this method only logs, and only when the overlay
     * handled it while visible.
     */
    public void onBackPressed() {
        if (mQuickPayLayout != null) {
            if (mQuickPayLayout.onbackPress()) {
                if (mQuickPayLayout.getVisibility() == View.VISIBLE) {
                    JPLog.e(this.getClass().getSimpleName(), "快捷支付处理按钮返回事件");
                }
            }
        }
    }


    /**
     * 购物车数据刷新
     */
    private void initRefreshListener() {

        // A true event scrolls the list to the top before reloading; false reloads in place.
        // bindUntilEvent ends the subscription at DESTROY.
        ShoppingBagManager.getInstance().getShoppingBagEventBus()
                .registerType(Boolean.class)
                .compose(this.<Boolean>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isScrollTop) {
                        if (isScrollTop) {
                            mScrollView.scrollTo(0, 0);
                        }
                        manager.getShoppingBagData(getActivity(), false, mCouponCode, cancelCoupon + "");
                    }
                });


    }

    public void initView() {
        mContentLayout = (ContentLayout) view.findViewById(R.id.mContentLayout);
        mContentLayout.setOnReloadListener(this);

        mBottomLayout = (RelativeLayout) view.findViewById(R.id.jp_shoppingbag_bottomRl);
        mGoPayBtn = (TextView) view.findViewById(R.id.jp_shoppingbag_bottom_gopay);

        View expandPreceLayout = view.findViewById(R.id.expandPreceLayout);
        // The price-expansion area is hidden.
        expandPreceLayout.setVisibility(View.GONE);
        // Plain button text until setBootmViewData formats the total price into it.
        mGoPayBtn.setText(R.string.sell_go_settle_accounts);
        mGoPayBtn.setOnClickListener(this);

        mScrollView = (ScrollView) view.findViewById(R.id.mScrollView);
        mainLayout = (LinearLayout) view.findViewById(R.id.mLinearLayout);

        mPullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.mPullToRefreshLayout);
        mPullToRefreshLayout.setOnRefreshListener(this);
        // Pull gestures are tied to the scroll view, so refresh starts only from its scroll
        // position.
        mPullToRefreshLayout.setScroller(mScrollView);

        // Starts on layer 0; the clickable loading view consumes touches so they do not reach the
        // list beneath.
        mContentLayout.setViewLayer(0);
        mContentLayout.getLoadingView().setClickable(true);
        topMargin = Utils.dip2px(getActivity(), 14);
    }


    /**
     * 初始化titleBar
     */
    private void initTitleBar() {

        // On KitKat and later, when the tint manager exists, the title gets top padding equal to
        // the status bar height so it clears a translucent status bar.
        TitleBar titleBar = (TitleBar) getChildFragmentManager().findFragmentById(R.id.title);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (getActivity() instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                if (titleBar != null && titleBar.mainLayout != null && baseActivity.mTintManager != null) {
                    titleBar.mainLayout.setPadding(0, baseActivity.mTintManager.getConfig().getStatusBarHeight(), 0, 0);
                }
            }
        }

        // Only MAIN_HOST hides the back button; a missing or other host shows it.
        String host = getArguments().getString("host");
        if (MAIN_HOST.equals(host)) {
            titleBar.setBackBtn(false);
            titleBar.showCenterHeaderText(R.string.hh_main_orders_tab_title);
        } else {
            titleBar.setBackBtn(true);
            titleBar.showCenterText(R.string.hh_main_orders_tab_title);
        }

    }

    @Override
    public void setTaoBaoCarState(boolean isShow) {

    }

    @Override
    public void setNowContentViewLayer(int nowLayer) {
        // Layer 0 goes through showViewLayer and any other layer through setViewLayer, the same
        // call initView uses to start.
        if (nowLayer == 0) {
            mContentLayout.showViewLayer(nowLayer);
        } else {
            mContentLayout.setViewLayer(nowLayer);
        }
    }

    @Override
    public void setViewData(JPShoppingBag mJpShoppingBag) {
        this.mJpShoppingBag = mJpShoppingBag;
        // The whole list is rebuilt on each update rather than diffed.
        mainLayout.removeAllViews();

        View mainEmptyView = null;
        // A cart_sku of 0 shows the blank page; its two buttons are found from the root view
        // because the blank layout has just been added inside it.
        if (mJpShoppingBag.getCart_sku() == 0) {
            mainEmptyView = View.inflate(getActivity(), R.layout.sell_shoppingbag_blank, null);
            mainLayout.addView(mainEmptyView);
            view.findViewById(R.id.jp_shoppingbag_head_blank_goBtn).setOnClickListener(this);
            view.findViewById(R.id.jp_shoppingbag_head_blank_goHistoryBtn).setOnClickListener(this);
        } else {
            // The sale-limit hint, when present, sits first at a fixed height of 75dp.
            if(mJpShoppingBag.saleLimit != null) {
                View view = View.inflate(getActivity(), R.layout.pf_shopping_car_hint_layout, null);
                TextView mTopHint = (TextView) view.findViewById(R.id.topHint);
                TextView mBtoHint = (TextView) view.findViewById(R.id.btoHint);
                mTopHint.setText(mJpShoppingBag.saleLimit.getLimitTips(getResources().getColor(R.color.pf_shopp_car_sale_limit_num_color)));
                mBtoHint.setText(mJpShoppingBag.saleLimit.sale_tips);

                mainLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, getResources().getDisplayMetrics())));
            }
            // Per activity group, each goods adds a white spacer, its item view and an optional
            // coupon strip; a divider follows every group but the last. Example: groups holding 1
            // and 2 goods give spacer, item, line, spacer, item, spacer, item.
            for (int i = 0; i < mJpShoppingBag.getActivity_goods().size(); i++) {
                int count = ((ActivityGoods) mJpShoppingBag.getActivity_goods().get(i)).getCart_goods().size();
                for (int j = 0; j < count; j++) {
                    // 添加topView
                    View mTopView = new View(getActivity());
                    mTopView.setBackgroundColor(Color.WHITE);
                    mTopView.setMinimumHeight(topMargin);
                    mainLayout.addView(mTopView);

                    SellShoppingBagItemView mShoppingBagItemView = new SellShoppingBagItemView(getActivity());
                    mShoppingBagItemView.setInfo(false,
                            (JPShoppingBagGoods) ((ActivityGoods) mJpShoppingBag.getActivity_goods().get(i)).getCart_goods().get(j), manager);
                    // Item标签显示
                    if (j == 0) {
                        // Only the first goods of each group gets first-item styling.
                        mShoppingBagItemView
                                .setFirstItem();
                    }
                    mainLayout.addView(mShoppingBagItemView);
                    List<BrandCoupon> brandCoupons = ((JPShoppingBagGoods) ((ActivityGoods) mJpShoppingBag.getActivity_goods().get(i)).getCart_goods().get(j)).getBrandCoupon();
                    // Goods without brand coupons get no coupon strip.
                    if (!Utils.isEmpty(brandCoupons)) {
                        BrandCouponView brandCouponView = new BrandCouponView(getActivity());
                        brandCouponView.setBrandCouponInfo(manager, brandCoupons);
                        mainLayout.addView(brandCouponView);
                    }
                }
                if (i != mJpShoppingBag.getActivity_goods().size() - 1) {
                    /**
                     * 底部线条
                     */
                    View mLineView = new View(getActivity());
                    // Divider is 0.67dp tall in the common line color.
                    mLineView.setMinimumHeight(Utils.dip2px(getActivity(), 0.67f));
                    mLineView.setBackgroundColor(getResources().getColor(R.color.common_line));
                    mainLayout.addView(mLineView);
                }
            }
        }

        // 对空数据进行处理
        if (mJpShoppingBag.getCart_sku() == 0 && mainEmptyView != null) {
            // The blank page is stretched to the loading view's measured height so it fills the
            // content area; before a layout pass that height is 0. The cast requires
            // mEmptyLayout's parent to be a FrameLayout.
            RelativeLayout mainEmptyRelativeLayout = (RelativeLayout) mainEmptyView.findViewById(R.id.mEmptyLayout);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainEmptyRelativeLayout.getLayoutParams();
            params.height = mContentLayout.getLoadingView().getMeasuredHeight();
            mainEmptyRelativeLayout.setLayoutParams(params);
            mainLayout.requestLayout();
        }
    }

    @Override
    public void setBootmViewData(boolean isShow, String allPrice, String isSave, boolean isCanPay) {

        // The total price is formatted into the button text, and the button is enabled only when
        // isCanPay is true.
        if (isShow) {
            mBottomLayout.setVisibility(View.VISIBLE);
            mGoPayBtn.setText(getString(R.string.sell_go_settle_accounts,
                    allPrice));
            mGoPayBtn.setEnabled(isCanPay);
        } else {
            mBottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadShoppingListDataEnd() {
        // Stops the pull-to-refresh indicator once a load ends.
        mPullToRefreshLayout.onRefreshComplete();
    }

    @Override
    public void setCouponInfo(int cancelCoupon, String mCouponCode) {
        // Kept so that every later request repeats the coupon state the presenter chose.
        this.cancelCoupon = cancelCoupon;
        this.mCouponCode = mCouponCode;
    }

    @APresenterView(tagName = "setQuickPayDataInfo")
    public void setQuickPayDataInfo(QuickPayBean quickPayDataInfo){
        // The overlay is created and attached once, then reused for later calls.
        if(mQuickPayLayout == null){
            mQuickPayLayout = new QuickPayLayout(getActivity());
            view.addView(mQuickPayLayout);
        }
        // The quick-pay layout receives the current coupon code.
        mQuickPayLayout.setAndShowData(manager, quickPayDataInfo, mCouponCode);

    }

    @APresenterView(tagName = "setBrandCouponLayout")
    public void setBrandCouponLayout(List<BrandCoupon> brandCouponList) {
        if (mGetBrandCouponLayout == null) {
            mGetBrandCouponLayout = new GetBrandCouponLayout(getActivity());
            view.addView(mGetBrandCouponLayout);
        }
        mGetBrandCouponLayout.setAndShowData(manager, brandCouponList);
    }

    @APresenterView(tagName = "setBrandCouponItemViewIsLoadding")
    public void setBrandCouponItemViewIsLoadding(boolean isShow, String couponId, int status) {
        // Calls made before the coupon overlay exists are ignored.
        if (mGetBrandCouponLayout != null) {
            mGetBrandCouponLayout.setItemLoddingViewState(isShow, couponId, status);
        }
    }

    @APresenterView(tagName = "setQuickPayViewIsLoadingInfo")
    public void setQuickPayViewIsLoadingInfo(boolean isLoading){
         // Calls made before the quick-pay overlay exists are ignored.
         if(mQuickPayLayout != null){
             mQuickPayLayout.setIsLoadding(isLoading);
         }
    }

    /**
     * 外部启动刷页面
     */
    public void onNewIntent(Intent intent) {

        // 初始化刷新列表
        if (mScrollView != null)
            mScrollView.scrollTo(0, 0);
        // The "reset" extra defaults to false; the scroll and the fetch are skipped if the view or
        // presenter has not been created yet.
        if (manager != null)
            manager.getShoppingBagData(getActivity(), intent.getBooleanExtra("reset", false), mCouponCode, cancelCoupon + "");
    }

    @Override
    public void setAddButtonEnable(SellShoppingBagItemView sellShoppingBagItemView) {
        // Disables the plus button of the given item.
        sellShoppingBagItemView.goodsSkuUp.setEnabled(false);
    }

    @Override
    public void onReload() {

        // Same request as initData but without the login check.
        manager.getShoppingBagData(getActivity(), false, mCouponCode, cancelCoupon + "");
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh uses the five-argument overload, which takes one more false flag.
        manager.getShoppingBagData(getActivity(), false, false, mCouponCode, cancelCoupon + "");
    }

    @Override
    public void onClick(View v) {
        // The go-pay button logs a Umeng event before the presenter handles the payment; the two
        // blank-page buttons pass the current bag to their presenter handlers.
        if (v.getId() == R.id.jp_shoppingbag_bottom_gopay) {
            JPUmeng.onEvent(getContext(), "click_lorries_pay");
            manager.clickGoToPay(mJpShoppingBag);
        } else if (v.getId() == R.id.jp_shoppingbag_head_blank_goBtn) {
            manager.clickBlankGoButton(mJpShoppingBag);
        } else if (v.getId() == R.id.jp_shoppingbag_head_blank_goHistoryBtn) {
            manager.clickBlankGoHistoryButton(mJpShoppingBag);
        }
    }
}
