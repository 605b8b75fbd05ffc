/*
 * A plain view that records its measured height at each layout, so it can be shifted vertically or
 * slid fully above its own top edge.
 */
package com.pelvolin.haohuo.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class EmptyTab extends View{
    public EmptyTab(Context context) {
        super(context);
    }

    public EmptyTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set in onLayout, so it stays 0 until the first layout pass; calling hideTab before that sets
     * the translation to 0 and leaves the view in place.
     */
    private int headerOffset ;
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom){
        super.onLayout(changed, left, top, right, bottom);
        headerOffset = getMeasuredHeight();
    }

    public void translateTabY(int tY){
        ViewHelper.setTranslationY(this, tY);
    }

    public void hideTab(){
        // Translating by minus the full height puts the bottom edge at the original top; for a
        // 120-pixel view the translation is -120.
        ViewHelper.setTranslationY(this, -headerOffset);
    }
}
