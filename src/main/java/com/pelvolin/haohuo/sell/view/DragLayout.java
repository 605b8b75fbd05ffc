/*
 * A two-page vertical container: the first child sits above and the second child below. The layout
 * scrolls its own content between scrollY 0 (top page) and the bottom view's height (bottom page).
 * Interception hands a drag to this layout only when the current page's scroll view is at its edge
 * in the drag direction. onTouchEvent then follows the finger, reports drag states, and on release
 * starts a Scroller toward whichever page the threshold picks. computeScroll drives the Scroller;
 * when it finishes, it sets the page index and final drag state and notifies listeners.
 */
package com.pelvolin.haohuo.sell.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class DragLayout extends FrameLayout {

    public interface OnDragStateChangedListener{
        void onDragStateChanged(int currentState);
    }

    public interface OnViewIndexChangedListener{
        void onViewIndexChanged(int currentViewIndex);
    }

    /**
     * TOP and BOTTOM are resting states. TO_BOTTOM and TO_TOP mean that releasing now would settle
     * on the other page.
     */
    public static final int DRAG_STATE_TOP = 1;
    public static final int DRAG_STATE_TO_BOTTOM = 2;
    public static final int DRAG_STATE_TO_TOP = 3;
    public static final int DRAG_STATE_BOTTOM = 4;

    public static final int VIEW_INDEX_TOP = 0;
    public static final int VIEW_INDEX_BOTTOM = 1;

    /**
     * Fraction of the scroll range a drag must pass before a release switches pages.
     */
    public static final float DEFAULT_SCROLL_THRESHOLD = 0.2f;
    /**
     * Settle duration in ms for a move across the full range; shorter moves scale down in
     * proportion.
     */
    public static final int ANIM_DURATION = 800;

    /**
     * Set in onLayout to the bottom view's height; it stays 0 until the first layout, and the
     * duration code guards that case.
     */
    protected int mScrollMaxLenght;
    protected int mTouchSlop;
    protected Scroller mScroller;
    /**
     * Changed only by notifyViewIndexChange once a settle finishes, never directly by a drag.
     */
    protected int currentViewIndex = VIEW_INDEX_TOP;
    protected int currentDragState = DRAG_STATE_TOP;

    /**
     * Both are set on ACTION_DOWN in onInterceptTouchEvent; lastY then advances with each move in
     * onTouchEvent.
     */
    protected int downY;
    protected int lastY;
    private float mScrollThreshold = DEFAULT_SCROLL_THRESHOLD;
    protected OnDragStateChangedListener onDragStateChangedListener;
    protected OnViewIndexChangedListener onViewIndexChangedListener;

    protected View topView;
    protected View bottomView;
    protected View topScrollView;
    protected View bottomScrollView;

    public DragLayout(Context context) {
        super(context);
        init();
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }

    protected void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mScroller = new Scroller(getContext());
    }

    @Override
    protected void onFinishInflate() {
        // Expects at least two children; onLayout dereferences both.
        topView = getChildAt(0);
        bottomView = getChildAt(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = (int) event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                int currY = (int) event.getY();

                if (currentViewIndex == 0) {
                    // The finger has moved up by more than the touch slop.
                    if (currY - downY < -mTouchSlop) {
                        View touch = topScrollView != null ? topScrollView
                                : topView;
                        if (touch instanceof ViewGroup) {
                            View childView = ((ViewGroup) touch).getChildAt(0);

                            // A ViewGroup counts as scrolled to its end when scrollY equals its
                            // first child's height minus its own height; a non-ViewGroup top view
                            // never triggers interception.
                            if (touch.getScrollY() == (childView.getHeight() - touch
                                    .getHeight())) {
                                return true;
                            }
                        }
                    }
                } else if (currentViewIndex == 1) {
                    // The finger has moved down by more than the slop, and the bottom page's
                    // scroll view is at its top.
                    if (currY - downY > mTouchSlop) {
                        View touch = bottomScrollView != null ? bottomScrollView
                                : bottomView;
                        if (touch != null && touch.getScrollY() == 0) {
                            return true;
                        }
                    }
                }

                break;
        }
        return super.onInterceptTouchEvent(event);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentViewIndex == 0) {
                    // Example: with a range of 1000 and threshold 0.2, releasing the top page past
                    // scrollY 200 goes to the bottom page. On the bottom page, releasing below 800
                    // goes to the top page.
                    if (getScrollY() > (mScrollMaxLenght * mScrollThreshold)) {
                        scrollBottom();
                    } else {
                        scrollTop();
                    }
                } else if (currentViewIndex == 1) {
                    if (getScrollY() < (mScrollMaxLenght * (1 - mScrollThreshold))) {
                        scrollTop();
                    } else {
                        scrollBottom();
                    }

                }

                break;

            case MotionEvent.ACTION_MOVE:
                int currY = (int) event.getY();
                // deltaY is positive when the finger moves up, which scrolls toward the bottom
                // page. The first move after interception measures from the down point, so it
                // includes the slop distance already travelled.
                int deltaY = lastY - currY;
                lastY = currY;

                // The scroll is clamped to 0..mScrollMaxLenght so neither page can be overshot.
                int sy = getScrollY() + deltaY;
                if (sy < 0) {
                    sy = 0;
                } else if (sy > mScrollMaxLenght) {
                    sy = mScrollMaxLenght;
                }
                scrollTo(0, sy);

                if (currentViewIndex == 0) {

                    if (sy > mScrollMaxLenght * mScrollThreshold) {
                        notifyDragStateChange(DRAG_STATE_TO_BOTTOM);
                    } else {
                        notifyDragStateChange(DRAG_STATE_TOP);
                    }
                } else if (currentViewIndex == 1) {

                    if (sy < mScrollMaxLenght * (1 - mScrollThreshold)) {
                        notifyDragStateChange(DRAG_STATE_TO_TOP);
                    } else {
                        notifyDragStateChange(DRAG_STATE_BOTTOM);
                    }
                }

                break;
        }
        // Always returns true, so this layout keeps receiving the rest of any gesture that reaches
        // it.
        return true;
    }

    protected void notifyDragStateChange(int dragState) {
        // Listeners are called only when the state actually changes, not on every move event.
        if (currentDragState != dragState) {
            currentDragState = dragState;
            if (onDragStateChangedListener != null) {
                onDragStateChangedListener.onDragStateChanged(dragState);
            }
        }
    }

    public OnDragStateChangedListener getOnDragStateChangedListener() {
        return onDragStateChangedListener;
    }

    public void setOnDragStateChangedListener(
            OnDragStateChangedListener onDragStateChangedListener) {
        this.onDragStateChangedListener = onDragStateChangedListener;
    }

    protected void notifyViewIndexChange(int currentViewIndex) {
        if (this.currentViewIndex != currentViewIndex) {
            this.currentViewIndex = currentViewIndex;
            if (onViewIndexChangedListener != null) {
                onViewIndexChangedListener.onViewIndexChanged(currentViewIndex);
            }
        }
    }

    public OnViewIndexChangedListener getOnViewIndexChangedListener() {
        return onViewIndexChangedListener;
    }

    public void setOnViewIndexChangedListener(
            OnViewIndexChangedListener onViewIndexChangedListener) {
        this.onViewIndexChangedListener = onViewIndexChangedListener;
    }

    protected void scrollBottom() {
        // Example: range 1000, scrollY 300, so delta is 700 and the duration is 700 × 800 / 1000 =
        // 560 ms.
        int delta = mScrollMaxLenght - getScrollY();
        int duration = mScrollMaxLenght == 0 ? 0
                : Math.abs(delta) * ANIM_DURATION / mScrollMaxLenght;
        mScroller.startScroll(0, getScrollY(), 0, delta, duration);
        postInvalidate();
    }

    protected void scrollTop() {
        int delta = -getScrollY();
        int duration = mScrollMaxLenght == 0 ? 0
                : Math.abs(delta) * ANIM_DURATION / mScrollMaxLenght;
        mScroller.startScroll(0, getScrollY(), 0, delta, duration);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // Returns true while the Scroller is still active. The post-invalidate loop keeps calling
        // this method until the scroll finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            if (mScroller.isFinished()) {
                // Any final scroll other than 0 is treated as the bottom page.
                if (getScrollY() == 0) {
                    notifyViewIndexChange(VIEW_INDEX_TOP);
                    notifyDragStateChange(DRAG_STATE_TOP);
                } else {
                    notifyViewIndexChange(VIEW_INDEX_BOTTOM);
                    notifyDragStateChange(DRAG_STATE_BOTTOM);
                }
            }
        }
    }

    /**
     * Stores y as the bottom view's top margin; onLayout adds it to the bottom view's top.
     */
    public void offsetBottom(int y) {
        FrameLayout.LayoutParams layout = (LayoutParams) bottomView
                .getLayoutParams();
        layout.topMargin = y;
        bottomView.setLayoutParams(layout);
    }

    public float getScrollThreshold() {
        return mScrollThreshold;
    }

    public void setScrollThreshold(float mScrollThreshold) {
        // Both bounds are exclusive: 0 and 1.0 are rejected.
        if (mScrollThreshold >= 1.0f || mScrollThreshold <= 0) {
            throw new IllegalArgumentException(
                    "Threshold value should be between 0 and 1.0");
        }
        this.mScrollThreshold = mScrollThreshold;
    }

    public int getCurrentViewIndex() {
        return currentViewIndex;
    }

    /**
     * The index is not changed here; it updates in computeScroll when the scroll finishes. Any
     * value other than 0 scrolls to the bottom page.
     */
    public void setCurrentViewIndex(int currentViewIndex) {
        if (this.currentViewIndex != currentViewIndex) {
            if (currentViewIndex == 0) {
                scrollTop();
            } else {
                scrollBottom();
            }
        }
    }

    public int getCurrentDragState() {
        return currentDragState;
    }

    public View getTopScrollView() {
        return topScrollView;
    }

    public void setTopScrollView(View topScrollView) {
        this.topScrollView = topScrollView;
    }

    public View getBottomScrollView() {
        return bottomScrollView;
    }

    public void setBottomScrollView(View bottomScrollView) {
        this.bottomScrollView = bottomScrollView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Both children use their measured sizes, left-aligned at l.
        topView.layout(l, t, l + topView.getMeasuredWidth(),
                t + topView.getMeasuredHeight());

        // The bottom view sits below the top view's measured height, lowered by its top margin
        // (offsetBottom).
        int bottomTop = t + topView.getMeasuredHeight() + ((LayoutParams) bottomView.getLayoutParams()).topMargin;
        bottomView.layout(l, bottomTop, l
                + bottomView.getMeasuredWidth(),
                bottomTop + bottomView.getMeasuredHeight());

        // getHeight reflects the bounds just set. The scroll range is the bottom view's height and
        // does not include the top margin.
        mScrollMaxLenght = bottomView.getHeight();
    }

}
