/*
 * onMeasure flows the visible children into rows, counts them into rowCount and, when collapsed,
 * sizes the group to the first rows only. onLayout then walks the children again with the same
 * wrapping rule and places them. The two passes must break rows at the same children, because
 * onLayout does not read the breaks that onMeasure found. setExpand asks for a new layout, and
 * canExpand reads rowCount, so its answer reflects the last measure.
 */
package com.pelvolin.haohuo.sell.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/**
 * RadioGroup that flows its buttons into rows, wrapping when a button does not fit. Collapsed,
 * it shows only the first MAX_COLLAPSED_ROWS rows; canExpand tells whether more rows exist.
 */
public class MyRadioGroup extends RadioGroup {

    private static final int MAX_COLLAPSED_ROWS = 2;

    private boolean expand;
    private int rowCount;

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
        requestLayout();
    }

    public boolean canExpand() {
        return rowCount > MAX_COLLAPSED_ROWS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so all children go on one row.
        int maxLine = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;
        int shownHeight = 0;
        // Reset on every pass, so canExpand reflects only the latest measure.
        rowCount = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Measuring with the group's own spec lets a single child be as wide as the whole row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row wraps only once it already holds a child. A child wider than maxLine therefore
            // still gets a row of its own and is never preceded by an empty row.
            if (lineWidth > 0 && lineWidth + cw > maxLine) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            if (lineWidth == 0) {
                rowCount++;
                // When the third row starts, height holds only the first two rows, which is the
                // collapsed height. For example, rows 40, 40 and 50 tall give shownHeight 80 and
                // height 130.
                if (rowCount == MAX_COLLAPSED_ROWS + 1) {
                    shownHeight = height;
                }
            }
            lineWidth += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
        width = Math.max(width, lineWidth);
        height += lineHeight;
        // With two rows or fewer, shownHeight was never set in the loop, so the full height is
        // used.
        if (expand || !canExpand()) {
            shownHeight = height;
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(shownHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Measured from the group's own left edge, as child.layout takes coordinates within the
        // parent.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int row = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int ch = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // x is padding-left plus the row's width so far, and maxRight is width minus
            // padding-right. This test is therefore lineWidth + cw > width minus both paddings,
            // the same as in onMeasure.
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            if (x == getPaddingLeft()) {
                row++;
            }
            // row is counted before this check, so the first child of row three is already hidden.
            if (!expand && row > MAX_COLLAPSED_ROWS) {
                // Rows past the collapsed limit get no room.
                child.layout(0, 0, 0, 0);
                continue;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += cw;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
