/*
 * Bottom action bar of a sale detail screen, shown only after the host calls initGoodsStatus or
 * setDefaulfGoodsStatus. For goods whose JPGoodsBean3 status is "1" it shows a favorite toggle
 * view; otherwise it shows a buy button coloured by sale status plus an optional
 * contact-shopkeeper button. Clicks on the buy, bag and contact views are passed by id to a host
 * activity implementing BottomItemClickLinstener. The bag part reads ShoppingBagManager's shared
 * bag on every resume and runs a per-second CountDownTimer whose ticks arrive over a JpEventBus to
 * update a time label; at zero the shared bag is reset and the bar redrawn.
 */
package com.pelvolin.haohuo.sell.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.fragment.BaseFragment;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.basic.manager.FavorCallBack;
import com.pelvolin.haohuo.goods.bean.JPGoodsBean3;
import com.pelvolin.haohuo.goods.manager.FavorManager;
import com.pelvolin.haohuo.sell.JPTemaiDetailActivity;
import com.pelvolin.haohuo.sell.bean.JPGoodsSkuIncrease;
import com.pelvolin.haohuo.sell.bean.JPTemaiGoodsBean;
import com.pelvolin.haohuo.sell.shoppingbag.manager.ShoppingBagManager;
import com.pelvolin.haohuo.sell.util.CountDownTimer;
import com.pelvolin.haohuo.sell.util.SellAnimUtil;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.FavorUtil;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.JpEventBus;
import com.pelvolin.haohuo.view.YgBottomView;
import com.pelvolin.lib.event.click.SingleClickEvent;
import com.pelvolin.lib.utils.Utils;

import rx.Subscription;
import rx.functions.Action1;

public class TemaiBottomBar extends BaseFragment {

    private View bottomLy;
    private YgBottomView mYgBottomView;
    private RelativeLayout shoppingbagLeftLy;
    private RelativeLayout shoppingbagLy;
    private TextView shoppingbagNum;
    public ImageView shoppingbagAnim;
    private TextView shoppingbagTime;
    private TextView goodsStatus;
    private View contact_shopkeeper;
    private Context mContext;
    private Activity mActivity;
    /**
     * The subscription and the timer are created and cancelled together, so a non-null
     * subscription means a timer exists too.
     */
    private Subscription mTimeSubscription;
    private CountDownTimer mCountDownTimer;
    private FavorCallBack addCallback;
    private FavorCallBack cancelCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bottomLy = inflater.inflate(R.layout.sell_jp_temai_bottom_bar, container, false);
        mActivity = getActivity();
        mContext = mActivity;
        init();
        return bottomLy;
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so no tick touches the views after the fragment is gone.
        if (mTimeSubscription != null) {
            mTimeSubscription.unsubscribe();
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void init() {
        shoppingbagLy = (RelativeLayout) bottomLy.findViewById(R.id.jp_shoppingbag_ly);
        shoppingbagLeftLy = (RelativeLayout) bottomLy.findViewById(R.id.jp_shoppingbag_left_ly);
        shoppingbagNum = (TextView) bottomLy.findViewById(R.id.jp_shoppingbag_num);
        shoppingbagAnim = (ImageView) bottomLy.findViewById(R.id.jp_shoppingbag_anim);
        shoppingbagTime = new TextView(mActivity);
        shoppingbagTime.setId(R.id.temai_bottom_shoppingbagtime_id);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A negative top margin of 3 dp pulls the time label up toward the view above it.
        params.setMargins(0, -Utils.dip2px(mActivity, 3), 0, 0);
        shoppingbagTime.setLayoutParams(params);
        shoppingbagTime.setTextColor(mActivity.getResources().getColor(R.color.common_app));
        shoppingbagTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        goodsStatus = (TextView) bottomLy.findViewById(R.id.temai_detail_goodsStatus);
        mYgBottomView = (YgBottomView) bottomLy.findViewById(R.id.temai_yg_ly);
        // The whole bar stays hidden until a goods status is applied.
        bottomLy.setVisibility(View.GONE);
        shoppingbagNum.setVisibility(View.GONE);
        shoppingbagAnim.setVisibility(View.GONE);
        contact_shopkeeper = bottomLy.findViewById(R.id.contact_shopkeeper);
        initListener();
    }

    private void initListener() {
        // Each of the three listeners forwards the clicked view's id to the host; if the activity
        // does not implement BottomItemClickLinstener, the click is ignored.
        goodsStatus.setOnClickListener(new SingleClickEvent() {
            @Override
            public void singleClick(View v) {
                if (getActivity() instanceof BottomItemClickLinstener) {
                    ((BottomItemClickLinstener) (getActivity())).disposeBottomBarBtn(v.getId());
                }
            }
        });
        shoppingbagLy.setOnClickListener(new SingleClickEvent() {
            @Override
            public void singleClick(View v) {
                if (getActivity() instanceof BottomItemClickLinstener) {
                    ((BottomItemClickLinstener) (getActivity())).disposeBottomBarBtn(v.getId());
                }
            }
        });

        contact_shopkeeper.setOnClickListener(new SingleClickEvent() {
            @Override
            public void singleClick(View v) {
                if (getActivity() instanceof BottomItemClickLinstener) {
                    ((BottomItemClickLinstener) (getActivity())).disposeBottomBarBtn(v.getId());
                }
            }
        });
    }

    /**
     * Status "1" on good3 selects the favorite view and ignores goodsBean; otherwise goodsBean
     * drives the buy button. When good3 is not "1" and goodsBean is null, nothing changes and the
     * bar keeps its previous state, which is hidden if it was never shown.
     */
    public void initGoodsStatus(JPTemaiGoodsBean goodsBean, final JPGoodsBean3 good3) {
        if (good3 != null && "1".equals(good3.getStatus())) {
            showYg(good3);
        } else {
            if (goodsBean != null) {
                showToBuy(goodsBean);
            }
        }
    }


    public void setDefaulfGoodsStatus() {
        // mActivity is set in onCreateView, so this call does nothing before the view exists.
        if (mActivity != null) {
            bottomLy.setVisibility(View.VISIBLE);
            mYgBottomView.setVisibility(View.GONE);
            goodsStatus.setText(mActivity.getString(R.string.sell_shoppingbag_add));
            goodsStatus.setBackgroundResource(R.drawable.common_grey_btn);
            setStatusEnableBtn(false);
        }
    }

    private void showToBuy(JPTemaiGoodsBean goodsBean) {
        Log.i("0504", "抢购---");
        bottomLy.setVisibility(View.VISIBLE);
        mYgBottomView.setVisibility(View.GONE);
        int status = goodsBean.getStatus();
        String status_msg = goodsBean.getStatus_msg();
        goodsStatus.setText(status_msg);

        // Status 1 gives green, 2 the app colour, and 3 and 4 grey; any other value keeps whatever
        // background the button already had.
        switch (status) {
            case 1:
                goodsStatus.setBackgroundResource(R.drawable.common_green_btn);
                break;
            case 2:
                goodsStatus.setBackgroundResource(R.drawable.common_app_btn);
                break;
            case 3:
            case 4:
                goodsStatus.setBackgroundResource(R.drawable.common_grey_btn);
                break;
        }
        // Being out of stock overrides the status colour: for example, status 2 with stock 0 ends
        // up grey.
        if (goodsBean.getStock() == 0) {
            goodsStatus.setBackgroundResource(R.drawable.common_grey_btn);
        }

        // The contact button shows when either the QQ number or the mobile number is non-empty.
        if (goodsBean.mShoContact != null && (!TextUtils.isEmpty(goodsBean.mShoContact.qq) || !TextUtils.isEmpty(goodsBean.mShoContact.mobile))) {
            contact_shopkeeper.setVisibility(View.VISIBLE);
        } else {
            contact_shopkeeper.setVisibility(View.GONE);
        }
    }

    private void showYg(final JPGoodsBean3 goods) {
        Log.i("0504", "预告---");
        bottomLy.setVisibility(View.VISIBLE);
        mYgBottomView.setVisibility(View.VISIBLE);
        // The first look comes from the locally known favorite state.
        boolean isCollect = FavorManager.isFavorite(mContext, goods.getGoods_id(), goods.getGoods_type());
        if (isCollect) {
            mYgBottomView.showFavor(goods);
        } else {
            mYgBottomView.showUnfavor();
        }
        mYgBottomView.setOnClickListener(new SingleClickEvent() {
            @Override
            public void singleClick(View v) {
                if (UserPrefs.getInstance(mContext).isLogin()) {
                    // 统计
                    doCollectionStatistic(goods);
                    // The statistic above runs before the toggle, so it sees the old state; the
                    // state is read again here at click time rather than reusing the value from
                    // when the view was shown.
                    String good_id = goods.getGoods_id();
                    String good_type = goods.getGoods_type();
                    boolean isCollect = FavorManager.isFavorite(context, good_id, good_type);
                    if (!isCollect) {
                        addCallback = new FavorCallBack(context) {
                            @Override
                            public void onSucceed(String info) {
                                FavorUtil.addNotification(goods);
                                FavorUtil.showFavorToast(context, true, goods, info);
                                mYgBottomView.showFavor(goods);
                                // The success callbacks cast the context to JPTemaiDetailActivity,
                                // so this view only works when hosted by that activity.
                                JPTemaiDetailActivity activity = (JPTemaiDetailActivity) context;
                                activity.showFavorStyle(true);
                            }
                        };
                        FavorManager.requestAddFavor(good_id, good_type, addCallback);
                    } else {
                        cancelCallback = new FavorCallBack(context) {
                            @Override
                            public void onSucceed(String info) {
                                FavorUtil.cancelNotification(goods);
                                FavorUtil.showFavorToast(mContext, false, goods, info);
                                mYgBottomView.showUnfavor();
                                JPTemaiDetailActivity activity = (JPTemaiDetailActivity) context;
                                activity.showFavorStyle(false);
                            }
                        };
                        FavorManager.requestCancelFavor(good_id, good_type, cancelCallback);
                    }
                } else {
                    // When the user is not logged in, the login screen is opened by class name and
                    // nothing is toggled.
                    Controller.startActivity("com.pelvolin.haohuo.account.JPUserLoginActivity");
                }
            }
        });
    }

    public void showYgFavor(JPGoodsBean3 goods) {
        mYgBottomView.showFavor(goods);
    }

    public void showYgUnfavor() {
        mYgBottomView.showUnfavor();
    }

    public void startPackingAnim(final int goodNum, final long time) {
        // The packing animation waits 100 ms while the countdown starts at once; both use the same
        // time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SellAnimUtil.getInstance().startPackingAnim(mActivity, bottomLy, shoppingbagLy, shoppingbagLeftLy, shoppingbagNum, shoppingbagAnim, shoppingbagTime, goodNum, time);
            }
        }, 100);
        startBagTime(time);
    }

    /**
     * Counts down the time the bag keeps its goods in the time label. At zero the bag has been
     * emptied, so the shared bag state is reset and the bar goes back to its empty look.
     */
    private void startBagTime(long time) {
        if (mTimeSubscription != null) {
            mTimeSubscription.unsubscribe();
            mCountDownTimer.cancel();
        }
        // A new bus for each call means ticks from a cancelled timer never reach the new
        // subscriber.
        JpEventBus bus = new JpEventBus();
        mTimeSubscription = bus.registerType(CountDownTimer.CountTimeInfo.class).subscribe(new Action1<CountDownTimer.CountTimeInfo>() {
            @Override
            public void call(CountDownTimer.CountTimeInfo info) {
                if (info.state == 1) {
                    ShoppingBagManager.getInstance().reset();
                    refreshShoppingBag();
                } else {
                    // Minute and second are joined with a colon, with no padding added here.
                    shoppingbagTime.setText(info.minute + ":" + info.second);
                }
            }
        });
        // Ticks every 1000 ms while counting down the given time.
        mCountDownTimer = new CountDownTimer(bus, time, 1000L);
        mCountDownTimer.initAndStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the shared bag each time the screen resumes, so the bar matches it.
        refreshShoppingBag();
    }

    public void refreshShoppingBag() {
        JPGoodsSkuIncrease bag = ShoppingBagManager.getInstance().getmJpGoodsSkuIncrease();
        int goodNum = bag.getCart_sku();
        if (goodNum > 0) {
            // The remaining time is the bag timeout minus the current time; for example, 5000 and
            // 2000 give 3000 to count down. The timer restarts on every refresh.
            startBagTime(bag.getCart_time_out() - JPUtils.getInstance().getSystemCurrTimeTypeLong(mActivity));
            // Switches to the time look only when the left layout holds one child or the count is
            // hidden, and the animation image is gone; otherwise only the count text changes.
            if ((shoppingbagLeftLy.getChildCount() == 1 || View.GONE == shoppingbagNum.getVisibility()) && View.GONE == shoppingbagAnim.getVisibility()) {
                SellAnimUtil.getInstance().startTimeModeAnim(mActivity, shoppingbagLeftLy, shoppingbagNum, shoppingbagTime, goodNum, 0);
            } else {
                shoppingbagNum.setText(String.valueOf(goodNum));
            }
        } else {
            // For an empty bag, the bar returns to the empty look only if the left layout has two
            // children or the count is visible, so an already empty bar is left alone.
            if (shoppingbagLeftLy.getChildCount() == 2 || View.VISIBLE == shoppingbagNum.getVisibility()) {
                SellAnimUtil.getInstance().toEmptyMode(shoppingbagNum, shoppingbagTime);
            }
        }
    }

    /**
     * Returns true when the minute text parses to less than 5, for example "04"; text that is not
     * a number logs a stack trace and yields false.
     */
    private boolean needShowMillis(String minute) {
        boolean result = false;
        try {
            if (Integer.parseInt(minute) < 5) {
                result = true;
            } else {
                result = false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setStatusEnableBtn(boolean flag) {
        goodsStatus.setEnabled(flag);
    }

    public void doCollectionStatistic(JPGoodsBean3 goods) {
        // Picks one of four event names from two facts: whether the goods is favored now, which
        // makes the click a cancel, and whether its status is "1". For example, a favored goods
        // with status "1" sends click_yugaodetails_collection_cancel with its goods id.
        boolean isCollect = FavorManager.isFavorite(mActivity, goods.getGoods_id(), goods.getGoods_type());
        String activityname;
        if (isCollect) {
            if ("1".equals(goods.getStatus())) {
                activityname = "click_yugaodetails_collection_cancel";
            } else {
                activityname = "click_startdetails_collection_cancel";
            }
        } else {
            if ("1".equals(goods.getStatus())) {
                activityname = "click_yugaodetails_collection";
            } else {
                activityname = "click_startdetails_collection";
            }
        }
        JPStatistical.getInstance().actionStatist(activityname, goods.getGoods_id());
    }
}
