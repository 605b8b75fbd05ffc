/*
 * Wraps one CountDownTimer under a tag and re-posts itself on the shared OrderRefreshManager bus.
 * The constructor subscribes to CountTimeInfo events before it starts the timer. Every
 * CountTimeInfo on that bus, whichever timer sent it, makes this object post itself under the
 * PayCountTime type. Unsubscribing, either through destory or when the activity is destroyed,
 * cancels the timer and clears both the timer and the tag.
 */
package com.pelvolin.haohuo.sell.order.manager;

import com.pelvolin.haohuo.sell.util.CountDownTimer;
import com.pelvolin.haohuo.utils.RxLifecycleHelper.ActivityEvent;
import com.pelvolin.haohuo.utils.RxLifecycleHelper.RxActivity;

import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PayCountTime {
    private Subscription mSubscription;
    private OrderRefreshManager orderRefreshManager;
    private CountDownTimer countDownTimer;
    private String tag;

    public PayCountTime(RxActivity rxActivity, String tag, long time) {
        this.tag = tag;
        orderRefreshManager = OrderRefreshManager.getInstance();
        // The subscription is made before the timer exists, so the first tick already has a
        // listener; that is also why the unsubscribe action checks the timer for null.
        initCountTimeListener(rxActivity);
        countDownTimer = new CountDownTimer(OrderRefreshManager.getInstance().getmJpEventBus(), time, 1000L);
        countDownTimer.initAndStart();

    }

    public CountDownTimer getCountDownTimer() {
        return countDownTimer;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Cancels the timer, then unsubscribes, which runs the doOnUnsubscribe action; afterwards
     * getCountDownTimer and getTag return null.
     */
    public void destory() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        mSubscription.unsubscribe();
    }

    //时间变化订阅
    public void initCountTimeListener(RxActivity rxActivity) {
        // Both subscription and delivery use new threads, so this object is posted off the main
        // thread.
        mSubscription = orderRefreshManager.getmJpEventBus().registerType(CountDownTimer.CountTimeInfo.class)
                .compose(rxActivity.<CountDownTimer.CountTimeInfo>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .doOnUnsubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (countDownTimer != null)
                            countDownTimer.cancel();
                        countDownTimer = null;
                        tag = null;
                    }
                })
                .subscribe(new Action1<CountDownTimer.CountTimeInfo>() {
                    @Override
                    public void call(CountDownTimer.CountTimeInfo time) {
                        // Posts the object itself, so receivers can read its tag and timer.
                        orderRefreshManager.getmJpEventBus().post(PayCountTime.class, PayCountTime.this);
                    }
                });
    }


}
