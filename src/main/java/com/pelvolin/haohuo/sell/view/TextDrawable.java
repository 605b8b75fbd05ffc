/*
 * Draws a short text label along the bottom edge of its bounds, optionally over a filled strip, as
 * a stateful drawable. Both text and background colors can come from ColorStateLists, and
 * onStateChange re-picks them for the current drawable state.
 */
package com.pelvolin.haohuo.sell.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class TextDrawable extends Drawable {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    private Paint mPaint, bkgPaint;

    private Context context;
    private ColorStateList bkg_color;
    private int lineDiv;
    private ColorStateList color;

    public TextDrawable(Context c, String text) {
        this.context = c;
        this.text = text;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text is 9dp and white until a text color is set.
        mPaint.setTextSize(dp2px(9));
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBackgroudColor(ColorStateList color) {
        this.bkg_color = color;
        if (bkgPaint == null) {
            bkgPaint = new Paint();
            bkgPaint.setAntiAlias(true);
        }
        // The background paint is created on the first call, and draw paints the strip only after
        // this has been called.
        bkgPaint.setColor(color.getDefaultColor());
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
    }

    public void setTextColor(ColorStateList color) {
        // The list is kept so onStateChange can re-pick from it; setTextColor(int) does not clear
        // it, so a later state change overrides an int color set afterwards.
        this.color = color;
        mPaint.setColor(color.getDefaultColor());
    }

    @Override
    public boolean isStateful() {
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean result = false;

        // Returns true only when a paint color actually changed, which tells the framework a
        // redraw is needed.
        if (bkg_color != null) {
            int c = bkg_color.getColorForState(state, bkg_color.getDefaultColor());

            if (bkgPaint.getColor() != c) {
                bkgPaint.setColor(c);
                result = true;
            }
        }
        if (color != null) {
            int c = color.getColorForState(state, color.getDefaultColor());
            if (mPaint.getColor() != c) {
                mPaint.setColor(c);
                result = true;
            }
        }
        return result;
    }

    public void setLineWidth(int line_dip) {
        // The value is used directly as a pixel inset in draw, with no dp conversion.
        this.lineDiv = line_dip;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bkgPaint != null)
            canvas.drawRect(getBounds().left + lineDiv, getBounds().bottom - dp2px(14), getBounds().right - lineDiv, getBounds().bottom - lineDiv, bkgPaint);
        canvas.drawText(text, getBounds().centerX(), getBounds().bottom - dp2px(4), mPaint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    private int dp2px(float dp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
    }
}
