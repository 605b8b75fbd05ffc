/*
 * Draws a right-aligned grey time-left line: 10dp text in a 17dp row whose height depends on the
 * block type. setTimeLeftInfo stores the text and works out the row top and baseline. It does so
 * only on its first call or when the block type changes. Until it receives non-empty text, draw
 * paints nothing. After that, draw measures the string on every call so the text ends rightMargin
 * short of the parent's width.
 */
package com.pelvolin.haohuo.goods.view.customViewPaint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.pelvolin.lib.utils.Utils;

public class TimeLeftElement implements UIElement {

    int color;
    int width;
    int height;
    int textSize;
    int baseline;
    int leftMargin;
    int rightMargin;
    int topMargin;
    Rect targetRect;
    Paint paint;
    Paint.FontMetricsInt fontMetrics;
    Context mContext;
    private String timeLeftStr;
    private boolean isDraw;
    private boolean isBlockType4;
    private boolean isInit;

    public TimeLeftElement(Context mContext, int parentWidth) {
        this.mContext = mContext;
        this.width = parentWidth;
        isInit = true;
        color = Color.parseColor("#bbbbbb");
        textSize = Utils.dip2px(mContext.getApplicationContext(), 10);
        height = Utils.dip2px(mContext.getApplicationContext(), 17f);
        rightMargin = Utils.dip2px(mContext.getApplicationContext(), 12);
        targetRect = new Rect(leftMargin, 0, 10, height);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        fontMetrics = paint.getFontMetricsInt();
    }

    public void setTimeLeftInfo(boolean isShow, String timeLeftStr, boolean isBlockType4) {
        // Null or empty text hides the element but keeps the cached row position.
        if (!isShow || TextUtils.isEmpty(timeLeftStr)) {
            isDraw = false;
            return;
        } else {
            isDraw = true;
            this.timeLeftStr = timeLeftStr;
        }

        // The layout is cached: isInit forces the first computation, and later only a change of
        // block type redoes it. Block type 4 sets the row at 12dp; other types set it at 31dp.
        if (isInit || this.isBlockType4 != isBlockType4) {
            isInit = false;
            this.isBlockType4 = isBlockType4;
            if (isBlockType4) {
                topMargin = Utils.dip2px(mContext.getApplicationContext(), 12);
            } else {
                topMargin = Utils.dip2px(mContext.getApplicationContext(), 31);
            }
            targetRect.top = topMargin;
            targetRect.bottom = targetRect.top + height;
            // Centres the text in the 17dp row by the same formula used for the stock label.
            baseline = targetRect.top + (targetRect.bottom - targetRect.top - fontMetrics.bottom + fontMetrics.top) / 2
                    - fontMetrics.top;
        }
    }

    @Override
    public void draw(Canvas canvas, Paint mPaint) {
        if (isDraw) {
            // The x position right-aligns the text, e.g. width 300, text width 50 and margin 36
            // start it at 214.
            canvas.drawText(timeLeftStr, width - paint.measureText(timeLeftStr) - rightMargin, baseline, paint);
        }
    }
}
