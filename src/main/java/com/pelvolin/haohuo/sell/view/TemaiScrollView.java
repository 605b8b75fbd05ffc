/*
 * Lets this scroll container scroll itself before a nested-scrolling child does, deciding by where
 * a watched "check" view currently sits on screen. Each touch event first records the check view's
 * on-screen position, then feeds a gesture detector, then dispatches normally. The nested-scroll
 * callbacks and the fling listener compare that recorded Y against a pixel threshold. While the
 * threshold is met, this view takes the child's scroll deltas and flings; otherwise it takes only
 * downward pulls when the child is at its top. isEnable is set by onStartNestedScroll and cleared
 * by onStopNestedScroll; while set, it turns off interception and allows flings.
 */
package com.pelvolin.haohuo.sell.view;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.view.MyScrollView;
import com.pelvolin.lib.utils.DeviceInfoUtil;
import com.pelvolin.lib.utils.Utils;

public class TemaiScrollView extends MyScrollView implements NestedScrollingParent {

    private String TAG = " TemaiScrollView";
    protected int downY;
    protected View bottomScrollView;

    private View checkScrollView;

    /**
     * Holds the check view's screen x and y, refreshed on every dispatched touch event; only the y
     * entry is read.
     */
    private int[] mCheckViewPosition = new int[2];

    private NestedScrollingParentHelper mNestedScrollingParentHelper;

    private int mimSpan;//the span of the scrolling cannot be smaller than it
    private GestureDetectorCompat mGestureDetectorCompat;

    /**
     * A threshold in screen pixels compared with the check view's y; setCheckScrollView(View, int)
     * can replace the default.
     */
    private int defultCheckYPosition = 0;//when the checkview's postion = this
    //the childview(like listview) need to scroll

    private boolean isEnable = false;

    public TemaiScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TemaiScrollView(Context context) {
        this(context, null);
        init();
    }

    public TemaiScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    private void init() {//限制移动最小阈值
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mimSpan = configuration.getScaledTouchSlop();
        mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);
        // Default threshold is 48dp plus the status bar height; for example, at density 3 with a
        // 72 px status bar it is 144 + 72 = 216 px.
        defultCheckYPosition = Utils.dip2px(getContext().getApplicationContext(), 48) + DeviceInfoUtil.getStatusBarHeight(getContext().getApplicationContext());

        // The detector is fed from dispatchTouchEvent, so it sees every event before any child can
        // consume it.
        mGestureDetectorCompat = new GestureDetectorCompat(getContext().getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                JPLog.d(TAG, "onDown");
                return true;
            }

            @Override
            public boolean onFling(final MotionEvent event1, final MotionEvent event2, float velocityX, final float velocityY) {
                //acording yPosition to judge this time scrolling which sub view need to be scrolled
                if (null != checkScrollView && mCheckViewPosition[1] >= defultCheckYPosition && null != bottomScrollView && isEnable
                        && bottomScrollView.getScrollY() == 0) {
                    // A fling is taken only while a nested scroll is active, the bottom view is at
                    // its top and the check view is at or below the threshold. velocityY is
                    // negated because a downward finger fling must scroll content back up. Posting
                    // runs the fling after the current event has been dispatched.
                    TemaiScrollView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            TemaiScrollView.this.fling((int) -velocityY);
                        }
                    });

                    JPLog.d(TAG, "onFling: " + event1.toString() + event2.toString() + "velocityX = " + velocityX + "velocityY =" + velocityY);
                    // onNestedFling in this class only returns false, so this call has no effect
                    // on scrolling.
                    TemaiScrollView.this.onNestedFling(TemaiScrollView.this, velocityX, velocityY, true);
                }
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        JPLog.d(TAG, "dispatchTouchEvent--action =" + action);
        if (null != checkScrollView) {
            // The position is refreshed before the detector and super run, so fling and
            // nested-scroll decisions use this event's location.
            checkScrollView.getLocationOnScreen(mCheckViewPosition);
        }
        mGestureDetectorCompat.onTouchEvent(ev);

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        boolean rs = super.onInterceptTouchEvent(event);
        JPLog.d(TAG, "onInterceptTouchEvent--action =" + event.getAction() + "---mCheckViewPosition y = " + mCheckViewPosition[1] + "---defultCheckYPosition = " + defultCheckYPosition + "---isEnable = " + isEnable + "---rs = " + rs);
        // This view never intercepts while the bottom view is scrolled away from its top or while
        // a nested scroll is active, leaving those touches to the children.
        if (bottomScrollView != null && bottomScrollView.getScrollY() > 0) {
            rs = false;
        } else if (isEnable) {
            rs = false;
        }

        return rs;
    }


    /**
     * 设置需要检测的目标view
     *
     * @param checkScrollView
     */
    public void setCheckScrollView(View checkScrollView) {
        this.checkScrollView = checkScrollView;
    }

    /**
     * 设置responseview以及该view对应的Y坐标
     *
     * @param checkScrollView
     * @param topBarHeight
     */
    public void setCheckScrollView(View checkScrollView, int topBarHeight) {
        this.checkScrollView = checkScrollView;
        // Replaces the default 48dp-plus-status-bar threshold with the given pixel value.
        this.defultCheckYPosition = topBarHeight;
    }

    public View getBottomScrollView() {
        return bottomScrollView;
    }

    public void setBottomScrollView(View bottomScrollView) {
        this.bottomScrollView = bottomScrollView;
    }


    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        JPLog.d(TAG, "onStartNestedScroll");
        //return ture indicates agreed with nested scroll request
        boolean accepted = (null == checkScrollView) || mCheckViewPosition[1] > defultCheckYPosition || target.getScrollY() == 0;
        // Set when the request is accepted and stays true until onStopNestedScroll. While true it
        // blocks interception and allows onFling.
        if (accepted) {
            isEnable = true;
        }
        return accepted;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        //this value is same as child.startNestedScroll(nestedScrollAxes);
        mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, nestedScrollAxes);
        JPLog.d(TAG, "onNestedScrollAccepted");
    }

    @Override
    public void onStopNestedScroll(View target) {
        mNestedScrollingParentHelper.onStopNestedScroll(target);
        JPLog.d(TAG, "onStopNestedScroll");
        // Clearing the flag lets onInterceptTouchEvent use the superclass result again and blocks
        // the fling listener.
        isEnable = false;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

        JPLog.d(TAG, "onNestedScroll target = " + target + " , dxConsumed = " + dxConsumed + " , dyConsumed = " + dyConsumed + " , dxUnconsumed = " + dxUnconsumed + " , dyUnconsumed = " + dyUnconsumed);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        //when target view(like ListView...) scroll, this function will be called
        JPLog.d(TAG, "onNestedPreScroll" + dy);
        // While the check view is at or below the threshold, this view scrolls by the whole dy and
        // reports all of it consumed, so the child does not move.
        if (null != checkScrollView && mCheckViewPosition[1] >= defultCheckYPosition) {

            scrollBy(0, dy);
            consumed[1] = dy;

        } else if (target.getScrollY() == 0 && dy <= 0) {
            scrollBy(0, dy);
            consumed[1] = dy;
        }

    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {

        JPLog.d(TAG, "onNestedPreFling");

        // Returning true reports the fling as consumed, so the child never flings on its own;
        // flings come only from the gesture listener.
        return true;
    }

    @Override
    public int getNestedScrollAxes() {

        JPLog.d(TAG, "getNestedScrollAxes");
        // Returns the axes recorded in onNestedScrollAccepted; the helper resets them in
        // onStopNestedScroll.
        return mNestedScrollingParentHelper.getNestedScrollAxes();

    }

}
