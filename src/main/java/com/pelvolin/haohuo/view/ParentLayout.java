/*
 * Turns vertical drags into nested pre-scrolls for an ancestor, but only while a watched
 * scrollable view sits at its top. On every event dispatchTouchEvent checks that view and switches
 * the child helper on or off. On each move it opens a nested scroll, offers the delta, and shifts
 * the event by how far this view moved on screen. It then passes the event on and closes the
 * scroll again. mLastY carries the previous finger position across events.
 */
package com.pelvolin.haohuo.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pelvolin.haohuo.utils.JPLog;

public class ParentLayout extends ContentLayout {
    public static final String TAG = "Parent";

    /**
     * Watched view; while it is null, every move goes to the nested parent.
     */
    private View view;
    private NestedScrollingChildHelper mScrollingChildHelper;
    private final int[] mScrollOffset = new int[2];
    private final int[] mScrollConsumed = new int[2];
    private int mNestedOffsetY;
    private int mLastY;
    private boolean isEnabled = true;


    public ParentLayout(Context context) {
        super(context);
        init();
    }

    public ParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        mScrollingChildHelper = new NestedScrollingChildHelper(this);
        mScrollingChildHelper.setNestedScrollingEnabled(isEnabled);

    }

    public void setCheckListView(View view) {
        this.view = view;

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean rs = false;
        boolean isScroll = true;
        int action = MotionEventCompat.getActionMasked(event);
        int y = (int) event.getY();
        if (view != null) {
            // Direction -1 asks whether the view can still scroll toward its top; if it can, the
            // touch goes only to normal dispatch and nested scrolling is switched off.
            isScroll = ViewCompat.canScrollVertically(view, -1);
            mScrollingChildHelper.setNestedScrollingEnabled(!isScroll);
            if (isScroll) {
                mLastY = y;
                rs = super.dispatchTouchEvent(event);
                return rs;
            }
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                rs = super.dispatchTouchEvent(event);
                mNestedOffsetY = 0;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                JPLog.d("xxx", "ACTION_MOVE");
                int dy = mLastY - y;
                // At the top with the finger moving up, the watched view scrolls by itself instead
                // of moving the parent.
                if (!isScroll && dy > 0 && view != null) {

                    mScrollingChildHelper.setNestedScrollingEnabled(false);
                    rs = super.dispatchTouchEvent(event);


                    break;
                }
                // Each move opens and closes its own nested scroll, so the parent sees a series of
                // one-event sessions.
                mScrollingChildHelper.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);


                if (mScrollingChildHelper.dispatchNestedPreScroll(0, dy, mScrollConsumed, mScrollOffset)) {
                    dy -= mScrollConsumed[1];
                    // mScrollOffset[1] is how far this view moved in its window during the
                    // pre-scroll; offsetting by its negation keeps the event's y where the finger
                    // is relative to the moved view.
                    event.offsetLocation(0, -mScrollOffset[1]);

                }
                JPLog.d("xxx", "y= " + y +
                        "--dy = " + dy + "---mLastY =" + mLastY
                        + "mScrollOffset[1] = " + mScrollOffset[1] + "gety =" + event.getY());

                rs = super.dispatchTouchEvent(event);

                // Example: mLastY 220 and y 200 give dy 20; if the parent lifts this view 20 px,
                // mScrollOffset[1] is -20 and mLastY becomes 220, the finger's position in the
                // shifted view.
                mLastY = y - mScrollOffset[1];
                mScrollingChildHelper.stopNestedScroll();

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                JPLog.d("xxx", "ACTION_UP_ACTION_CANCEL");
                mScrollingChildHelper.stopNestedScroll();
                rs = super.dispatchTouchEvent(event);
                break;
            default:
                rs = super.dispatchTouchEvent(event);
                break;
        }
        return rs;
    }
}
