/*
 * Draws a goods price line onto a canvas: the current price in the app colour at 18dp, followed on
 * the same baseline by the original price in grey at 10dp with a strike-through. setPriceInfo
 * stores the strings and works out the vertical position from the block type. draw reads those
 * values and does nothing when the last setPriceInfo call hid the price.
 */
package com.pelvolin.haohuo.goods.view.customViewPaint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.pelvolin.haohuo.R;
import com.pelvolin.lib.utils.Utils;

/**商品价格Element
 *画布 Canvas
 */
public class PriceElement implements UIElement {
    //缩放后的实际现价大小
    int cpriceStrTextSize;
    //缩放后的实际原价大小
    int opriceStrTextSize;
    //现价左边距
    int margin;
    //原价离现价左边距
    int opriceLeftMargin;

    Context mContext;

    private boolean isInit;

    //现价的绘制区域
    Rect targetRect;
    Rect rect;
    Paint paint;
    //现价绘制顶和底的距离
    Paint.FontMetricsInt fontMetrics;

    /**
     * Stays -1 until the first setPriceInfo call that shows the price.
     */
    int baseline = -1;
    //原价和现都的字体颜色色值
    int opriceColor, cpriceColor;
    //现价和原价显示的文字序列
    private String cpriceStr = "", opriceStr = "";
    //Elemnt是否需要绘制
    boolean isDraw = true;
    int topMargin;
    int height;
    boolean isBlockType4;

    //price是竖直居中的
    public PriceElement(Context context, int top) {
        mContext = context;
        isInit = true;
        opriceColor = Color.parseColor("#bbbbbb");
        cpriceColor = mContext.getApplicationContext().getResources().getColor(R.color.common_app);
        cpriceStrTextSize = Utils.dip2px(mContext.getApplicationContext(), 18);
        opriceStrTextSize = Utils.dip2px(mContext.getApplicationContext(), 10);
        margin = Utils.dip2px(mContext.getApplicationContext(), 12);
        opriceLeftMargin = Utils.dip2px(mContext.getApplicationContext(), 8);
        targetRect = new Rect();
        rect = new Rect();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1f);
        paint.setTextSize(cpriceStrTextSize);
        // Metrics are taken at the current-price size and give the baseline that both prices
        // share.
        fontMetrics = paint.getFontMetricsInt();
    }

    /**设置价格信息
     */
    public void setPriceInfo(boolean isPrcieShow, String cpriceStr, String opriceStr,boolean isBlockType4) {
        // Hiding leaves the stored strings and layout untouched.
        if (!isPrcieShow) {
            isDraw = false;
            return;
        } else {
            isDraw = true;
            this.cpriceStr = cpriceStr;
            this.opriceStr = opriceStr;
            // Vertical layout is recomputed only on the first shown call or when the block type
            // changes: 9dp top for type 4 blocks, 28dp otherwise.
            if (isInit || this.isBlockType4 != isBlockType4) {
                isInit = false;
                this.isBlockType4 = isBlockType4;
                if(isBlockType4) {
                    topMargin = Utils.dip2px(mContext.getApplicationContext(), 9);
                }else {
                    topMargin = Utils.dip2px(mContext.getApplicationContext(), 28);
                }
                targetRect.top = topMargin;
                targetRect.bottom = targetRect.top + cpriceStrTextSize;
                // Centres the text vertically in a box as tall as the text size. With illustrative
                // px values top 84, height 54, metrics top -60 and bottom 14: (54 - 14 - 60) / 2 =
                // -10, so baseline = 84 - 10 + 60 = 134.
                baseline = targetRect.top + (targetRect.bottom - targetRect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

            }
        }


    }

    @Override
    public void draw(Canvas canvas, Paint mPaint) {
        if (isDraw) {
            // One Paint is switched between two styles, so size, colour and strike-through are
            // reset for each string on every draw.
            paint.setStrikeThruText(false);
            paint.setColor(cpriceColor);
            paint.setTextSize(cpriceStrTextSize);
            canvas.drawText(cpriceStr, margin, baseline, paint);
            float cpriceWidth = paint.measureText(cpriceStr);
            paint.setStrikeThruText(true);
            paint.setColor(opriceColor);
            paint.setTextSize(opriceStrTextSize);
            // The original price starts after the measured current-price width plus an 8dp gap.
            canvas.drawText(opriceStr, margin + cpriceWidth + opriceLeftMargin, baseline, paint);
        }
    }
}
