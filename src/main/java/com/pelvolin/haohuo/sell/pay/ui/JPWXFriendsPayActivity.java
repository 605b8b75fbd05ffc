/*
 * Lets a buyer ask a WeChat friend to pay for an order. It fills the page from the WXFriendPayBean
 * passed in the intent, runs a countdown, and on a button click shares a link built from the bean
 * to WeChat. Countdown ticks travel from a CountDownTimer through the event bus held by
 * PayTimeRefreshManager to a subscriber that rewrites the button label. The subscription ends at
 * DESTROY, which also cancels the timer. Nothing is filled in or started when the bean is null,
 * and page statistics are reported in onResume and onPause under a fixed page name and the order
 * number.
 */
package com.pelvolin.haohuo.sell.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.fragment.TitleBar;
import com.pelvolin.haohuo.goods.bean.ShareBean;
import com.pelvolin.haohuo.sell.bean.WXFriendPayBean;
import com.pelvolin.haohuo.sell.order.manager.OrderDetailActivityPresenter;
import com.pelvolin.haohuo.sell.pay.manager.PayTimeRefreshManager;
import com.pelvolin.haohuo.sell.util.CountDownTimer;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.JPShareUtils;
import com.pelvolin.haohuo.utils.RxLifecycleHelper.ActivityEvent;
import com.pelvolin.haohuo.utils.RxLifecycleHelper.RxActivity;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;

import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 微信代付页面
 */
public class JPWXFriendsPayActivity extends RxActivity implements TitleBar.TitleItemClickLinstener {
    private WXFriendPayBean bean;

    //我要代付
    private ImageView topImg;
    private TextView subTitle;
    private TextView payPrice;
    private TextView wxGoPay;
    private TextView topTitle, topTips, middleTips, bottomTips;

    // 统计页面名
    private String pagename = "page_peerpay_apply";

    // 倒计时时长
    private long mTime;
    CountDownTimer mCountDownTimer;
    // 支付金额
    private String pay_amount;
    private Activity mContext;
    private String order_no;
    private int fromWhere = 0;

    /**
     * Full entry point. fromWhere 1 makes back navigation reopen the order detail screen, and
     * order_no is also attached to the click statistic.
     */
    public static void startWXFriendsPayAct(Activity paramAct, String pay_amount, long mTime, WXFriendPayBean bean, String order_no, int fromWhere) {
        Intent intent = new Intent(paramAct, JPWXFriendsPayActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("mTime", mTime);
        intent.putExtra("pay_amount", pay_amount);
        intent.putExtra("fromWhere", fromWhere);
        intent.putExtra("order_no", order_no);
        paramAct.startActivity(intent);
    }

    /**
     * Short form with an empty order number and fromWhere 0, so back only closes this page.
     */
    public static void startWXFriendsPayAct(Activity paramAct, String pay_amount, long mTime, WXFriendPayBean bean) {
        startWXFriendsPayAct(paramAct, pay_amount, mTime, bean, "", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sell_wx_friend_pay);
        getTitleBar().showCenterText(R.string.sell_pay_text_title_wxfriendpay);
        mContext = this;
        Intent intent = getIntent();
        setSwipeBackEnable(false);
        if (intent != null) {
            bean = (WXFriendPayBean) intent.getSerializableExtra("bean");
            pay_amount = intent.getStringExtra("pay_amount");
            // Defaults to 0 when the extra is missing; the value is handed straight to the
            // countdown timer.
            mTime = intent.getLongExtra("mTime", 0l);
            order_no = intent.getStringExtra("order_no");
            fromWhere = intent.getIntExtra("fromWhere", 0);
        }
        initView();
        initDate();
    }

    private void initView() {
        topImg = (ImageView) findViewById(R.id.jp_wxfriend_pay_topimg);
        topTitle = (TextView) findViewById(R.id.jp_wxfriend_pay_tv_top_title);
        subTitle = (TextView) findViewById(R.id.jp_wxfriend_pay_tv_sub_tips);
        topTips = (TextView) findViewById(R.id.jp_wxfriend_pay_tv_top_tips);
        middleTips = (TextView) findViewById(R.id.jp_wxfriend_pay_tv_middle_tips);
        bottomTips = (TextView) findViewById(R.id.jp_wxfriend_pay_tv_bottom_tips);
        payPrice = (TextView) findViewById(R.id.jp_wxfriend_payprice);
        wxGoPay = (TextView) findViewById(R.id.jp_wxfriend_gopay);
        // The activity is passed as the listener, and the click is handled in singleClick below.
        wxGoPay.setOnClickListener(this);
    }

    private void initDate() {
        if (bean != null) {
            topTitle.setText(bean.getTop_title());
            subTitle.setText(bean.getSub_title());
            // Subscribes to countdown events before the timer is created further down, so the
            // first tick already has a listener.
            initWXFriendsPayCountTimeListener();
            // Shows the default image while loading and on failure, then the downloaded bitmap
            // once it is ready.
            GlideImageManager.getInstance().loadImageAsBitmap(mContext, bean.getTop_image(), new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                    topImg.setImageBitmap(resource);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    topImg.setImageDrawable(getResources().getDrawable(R.drawable.sell_wxfriend_toimage_default));
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    topImg.setImageDrawable(getResources().getDrawable(R.drawable.sell_wxfriend_toimage_default));
                }
            });
            List<String> introductionList = bean.getIntroductionList();
            try {
                // An empty list leaves all three tips unchanged. A list with fewer than three
                // items sets the lines it has, and the index error that follows is printed by the
                // catch.
                if (!introductionList.isEmpty()) {
                    topTips.setText(introductionList.get(0));
                    middleTips.setText(introductionList.get(1));
                    bottomTips.setText(introductionList.get(2));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            payPrice.setText("￥" + pay_amount);
            // The null check keeps a repeated call from starting a second timer on the same bus.
            if (mCountDownTimer == null) {
                mCountDownTimer = new CountDownTimer(PayTimeRefreshManager.getInstance().getmJpEventBus(), mTime, 100L);
                mCountDownTimer.initAndStart();
            }
        }
    }

    @Override
    public void disposeTitleBarBtn(int resId) {

    }

    @Override
    public void singleClick(View v) {
        if (v.getId() == R.id.jp_wxfriend_gopay && bean != null) {
            JPShareUtils share = JPShareUtils.getInstances(mContext);
            // The share text, content, image and link all come from the bean, and order_no tags
            // the click statistic.
            ShareBean shareBean = new ShareBean(mContext, bean.getShare_text(), bean.getShare_content(), bean.getShare_image(), bean.getShare_url());
            share.shareToWeiXin(this, shareBean);
            JPStatistical.getInstance().actionStatist("click_peerpayapply_sendpeerpay", order_no);
        }
    }

    /**
     * 代付剩余分钟监听
     */
    private void initWXFriendsPayCountTimeListener() {
        // bindUntilEvent ends the stream on DESTROY; doOnUnsubscribe then cancels the timer so it
        // stops posting to the shared bus after the page is gone.
        PayTimeRefreshManager.getInstance().getmJpEventBus().registerType(CountDownTimer.CountTimeInfo.class)
                .compose(this.<CountDownTimer.CountTimeInfo>bindUntilEvent(ActivityEvent.DESTROY))
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        mCountDownTimer.cancel();
                    }
                })
                .subscribe(new Action1<CountDownTimer.CountTimeInfo>() {
                    @Override
                    public void call(CountDownTimer.CountTimeInfo countTimeInfo) {
                        // State 0 appends the minute and second as given, so values 4 and 9 show
                        // "发送代付邀请(4:9)". State 1 resets the text and disables clicks, state -1
                        // only resets the text, and any other state is ignored.
                        switch (countTimeInfo.state) {
                            case -1:
                                wxGoPay.setText("发送代付邀请");
                                break;
                            case 0:
                                wxGoPay.setText("发送代付邀请" + "(" + countTimeInfo.minute + ":" + countTimeInfo.second + ")");
                                break;
                            case 1:
                                wxGoPay.setText("发送代付邀请");
                                wxGoPay.setClickable(false);
                                break;
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only fromWhere 1 reopens order detail, passing the value 1; the short starter's 0 just
        // closes the page.
        if (fromWhere == 1) {
            OrderDetailActivityPresenter.startJPOrderDetailAct(mContext, order_no, 1);
        }
    }

    ///////////------统计-------//////////////////////////////////////

    @Override
    protected void onPause() {
        super.onPause();
        // The page info is marked with true, the page is reported, and the info is then marked
        // false; onResume marks it true again when the page returns.
        JPStatistParams.getInstance().setPageInfo(true, pagename, order_no);
        JPStatistical.getInstance().pageStatic(starttime, endtime);
        JPStatistParams.getInstance().setPageInfo(false, pagename, order_no);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPStatistParams.getInstance().setPageInfo(true, pagename, order_no);

    }

}
