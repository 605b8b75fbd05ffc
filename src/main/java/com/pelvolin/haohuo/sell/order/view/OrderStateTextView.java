/*
 * Shows an order's status message, colored by status code, and for codes "1" and "9" adds a live
 * countdown in brackets. While attached, the view subscribes to PayCountTime events on
 * OrderRefreshManager's event bus and keeps those whose tag matches its own. Each tick rewrites
 * the text. When a countdown reports state 1, it clears the time and posts Boolean true on the
 * same bus. The subscription ends on detach or when the activity is destroyed. setStateInfo must
 * set the tag before a matching event arrives.
 */
package com.pelvolin.haohuo.sell.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.JPOrdersBean;
import com.pelvolin.haohuo.sell.order.manager.OrderRefreshManager;
import com.pelvolin.haohuo.sell.order.manager.PayCountTime;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.RxLifecycleHelper.ActivityEvent;
import com.pelvolin.haohuo.utils.RxLifecycleHelper.RxActivity;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 
 *  @类名称 OrderStateTextView.java
 *  @类描述 订单状态视图
 */
public class OrderStateTextView extends TextView {
    /**
     * Last formatted countdown. Empty means no bracketed suffix is shown.
     */
    private String mTime = "";
    private String tag;
    private JPOrdersBean bean;
    /**
     * Held so that a new attach, or a detach, can cancel the previous subscription.
     */
    private Subscription mSubscription;

    public OrderStateTextView(Context context) {
        super(context);
    }

    public OrderStateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderStateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 
     * @Description 显示订单状态信息
     * @param tag
     * @param bean
     */
    public void setStateInfo(String tag, JPOrdersBean bean) {
        this.tag = tag;
        this.bean = bean;
		// getStatus() must be non-null. For example, code "1" with msg "M" and mTime "5:3" shows
		// "M(5:3)".
		String code = bean.getStatus().get("code");
        if ("1".equals(code)) {
            setTextColor(getContext().getResources().getColor(R.color.common_app));
            setText(bean.getStatus().get("msg") + (TextUtils.isEmpty(mTime) ? "" : "(" + mTime + ")"));
        } else if ("6".equals(code) || "5".equals(code)) {
            setTextColor(getContext().getResources().getColor(R.color.common_grey));
            setText(bean.getStatus().get("msg"));
        }else if ("9".equals(code)) {
            setTextColor(getContext().getResources().getColor(R.color.common_grey));
            setText(bean.getStatus().get("msg") + (TextUtils.isEmpty(mTime) ? "" : "(" + mTime + ")"));
        } else {
            setTextColor(getContext().getResources().getColor(R.color.common_app));
            setText(bean.getStatus().get("msg"));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The context must be an RxActivity or this cast throws. Every attach adds a subscription
        // that lasts until the view is detached or the activity is destroyed.
        initCountTimeListener((RxActivity) getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unsubscribing on detach stops ticks from updating a detached view. Nulling the field
        // lets the next attach start fresh.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 
     * @Description 初始化订单倒计时的事件监听
     * @param rxActivity
     */
    public void initCountTimeListener(RxActivity rxActivity) {
        /*
         * rxbus实践
         */
        if (mSubscription != null) {
            // Dropping the previous subscription means at most one is active for this view at a
            // time.
            mSubscription.unsubscribe();
        }
        // Events are bound to the activity's DESTROY event, subscribed on a new thread, filtered
        // by tag there, and then moved to the main thread for the state check, formatting and text
        // update.
        mSubscription = OrderRefreshManager.getInstance().getmJpEventBus().registerType(PayCountTime.class).compose(rxActivity.<PayCountTime>bindUntilEvent(ActivityEvent.DESTROY)).subscribeOn(Schedulers.newThread()).filter(new Func1<PayCountTime, Boolean>() {
            @Override
            public Boolean call(PayCountTime payCountTime) {
                // This filter runs before observeOn, so it executes off the main thread, and it
                // dereferences tag, which setStateInfo sets.
                return tag.equals(payCountTime.getTag());
            }
        }).observeOn(AndroidSchedulers.mainThread()).filter(new Func1<PayCountTime, Boolean>() {
            @Override
            public Boolean call(PayCountTime payCountTime) {
                // state为1表示倒计时结束
                boolean isFilter = payCountTime.getCountDownTimer().getmCountTimeInfo().state == 1;
                // An event with state 1 is dropped after its side effects: mTime is cleared, and
                // Boolean true is posted on the same bus.
                if (isFilter) {
                	JPLog.e("lung", "倒计时结束");
                    mTime = "";
                    OrderRefreshManager.getInstance().getmJpEventBus().post(Boolean.class, true);
                }
                return !isFilter;
            }
        }).map(new Func1<PayCountTime, String>() {
            @Override
            public String call(PayCountTime payCountTime) {
                // Minute and second are joined without zero-padding; e.g. minute 5 and second 3
                // give "5:3".
                return payCountTime.getCountDownTimer().getmCountTimeInfo().minute + ":" + payCountTime.getCountDownTimer().getmCountTimeInfo().second;
            }
        }).subscribe(new Action1<String>() {
            @Override
            public void call(String time) {
                // The new time is stored, and then the text is redrawn using the last tag and bean
                // passed to setStateInfo.
                mTime = time;
                setStateInfo(tag, bean);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // After onError the Rx stream ends, so no further ticks update this view until the
                // next attach subscribes again.
                throwable.printStackTrace();
                JPLog.e(getClass().getSimpleName(), throwable.getStackTrace().toString());
            }
        });
    }

}
