/*
 * Intercepts a gesture only once it has passed the slop while the first child cannot scroll any
 * further that way. From then on, onTouchEvent moves the layout's own scroll offset. On lift, a
 * Scroller animates the offset back to 0, and computeScroll applies each frame.
 */
package com.pelvolin.haohuo.view.overscorlllayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Wraps one scrolling child. When the child is at its top (or bottom) and the finger keeps
 * pulling, the whole layout follows at half the finger's distance and springs back on release.
 */
public class OverScrollLayout extends LinearLayout {

    private boolean bottomOverScrollEnable = true;
    private final int touchSlop;
    private final Scroller scroller;
    private float downY;
    private float lastY;
    private boolean overScrolling;

    public OverScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    public void setBottomOverScrollEnable(boolean enable) {
        bottomOverScrollEnable = enable;
    }

    private View content() {
        return getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                overScrolling = false;
                // A new touch stops a running spring-back, so the finger catches the layout where
                // it is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (content() != null && Math.abs(dy) > touchSlop) {
                    if (dy > 0 && !ViewCompat.canScrollVertically(content(), -1)) {
                        overScrolling = true;
                    } else if (dy < 0 && bottomOverScrollEnable && !ViewCompat.canScrollVertically(content(), 1)) {
                        overScrolling = true;
                    }
                    // lastY follows only moves past the slop, so the first drag step is measured
                    // from there.
                    lastY = ev.getY();
                }
                break;
        }
        return overScrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                // Half the finger's move is applied, and lastY advances by twice the whole pixels
                // applied: a 7 px move gives step 3 and moves lastY by 6, leaving 1 px for the
                // next step.
                int step = (int) ((y - lastY) / 2);
                int target = getScrollY() - step;
                lastY += step * 2;
                // With the bottom pull off, the layout never moves up past its rest position.
                if (!bottomOverScrollEnable && target > 0) {
                    target = 0;
                }
                scrollTo(0, target);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                overScrolling = false;
                // Springs back from whatever offset remains to 0 over 300 ms.
                scroller.startScroll(0, getScrollY(), 0, -getScrollY(), 300);
                invalidate();
                break;
        }
        // Consumes every event, so an intercepted gesture stays here to the end.
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }
}
