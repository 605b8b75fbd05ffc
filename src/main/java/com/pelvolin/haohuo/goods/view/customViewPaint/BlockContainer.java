/*
 * Base frame for list blocks that stores top and bottom dividers as padding of one
 * dimension-resource height. At the end of every constructor, init calls the addBlock hook that
 * subclasses override. The hook runs inside this constructor, before any subclass field
 * initializers, so subclasses finish their view lookups in their own constructors.
 */
package com.pelvolin.haohuo.goods.view.customViewPaint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pelvolin.haohuo.R;

public class BlockContainer extends FrameLayout {
    protected Context mContext;
    protected float imgRatio = 0.41447368F;
    public int topDividerHeight;
    public int bottomDividerHeight;

    public BlockContainer(Context context) {
        super(context);
        init();
    }

    /**
     * imgRatio is assigned before init, so an overriding addBlock already sees the ratio passed
     * in.
     */
    public BlockContainer(Context context, float imgRatio) {
        super(context);
        this.imgRatio = imgRatio;
        init();
    }

    public BlockContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }

    public BlockContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mContext = getContext();
        topDividerHeight = (int) getResources().getDimension(R.dimen.goods_divider_height);
        bottomDividerHeight = topDividerHeight;
        addBlock();
    }

    protected void addBlock() {

    }

    /**
     * Each padding method skips setPadding when the value already matches, so repeated add or
     * remove calls change nothing.
     */
    public void addTopDivider() {
        if (getPaddingTop() != topDividerHeight)
            setPadding(getPaddingLeft(), topDividerHeight, getPaddingRight(), getPaddingBottom());
    }

    public void removeTopDivider() {
        if (getPaddingTop() != 0)
            setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
    }

    public void addBottomDivider() {
        if (getPaddingBottom() != bottomDividerHeight)
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottomDividerHeight);
    }

    public void removeBottomDivider() {
        if (getPaddingBottom() != 0)
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), 0);
    }

    /**
     * Any nonzero top padding counts as a divider, not only a value equal to topDividerHeight.
     */
    public boolean isTopDivider() {
        return getPaddingTop() != 0;
    }

    public boolean isBottomDivider() {
        return getPaddingBottom() != 0;
    }

}
