/*
 * Paints a compact price block: the current price with a yen sign in the app colour, a smaller
 * struck-through original price beside it, and below both a single-line title cut with an ellipsis
 * at 120dp. setInfo stores the strings and, on its first call only, measures the text and fixes
 * the baselines. draw paints using those stored values, so setInfo must be called first.
 */
package com.pelvolin.haohuo.goods.view.customViewPaint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;

import com.pelvolin.haohuo.R;
import com.pelvolin.lib.utils.Utils;

/**滚动块的底部价格信息绘制
 *
 */
public class ScrollSingleElement implements UIElement {
    //缩放后的实际现价大小
    int cPriceStrTextSize;
    //缩放后的实际原价大小
    int oPriceStrTextSize;
    //缩放后的商品名字体大小
    int titleTextSize;
    //原价离现价左边距
    int oPriceLeftMargin;


    Context mContext;

    private boolean isInit;

    Rect oPriceRect;
    Rect cPriceRect;
    Rect titleRect;
    Paint paint;
    TextPaint titlePaint;
    //现价绘制顶和底的距离
    Paint.FontMetricsInt fontMetrics;
    //价格基准线
    int baseline = -1;
    //标题基准线
    int titleBaseLine;
    //原价和现都的字体颜色色值
    int oPriceColor, cPriceColor, titleColor;
    //现价和原价和标题显示的文字序列
    private String cPriceStr, oPriceStr, title;
    int height;

    public ScrollSingleElement(Context context) {
        mContext = context;
        isInit = true;
        titleColor = Color.parseColor("#4a4a4a");
        oPriceColor = Color.parseColor("#9b9b9b");
        cPriceColor = mContext.getApplicationContext().getResources().getColor(R.color.common_app);
        cPriceStrTextSize = Utils.dip2px(mContext.getApplicationContext(), 16);
        oPriceStrTextSize = Utils.dip2px(mContext.getApplicationContext(), 12);
        titleTextSize = Utils.dip2px(mContext.getApplicationContext(), 12);
        oPriceLeftMargin = Utils.dip2px(mContext.getApplicationContext(), 6);
        oPriceRect = new Rect();
        cPriceRect = new Rect();
        titleRect = new Rect();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1f);
        paint.setTextSize(cPriceStrTextSize);
        fontMetrics = paint.getFontMetricsInt();

        titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setStrokeWidth(1f);
        titlePaint.setTextSize(titleTextSize);
        titlePaint.setColor(titleColor);
    }

    public void setInfo(String cPrice, String oPrice, String title) {
        //计算出来现价的高宽
        cPriceStr = "¥"+cPrice;
        oPriceStr = "¥"+oPrice;
        this.title = title;
        // Measurement happens only once, so later prices reuse the first current price's width and
        // the original price keeps a fixed x position. On that first call the title must be
        // non-null, since its length is read.
        if (isInit) {
            isInit = false;
            paint.getTextBounds(cPriceStr, 0, cPriceStr.length(), cPriceRect);
            titlePaint.getTextBounds(title, 0, title.length(), titleRect);
            int topMargin = Utils.dip2px(mContext.getApplicationContext(), 8);
            // Ascent is negative, so the top of the glyphs sits topMargin below the element's top:
            // topMargin 24 px and ascent -45 give a baseline of 69.
            baseline = topMargin - fontMetrics.ascent;


            Paint.FontMetricsInt titleFontMetrics = titlePaint.getFontMetricsInt();
            // The title sits one more topMargin below the measured current-price height: 48 + 40 +
            // 38 = 126 with a price bounds height of 40 and a title metrics top of -38.
            titleBaseLine = topMargin * 2 + cPriceRect.height() - titleFontMetrics.top;
        }
    }

    @Override
    public void draw(Canvas canvas, Paint mPaint) {
        paint.setStrikeThruText(false);
        paint.setColor(cPriceColor);
        paint.setTextSize(cPriceStrTextSize);
        canvas.drawText(cPriceStr, 0, baseline, paint);
        paint.setStrikeThruText(true);
        paint.setTextSize(oPriceStrTextSize);
        paint.setColor(oPriceColor);
        // The smaller original price sits 1dp above the current price's baseline.
        int oBaseLine = baseline - Utils.dip2px(mContext, 1);
        canvas.drawText(oPriceStr, cPriceRect.width() + oPriceLeftMargin, oBaseLine, paint);

        // Ellipsized on every draw, so any title fits in 120dp and ends with an ellipsis when it
        // is longer.
        canvas.drawText(TextUtils.ellipsize(title, titlePaint, Utils.dip2px(mContext, 120), TextUtils.TruncateAt.END).toString(), 0, titleBaseLine, titlePaint);
    }
}
