/*
 * A frame layout whose first child can be dragged vertically past its scroll edges and, by
 * default, settles back on release, giving an elastic over-scroll. At each ACTION_DOWN,
 * onInterceptTouchEvent records whether the scrolling view (the first child, or one set through
 * setScroller) can scroll up or down. Moves beyond those edges are handed to a JPViewDragHelp
 * created in onAttachedToWindow. Its callback clamps the offset, stores it in scrollOffset, and
 * notifies onPositionChanged and an optional listener. On release, onReleased starts a settle
 * toward 0, and computeScroll advances it frame by frame.
 */
package com.pelvolin.haohuo.view.listview;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.pelvolin.haohuo.utils.JPLog;

public class FlexiLayout extends FrameLayout {

    /**
     * First child, set in onFinishInflate; tryCaptureView lets the helper capture only this view.
     */
    protected View mDrager;
    protected JPViewDragHelp mViewDragHelper;
    /**
     * The scroll probes read this view, so it must be non-null before a touch arrives, because
     * canChildScrollUp dereferences it.
     */
    protected View mScroller;

    public FlexiLayout(Context context) {
        super(context);
    }

    public FlexiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexiLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        
    }

    /**
     * Decides whether a gesture flagged isDragingUp is intercepted; the next flag does the same
     * for isDragingDown. When a flag is false, the move falls through to the children.
     */
    private boolean isUpFlexibly = true;
    private boolean isDownFlexibly = true;

    public void setUpFlexibly(boolean isFlexibly){
        this.isUpFlexibly = isFlexibly;
    }

    public void setDownFlexibly(boolean isFlexibly){
        this.isDownFlexibly = isFlexibly;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // onFinishInflate runs only after inflation from XML, so an instance built in code leaves
        // mDrager and mScroller null.
        mDrager = getChildAt(0);
        mScroller = mDrager;
    }
    
    public void setScroller(View scroller){
        mScroller = scroller;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Create the drag helper with a callback that only drags the first child vertically.
        mViewDragHelper = JPViewDragHelp
                .create(this, 2f, new JPViewDragHelp.Callback() {
                    @Override
                    public boolean tryCaptureView(View childView, int pointerId) {
                        // A capture starts only for pointer id 0, so a drag begun by another
                        // pointer is refused; onTouchEvent resets an invalid active pointer to 0
                        // to match this rule.
                        if (pointerId != 0) {
                            JPLog.i("0504", " tryCaptureView  返回false");
                            return false;
                        }
                        return childView == mDrager;
                    }

                    @Override
                    public int clampViewPositionVertical(View child, int top, int dy) {
                        int tY = top;

                        // If the scroller could scroll neither way at ACTION_DOWN, the offset is
                        // not clamped. Otherwise the child may move only to the side of the
                        // flagged drag: with isDragingUp, a proposed top of -15 becomes 0 while 40
                        // stays 40. With no flag set, the child is pinned at 0.
                        if (canChildScrollUp || canChildScrollDown) {

                            if (isDragingUp) {
                                if (top < 0) {
                                    tY = 0;
                                }
                            } else if (isDragingDown) {
                                if (top > 0) {
                                    tY = 0;
                                }
                            } else {
                                tY = 0;
                            }
                        }
                        return tY;
                    }

                    @Override
                    public int getViewVerticalDragRange(View child) {
                        return getMeasuredHeight();
                    }

                    @Override
                    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                        // The child's top, where 0 is the rest position that scrollBack slides to;
                        // onInterceptTouchEvent also reads it to keep an already offset child
                        // under the helper.
                        scrollOffset = top;
                        onPositionChanged(top);
                        if (mOnFlexiScrollListener != null)
                            mOnFlexiScrollListener.onScroll(scrollOffset);
                    }

                    @Override
                    public void onViewReleased(View releasedChild, float xvel, float yvel) {
                        super.onViewReleased(releasedChild, xvel, yvel);
                        // Passes the last recorded offset to onReleased, which a subclass can
                        // override; the default settles back to 0.
                        onReleased(scrollOffset);
                    }
                });
    }

    private int scrollOffset;

    public int getSY() {
        return scrollOffset;
    }

    /**
     * Empty hook for subclasses, called on every position change before the listener.
     */
    public void onPositionChanged(int sY) {
    }

    public void onReleased(int sY) {
        scrollBackNatural();
    }

    /**
     * Starts a settle toward the given top; the invalidate makes computeScroll run and drive the
     * following frames.
     */
    public void scrollTo(int position) {
        mViewDragHelper.settleCapturedViewAt(0, position);
        invalidate();
    }

    /**
     * The only scroll method that null-checks the helper, so it can run before onAttachedToWindow;
     * the others assume the helper exists.
     */
    public void scrollBack() {
        if (mViewDragHelper != null &&
                mViewDragHelper.smoothSlideViewTo(mDrager, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(FlexiLayout.this);
        }
    }

    public void scrollBackNatural() {
        mViewDragHelper.settleCapturedViewAt(0, 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs during drawing and keeps posting frames while the helper reports that its settle
        // has not finished.
        if (mViewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Y of ACTION_DOWN in this layout's coordinates; ACTION_MOVE measures the drag distance from
     * it.
     */
    private float mInitialMotionY;

    /**
     * Cleared at each ACTION_DOWN and set during ACTION_MOVE. Once set, a flag stays set for the
     * rest of the gesture and steers clampViewPositionVertical.
     */
    private boolean isDragingUp;
    private boolean isDragingDown;
    /**
     * Snapshot taken once at ACTION_DOWN, so the whole gesture judges edges by the scroller's
     * state when the finger landed.
     */
    private boolean canChildScrollUp;
    private boolean canChildScrollDown;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The helper sees every event first, so it tracks pointers even when this method ends up
        // returning false.
        mViewDragHelper.shouldInterceptTouchEvent(ev);

        final int action = MotionEventCompat.getActionMasked(ev);
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = y;
                canChildScrollUp = canChildScrollUp();
                canChildScrollDown = canChildScrollDown();
                isDragingUp = false;
                isDragingDown = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mViewDragHelper.cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive ady means the finger moved down. With slop 8 and the list at its top,
                // ady 12 sets isDragingUp and intercepts if isUpFlexibly is true. With ady 5, no
                // flag is set unless the child is already offset.
                final float ady = y - mInitialMotionY;
                final int slop = mViewDragHelper.getTouchSlop();
                if (ady == 0)
                    break;

                // check if we should intercept dragging - to do it you have to
                // determine if the content can scroll further down and you are
                // not glide-dragging at the moment
                if (!canChildScrollUp && ady > slop) {
                    isDragingUp = true;
                } else if (scrollOffset > 0) {
                    isDragingUp = true;
                } else if (!canChildScrollDown && ady < -slop) {
                    isDragingDown = true;
                } else if (scrollOffset < 0) {
                    isDragingDown = true;
                }
                if (isDragingUp){
                    return isUpFlexibly;
                }else if (isDragingDown){
                    return isDownFlexibly;
                }
                else {
                    // No over-scroll case applies, so any capture is aborted and the children
                    // handle the move.
                    mViewDragHelper.cancel();
                }

                // if none of the above is true, then we should give a chance to
                // the underlying view to respond
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);

        // If the helper has no active pointer, id 0 is assumed so processTouchEvent has a pointer
        // to track, matching tryCaptureView's rule.
        if (mViewDragHelper.getActivePointerId() == MotionEvent.INVALID_POINTER_ID) {
            mViewDragHelper.setmActivePointerId(0);
        }
        // Any exception from the helper is printed and swallowed instead of propagating out of the
        // touch dispatch.
        try {
            mViewDragHelper.processTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always returns true, so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * For a list, it can scroll up when the first visible position is past 0, or when the first
     * child's top is above the top padding. With padding 10 and a child top of 4, it reports true;
     * an empty list reports false. For other views, it checks whether scrollY is greater than 0.
     */
    protected boolean canChildScrollUp() {
        if (mScroller instanceof AbsListView) {
            final AbsListView absListView = (AbsListView) mScroller;
            return absListView.getChildCount() > 0
                    && (absListView.getFirstVisiblePosition() > 0 || absListView
                    .getChildAt(0).getTop() < absListView.getPaddingTop());
        } else {
            return mScroller.getScrollY() > 0;
        }
    }
    
    /**
     * When true, canChildScrollDown skips canScrollVertically and uses the per-type checks
     * instead.
     */
    private boolean aCase;
    
    public void setCase(boolean aCase){
        this.aCase = aCase;
        
    }

    public boolean canChildScrollDown() {
        boolean result;
        if (!aCase &&Build.VERSION.SDK_INT >= 14) {
            result = ViewCompat.canScrollVertically(mScroller, 1);
        } else if (mScroller instanceof AbsListView) {
            final AbsListView absListView = (AbsListView) mScroller;
            int trueCount = absListView.getCount();
            int childCount = absListView.getChildCount();
            // True if the last visible item is not the adapter's last item, or the last child
            // extends below the height minus the bottom padding. For example, height 800, padding
            // 0 and a child bottom of 820 give true.
            result = absListView.getChildCount() > 0
                    && (absListView.getLastVisiblePosition() < trueCount-1 || absListView.getMeasuredHeight()
                    - absListView.getPaddingBottom() < absListView.getChildAt(childCount-1).getBottom());
        } else if (mScroller instanceof ScrollView) {
            final ScrollView sv = (ScrollView) mScroller;
            final View child = sv.getChildAt(0);
            // With scrollY 200, height 600, no padding and a child height of 900, the check is 800
            // < 900, so it can still scroll.
            result = child != null
                    && sv.getScrollY() + sv.getMeasuredHeight()
                    - sv.getPaddingTop() - sv.getPaddingBottom() < child
                    .getMeasuredHeight();
        } else if (mScroller instanceof WebView) {
            WebView m = (WebView) mScroller;
            // getContentHeight is in CSS pixels, so it is multiplied by getScale before comparing
            // with the pixel scroll position.
            result = m.getScrollY() + m.getMeasuredHeight() < m.getContentHeight()
                    * m.getScale();
        } else {
            // Any other view type counts as unable to scroll down, so a large enough upward move
            // is treated as an over-drag.
            result = false;
        }

        return result;
    }

    /**
     * Receives the child's top offset on every position change.
     */
    public static interface OnFlexiScrollListener {
        public void onScroll(int offset);
    }

    private OnFlexiScrollListener mOnFlexiScrollListener;

    public void setOnFlexiScrollListener(OnFlexiScrollListener l) {
        mOnFlexiScrollListener = l;
    }
    
}
