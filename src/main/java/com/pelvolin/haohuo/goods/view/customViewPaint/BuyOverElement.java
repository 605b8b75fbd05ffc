/*
 * Draws a status badge, a background drawable with one line of text, over a goods image when the
 * goods is marked bought out. The constructor fixes the geometry once: a square of 3/7 of the
 * width centered in the area, and a text baseline that centers the font vertically in that square.
 * setBuyOverInfo decides whether to draw and which cached drawable to use. draw paints nothing
 * unless that left a drawable in place.
 */
package com.pelvolin.haohuo.goods.view.customViewPaint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import com.pelvolin.haohuo.R;
import com.pelvolin.lib.utils.Utils;

public class BuyOverElement implements UIElement {

    private final TextPaint mPaint; // 文本画笔
    private final Rect mRect; // 图片的域
    /**
     * Only two resource ids are recognized; each of the two drawables is loaded once and then kept
     * for reuse.
     */
    private Drawable buyOverBg; // 已抢完ic_zhe_buy_over背景
    private Drawable buyChanceBg; // 有机会抢ic_zhe_buy_chance背景
    private Drawable nowBg; // 当前背景
    /**
     * Starts at 0, so a first call with id 0 matches it, leaves nowBg null and turns drawing off.
     */
    private int nowBgResId; // 当前的背景id
    private boolean isDraw; // 是否需要绘制
    private String stateTip; // 绘制的文字
    private int leftMargin; // 文本中心x坐标
    private Context mContext;
    private int textColor;
    private int baseline;

    public BuyOverElement(Context context, int width, int height) {
        this.stateTip = "";
        this.mContext = context;

        int textSize = Utils.dip2px(mContext, 13);
        int textHeight = Utils.dip2px(mContext, 16);

        // Example: width 539 gives bgW 539 * 3 / 7 = 231, so mRect.left is (539 - 231) / 2 = 154.
        int bgW = width * 3 / 7;

        int eW =  bgW;
        int eH = bgW;

        mRect = new Rect();
        mRect.left = (width - eW) / 2;

        mRect.top = (height - eH)  / 2;
        mRect.right = mRect.left + eW;
        mRect.bottom = mRect.top + eH;

        mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(Paint.Align.CENTER);
        final Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();

        Rect rect =new Rect();
        rect.left = 0;
        rect.top = height / 2 - textHeight / 2;
        rect.right = height;
        rect.bottom = mRect.top + textHeight;
        leftMargin = rect.centerX();

        // 文字在背景区域内垂直居中
        baseline = mRect.top + (mRect.bottom - mRect.top
                - fontMetrics.bottom + fontMetrics.top) / 2
                - fontMetrics.top;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (isDraw) {

            nowBg.setBounds(mRect); // 设置图片区域
            nowBg.draw(canvas);

            mPaint.setColor(textColor);

            canvas.drawText(stateTip,   leftMargin, baseline, mPaint);
        }
    }

    /**
     * 设置文字意图信息
     */
    public void setBuyOverInfo(boolean isBuyOver, int buyOverbg, int textColor, String stateTip) {

        // Turning off only clears isDraw; text, color and drawable stay as they were for the next
        // call.
        if (!isBuyOver) {
            isDraw = false;

        } else {

            isDraw = true;

            this.stateTip = stateTip;
            // textColor is a color resource id, resolved to a color value on every call.
            this.textColor = mContext.getResources().getColor(textColor);

            // The drawable is chosen again only when the id differs from the last one; an id other
            // than the two known backgrounds clears nowBg.
            if (nowBgResId != buyOverbg) {

                nowBgResId = buyOverbg;

                if (buyOverbg == R.drawable.ic_zhe_buy_over) {

                    if (buyOverBg == null) {
                        buyOverBg = mContext.getResources().getDrawable(buyOverbg);
                    }

                    nowBg = buyOverBg;

                } else if (buyOverbg == R.drawable.ic_zhe_buy_chance) {

                    if (buyChanceBg == null) {
                        buyChanceBg = mContext.getResources().getDrawable(buyOverbg);
                    }

                    nowBg = buyChanceBg;

                } else {

                    nowBg = null;
                }
            }

            if (null == nowBg) {// 图片没获取到，都不执行
                isDraw = false;
            }
        }
    }
}
