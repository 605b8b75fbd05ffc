/*
 * A ViewPager whose scrolling can be switched off. While disabled it drops every scrollTo and
 * returns false from touch handling and interception, so swipes neither move pages nor are
 * consumed.
 */
package com.pelvolin.haohuo.goods.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ControlScrollViewPager extends ViewPager {
    //设置是否可以滚动
    private boolean mCanScroll = true;

    public ControlScrollViewPager(Context context) {
        super(context);
    }

    public ControlScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Since this overrides scrollTo, calls from outside and from the superclass alike pass
        // through this check, so nothing scrolls while disabled.
        if (mCanScroll) {
            super.scrollTo(x, y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        return mCanScroll && super.onInterceptHoverEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mCanScroll && super.onInterceptTouchEvent(ev);
    }

    //设置是否可以滚动
    public void setScrollEnable(boolean canScroll) {
        this.mCanScroll = canScroll;
    }
}
