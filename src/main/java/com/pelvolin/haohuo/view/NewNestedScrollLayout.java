/*
 * Collapses a title bar and this layout together while a nested child scrolls vertically, then
 * snaps both fully open or fully closed when the finger lifts. The host sets the resting offset
 * with setTopMargin and hands over the bar with initAppBar. For each nested pre-scroll, moveView
 * shifts the bar within [-titleBarHeight, 0] and this layout within [topMargin - titleBarHeight,
 * topMargin] by the same finger delta. On release, dispatchTouchEvent picks the nearer end from
 * the bar's translation and animates both views there over 100 ms.
 */
package com.pelvolin.haohuo.view;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.utils.JPLog;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class NewNestedScrollLayout extends FrameLayout implements NestedScrollingParent {
    public static final String TAG = "NewNestedScrollLayout";
    private LinearLayout appBar;
    /**
     * Resting translationY of this layout while the bar is open; the closed position is topMargin
     * - titleBarHeight.
     */
    private float topMargin;
    /**
     * Bar translation sampled at the start of each moveView call and read only there.
     */
    private int appBarTranslationY;
    /**
     * Pixel travel of the bar, from R.dimen.top_bar_height; neither the bar nor this layout moves
     * further than this from its open position.
     */
    private int titleBarHeight;


    private NestedScrollingParentHelper mNestedScrollingParentHelper;

    public NewNestedScrollLayout(Context context) {
        super(context);
        init();
    }

    public NewNestedScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewNestedScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);
        titleBarHeight = getContext().getResources().getDimensionPixelSize(R.dimen.top_bar_height);
    }

    /**
     * Moves the layout straight to the open position and keeps the value as the upper bound for
     * moveView and the open animation.
     */
    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
        ViewHelper.setTranslationY(this, topMargin);
    }

    /**
     * Should be called before nested scrolling starts, because moveView reads appBar on every
     * pre-scroll; the release snap skips while it is still null.
     */
    public void initAppBar(LinearLayout appBar) {
        this.appBar = appBar;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // 返回true，我们才能处理后面的滑动事件
        // 比如用来区分是横向还是竖向滑动、快速滑动还是慢速滑动等等
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
        // 我们将滑动的分发统一交给NestedScrollParentHelper来处理
        mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(View target) {
        mNestedScrollingParentHelper.onStopNestedScroll(target);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        JPLog.d(TAG, "onNestedScroll target = " + target + " , dxConsumed = " + dxConsumed + " , dyConsumed = " + dyConsumed + " , dxUnconsumed = " + dxUnconsumed + " , dyUnconsumed = " + dyUnconsumed);
    }

    /**
     * Runs before the child scrolls; the layout moves by dy but never fills consumed, so the child
     * still receives the whole distance.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        moveView(dy, consumed);
    }

    /**
     * Flings are left to the child in both callbacks; settling comes only from the touch-up snap
     * in dispatchTouchEvent.
     */
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return mNestedScrollingParentHelper.getNestedScrollAxes();
    }

    /**
     * An exception from normal dispatch is printed and the event is reported unhandled, but the
     * snap below still runs.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean rs = false;
        try {
            rs = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {

            if (appBar != null) {
                float nowSpace = ViewHelper.getTranslationY(appBar);
                // titleBarHeight / 2 is integer division: with a 48 px bar, a translation below
                // -24 closes, while -24 or above reopens.
                if (-nowSpace > titleBarHeight / 2) {
                    startToCloseAnimation();
                } else {
                    startToOpenAnimation();
                }
            }
        }
        return rs;
    }


    /**
     * Returns this layout to topMargin and the bar to 0 in parallel as one animator set.
     */
    private void startToOpenAnimation() {

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(this, "translationY", topMargin);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(appBar, "translationY", 0);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(anim1).with(anim2);
        animSet.setDuration(100).start();
    }

    /**
     * Closed targets sit exactly titleBarHeight above the open ones, the same bounds moveView
     * clamps to.
     */
    private void startToCloseAnimation() {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(this, "translationY", topMargin - titleBarHeight);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(appBar, "translationY", -titleBarHeight);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(anim1).with(anim2);
        animSet.setDuration(100).start();
    }

    /**
     * nConsumed is dy with its sign flipped: dragging the content up gives dy > 0, so nConsumed <
     * 0 and both views move up.
     */
    private void moveView(int dy, int[] consumed) {

        appBarTranslationY = (int) ViewHelper.getTranslationY(appBar);
        JPLog.d(TAG, "onNestedPreScroll dx = " + 0 + " dy = " + dy + "getTranslationY =  " + appBarTranslationY);
        int nConsumed = -dy;
        if (nConsumed < 0) {
            // top bar 已完全隐藏时不再上移
            if (appBarTranslationY != -titleBarHeight) {
                int space = 0;
                //top bar 要 移动到-titleBarHeight 位置
                if (appBarTranslationY + nConsumed <= -titleBarHeight) {
                    space = -titleBarHeight;
                } else {
                    space = appBarTranslationY + nConsumed;
                }
                float nTopMargin = ViewHelper.getTranslationY(this);
                if (nConsumed + nTopMargin <= topMargin - titleBarHeight) {
                    nTopMargin = topMargin - titleBarHeight;
                } else {
                    nTopMargin += nConsumed;
                }

                ViewHelper.setTranslationY(appBar, space);
                ViewHelper.setTranslationY(this, nTopMargin);
                JPLog.d(TAG, "nTopMargin = " + nTopMargin + " space = " + space);
            }
        } else if (nConsumed > 0) {
            // Mirror of the upward case: skipped once the bar is fully open, otherwise both values
            // rise by nConsumed and stop at 0 and topMargin.
            if (appBarTranslationY != 0) {
                int space;
                // top bar 要 移动到0 位置
                if (appBarTranslationY + nConsumed >= 0) {
                    space = 0;

                } else {
                    space = appBarTranslationY + nConsumed;
                }

                float nTopMargin = ViewHelper.getTranslationY(this);
                if (nConsumed + nTopMargin >= topMargin) {
                    nTopMargin = topMargin;
                } else {
                    nTopMargin += nConsumed;
                }

                ViewHelper.setTranslationY(appBar, space);
                ViewHelper.setTranslationY(this, nTopMargin);
                JPLog.d(TAG, "nTopMargin = " + nTopMargin + " space = " + space);
            }
        }
    }
}
