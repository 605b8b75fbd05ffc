/*
 * Paints a stock label: white text centred on a translucent dark box, 60dp by 20dp, pinned to the
 * bottom-right corner of the parent. The constructor fixes the box and the text baseline from the
 * parent's right and bottom edges. setStockInfo toggles drawing and sets the text. draw paints
 * both with the element's own paint and ignores the paint passed in.
 */
package com.pelvolin.haohuo.goods.view.customViewPaint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pelvolin.haohuo.R;
import com.pelvolin.lib.utils.Utils;

public class StockElement implements UIElement {

    private final int targetWidth;
    private final int targetHeight;
    private int baseline;
    private boolean isDraw;
    private String stockStr;
    private Paint paint;
    private int textColor;
    private int textSize;
    private final int bgColor;
    private Paint.FontMetricsInt fontMetrics;
    private RectF bgRectF;

    public StockElement(Context mContext, int parentRight, int parentBottom) {
        stockStr = "";
        isDraw = true;
        targetWidth = Utils.dip2px(mContext.getApplicationContext(), 60);
        targetHeight = Utils.dip2px(mContext.getApplicationContext(), 20);
        textColor = Color.WHITE;
        bgColor = mContext.getResources().getColor(R.color.black_45);
        textSize = Utils.dip2px(mContext.getApplicationContext(), 11);
        // The Rect only supplies the vertical bounds; the horizontal bounds are set on the RectF
        // below.
        Rect rect = new Rect();
        rect.top = parentBottom - targetHeight;
        rect.bottom = parentBottom;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        fontMetrics = paint.getFontMetricsInt();
        // Centres the text vertically, e.g. box top 100, height 20, metrics top -15 and bottom 5
        // give 100 + (20 - 20) / 2 + 15 = 115.
        baseline = rect.top + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        bgRectF = new RectF(rect);
        bgRectF.left = parentRight - targetWidth;
        bgRectF.right = parentRight;
    }

    public void setStockInfo(boolean isShow, String stock) {
        // Hiding keeps the previous string, so a later show call must pass the text again.
        if (!isShow) {
            isDraw = false;
        } else {
            isDraw = true;
            stockStr = stock;
        }
    }

    @Override
    public void draw(Canvas canvas, Paint mPaint) {
        if (isDraw) {
            paint.setColor(bgColor);
            canvas.drawRect(bgRectF, paint);
            paint.setColor(textColor);
            // Align.CENTER makes centerX the middle of the text, not its left edge.
            canvas.drawText(stockStr, bgRectF.centerX(), baseline, paint);
        }
    }
}
