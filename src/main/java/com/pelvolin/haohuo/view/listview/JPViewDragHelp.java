/*
 * Touches come in through shouldInterceptTouchEvent, which only watches for a vertical move past
 * the slop, or through processTouchEvent, which also moves the captured child. Both feed one
 * VelocityTracker and share the pointer id, last Y and state. Capture goes through
 * Callback.tryCaptureView, and each move goes through clampViewPositionVertical and then
 * onViewPositionChanged. A release passes the velocity to onViewReleased, which may call
 * settleCapturedViewAt; the parent then calls continueSettling on each frame until it returns
 * false. Returning to idle forgets the captured view.
 */
package com.pelvolin.haohuo.view.listview;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Vertical drag helper for the pull layouts (FlexiLayout, PullToRefreshLayout): captures one child
 * of the parent, moves it with the finger within the callback's clamp, reports the release with its
 * velocity and settles the child to a target top. The left edge never moves. When settling ends
 * with deferred callbacks, the return to idle is posted on the parent; removemIdleRunnable drops
 * that pending post so a new settle started right after is not cut short.
 */
public class JPViewDragHelp {

    private static final int INVALID_POINTER = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_SETTLING = 2;
    /**
     * Upper bound in milliseconds for a settle; the formula in forceSettle goes past it when the
     * move is longer than the drag range.
     */
    private static final int MAX_SETTLE_DURATION = 600;

    /**
     * Ease-out curve 1 + (t-1)^5, quick at first and flat at the end: t = 0.5 already gives about
     * 0.97.
     */
    private static final Interpolator QUINTIC = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    private final ViewGroup parentView;
    private final Callback callback;
    private final int touchSlop;
    private final float maxVelocity;
    private final Scroller scroller;

    private int dragState = STATE_IDLE;
    private View capturedView;
    private int activePointerId = INVALID_POINTER;
    private float initialY;
    private float lastY;
    private VelocityTracker velocityTracker;

    /**
     * Used when a settle ends with deferCallbacks, so the switch to idle and the drop of the
     * captured view run later from the parent's queue rather than inside continueSettling.
     */
    private final Runnable idleRunnable = new Runnable() {
        @Override
        public void run() {
            setDragState(STATE_IDLE);
        }
    };

    private JPViewDragHelp(ViewGroup parentView, float sensitivity, Callback callback) {
        this.parentView = parentView;
        this.callback = callback;
        ViewConfiguration vc = ViewConfiguration.get(parentView.getContext());
        // A higher sensitivity gives a smaller slop: 2f halves it.
        touchSlop = (int) (vc.getScaledTouchSlop() * (1 / sensitivity));
        maxVelocity = vc.getScaledMaximumFlingVelocity();
        // Settle animations use only the Y axis of this scroller, with the quintic curve.
        scroller = new Scroller(parentView.getContext(), QUINTIC);
    }

    public static JPViewDragHelp create(ViewGroup forParent, float sensitivity, Callback cb) {
        return new JPViewDragHelp(forParent, sensitivity, cb);
    }

    public int getTouchSlop() {
        return touchSlop;
    }

    public int getActivePointerId() {
        return activePointerId;
    }

    /**
     * Sets which pointer MOVE events are read from; if that id is not in an event, the move step
     * is skipped.
     */
    public void setmActivePointerId(int pointerId) {
        activePointerId = pointerId;
    }

    public void removemIdleRunnable() {
        parentView.removeCallbacks(idleRunnable);
    }

    /**
     * Forgets the active pointer and the tracked motion; a captured view stays captured.
     */
    public void cancel() {
        // Also runs on every ACTION_DOWN through trackMotion, so each gesture starts with a fresh
        // tracker.
        activePointerId = INVALID_POINTER;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * finalLeft is ignored. Capturing here skips tryCaptureView, and clearing the pointer means no
     * finger drives this view until it is captured again.
     */
    public boolean smoothSlideViewTo(View child, int finalLeft, int finalTop) {
        capturedView = child;
        activePointerId = INVALID_POINTER;
        return forceSettle(finalTop);
    }

    /**
     * Settles the captured view (normally from Callback.onViewReleased). False when nothing is
     * captured or the view is already there.
     */
    public boolean settleCapturedViewAt(int finalLeft, int finalTop) {
        return capturedView != null && forceSettle(finalTop);
    }

    private boolean forceSettle(int finalTop) {
        int startTop = capturedView.getTop();
        int dy = finalTop - startTop;
        // Already at the target: any running animation stops and the helper goes idle, which also
        // drops the captured view.
        if (dy == 0) {
            scroller.abortAnimation();
            setDragState(STATE_IDLE);
            return false;
        }
        int range = callback.getViewVerticalDragRange(capturedView);
        // Duration grows with the share of the drag range covered: range 400 and dy 200 give 256 +
        // 172 = 428 ms. A zero range gives 256 ms, and the cap keeps the result at no more than
        // 600.
        int duration = range > 0 ? 256 + (int) (344f * Math.abs(dy) / range) : 256;
        scroller.startScroll(0, startTop, 0, dy, Math.min(duration, MAX_SETTLE_DURATION));
        setDragState(STATE_SETTLING);
        return true;
    }

    /**
     * Moves the settling view one animation step. Returns true while it is still settling, so the
     * caller invalidates again.
     */
    public boolean continueSettling(boolean deferCallbacks) {
        // Outside SETTLING this does nothing and returns false.
        if (dragState == STATE_SETTLING) {
            boolean keepGoing = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            moveTo(y);
            // Ends as soon as the final position is reached, even if the scroller's time has not
            // run out yet.
            if (keepGoing && y == scroller.getFinalY()) {
                scroller.abortAnimation();
                keepGoing = false;
            }
            if (!keepGoing) {
                if (deferCallbacks) {
                    // The state stays SETTLING until the posted runnable runs, so this call still
                    // returns true.
                    parentView.post(idleRunnable);
                } else {
                    setDragState(STATE_IDLE);
                }
            }
        }
        return dragState == STATE_SETTLING;
    }

    private void moveTo(int top) {
        // Only the vertical offset changes; the callback gets the view's current left, dx 0 and
        // this step's dy. No callback fires when the step is zero.
        int dy = top - capturedView.getTop();
        if (dy != 0) {
            capturedView.offsetTopAndBottom(dy);
            callback.onViewPositionChanged(capturedView, capturedView.getLeft(), top, 0, dy);
        }
    }

    private void setDragState(int state) {
        // Only a real change counts. Entering IDLE forgets the captured view, so
        // settleCapturedViewAt returns false until something is captured again.
        if (dragState != state) {
            dragState = state;
            if (state == STATE_IDLE) {
                capturedView = null;
            }
        }
    }

    private View findTopChildUnder(float x, float y) {
        // Walks from the last child to the first, so the child drawn on top wins where children
        // overlap; right and bottom edges are exclusive.
        for (int i = parentView.getChildCount() - 1; i >= 0; i--) {
            View child = parentView.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    private boolean tryCaptureViewForDrag(View toCapture, int pointerId) {
        // A repeat capture of the same view by the same pointer during a drag succeeds without
        // asking the callback again.
        if (toCapture == capturedView && activePointerId == pointerId && dragState == STATE_DRAGGING) {
            return true;
        }
        if (toCapture != null && callback.tryCaptureView(toCapture, pointerId)) {
            activePointerId = pointerId;
            capturedView = toCapture;
            setDragState(STATE_DRAGGING);
            return true;
        }
        return false;
    }

    private void trackMotion(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            cancel();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    /**
     * Pointer index 0 becomes the active pointer. Both initial and last Y start at the touch
     * point, so slop and the first step are measured from here.
     */
    private void onDown(MotionEvent ev, boolean always) {
        float y = ev.getY();
        int pointerId = ev.getPointerId(0);
        initialY = y;
        lastY = y;
        activePointerId = pointerId;
        View toCapture = findTopChildUnder(ev.getX(), y);
        // A touch on a settling view catches it; in processTouchEvent any touch may capture.
        if (always || (toCapture == capturedView && dragState == STATE_SETTLING)) {
            tryCaptureViewForDrag(toCapture, pointerId);
        }
    }

    /**
     * Captures the child under the finger once it has moved past the slop vertically.
     */
    private void checkCapture(MotionEvent ev, int index, float y) {
        View toCapture = findTopChildUnder(ev.getX(index), y);
        // Movement never captures a child whose drag range is zero. The slop is measured from the
        // down point, not the last move: with slop 16, a finger 17 px below where it went down
        // captures.
        if (toCapture != null && callback.getViewVerticalDragRange(toCapture) > 0
                && Math.abs(y - initialY) > touchSlop) {
            tryCaptureViewForDrag(toCapture, activePointerId);
        }
    }

    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        trackMotion(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev, false);
                break;
            case MotionEvent.ACTION_MOVE: {
                // Moves of other pointers, or moves after cancel has cleared the id, are ignored.
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float y = ev.getY(index);
                if (dragState != STATE_DRAGGING) {
                    checkCapture(ev, index, y);
                }
                // Updated even before capture, so the first dragged step runs from the latest
                // position rather than from the down point.
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancel();
                break;
        }
        // When the parent returns this from onInterceptTouchEvent, true hands the rest of the
        // gesture to the parent and on to processTouchEvent.
        return dragState == STATE_DRAGGING;
    }

    public void processTouchEvent(MotionEvent ev) {
        trackMotion(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev, true);
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = ev.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float y = ev.getY(index);
                if (dragState == STATE_DRAGGING) {
                    // Fractions are dropped at each step and lastY still advances, so a run of 0.6
                    // px moves never moves the child.
                    int dy = (int) (y - lastY);
                    // The callback picks the final top from the proposed one; its base
                    // implementation returns 0.
                    int top = callback.clampViewPositionVertical(capturedView, capturedView.getTop() + dy, dy);
                    moveTo(top);
                } else {
                    checkCapture(ev, index, y);
                }
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting the driving finger releases the view even while other fingers stay down;
                // any other finger lifting changes nothing.
                if (dragState == STATE_DRAGGING && ev.getPointerId(ev.getActionIndex()) == activePointerId) {
                    releaseWithVelocity();
                    cancel();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragState == STATE_DRAGGING) {
                    releaseWithVelocity();
                }
                cancel();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragState == STATE_DRAGGING) {
                    // A cancelled gesture releases with zero velocity, so the callback can still
                    // settle the view.
                    dispatchViewReleased(0, 0);
                }
                cancel();
                break;
        }
    }

    private void releaseWithVelocity() {
        float xvel = 0;
        float yvel = 0;
        // Velocity is in pixels per second, capped at the system's maximum fling speed; without a
        // tracker or a pointer it is reported as zero.
        if (velocityTracker != null && activePointerId != INVALID_POINTER) {
            velocityTracker.computeCurrentVelocity(1000, maxVelocity);
            xvel = velocityTracker.getXVelocity(activePointerId);
            yvel = velocityTracker.getYVelocity(activePointerId);
        }
        dispatchViewReleased(xvel, yvel);
    }

    private void dispatchViewReleased(float xvel, float yvel) {
        callback.onViewReleased(capturedView, xvel, yvel);
        // Without a settle started by the callback, the drag simply ends.
        if (dragState == STATE_DRAGGING) {
            setDragState(STATE_IDLE);
        }
    }

    /**
     * The base methods do nothing or return 0, so only tryCaptureView must be supplied. A zero
     * drag range blocks capture by movement, and a zero clamp moves a dragged child to top 0.
     */
    public static abstract class Callback {

        public abstract boolean tryCaptureView(View child, int pointerId);

        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        }

        public void onViewReleased(View releasedChild, float xvel, float yvel) {
        }

        public int getViewVerticalDragRange(View child) {
            return 0;
        }

        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }
    }
}
