package com.pelvolin.haohuo.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner pager. While a finger is on it, the caller's auto-advance runnable is held back and it
 * is posted again on release. With first-page intercept on, a rightward drag on the first page is
 * left to the parent (for example the swipe-back layout) instead of moving the pager.
 */
public class JPBrandViewPager extends ViewPager {

    private Handler handler;
    private Runnable runnable;
    private int delay;
    private boolean firstPageIntercept;
    private float downX;

    public JPBrandViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only remembers the auto-advance step; the caller starts it.
     */
    public void setHandler(Handler handler, Runnable runnable, int delay) {
        this.handler = handler;
        this.runnable = runnable;
        this.delay = delay;
    }

    public void setFirstPageIntercept(boolean firstPageIntercept) {
        this.firstPageIntercept = firstPageIntercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (handler != null && runnable != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    handler.removeCallbacks(runnable);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, delay);
                    break;
            }
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean leftToParent(MotionEvent ev) {
        return firstPageIntercept && getCurrentItem() == 0
                && ev.getAction() == MotionEvent.ACTION_MOVE && ev.getX() > downX;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !leftToParent(ev) && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !leftToParent(ev) && super.onTouchEvent(ev);
    }
}
