/*
 * Draws one line of text parsed from HTML, in the app color, on a host canvas. The line is cut
 * with an ellipsis to fit between a 12dp left margin and a 55dp right margin. setH5Info switches
 * drawing on or off and picks a top offset of 8dp or 27dp by block type. draw paints with its own
 * TextPaint and ignores the Paint passed in.
 */
package com.pelvolin.haohuo.goods.view.customViewPaint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;

import com.pelvolin.haohuo.R;
import com.pelvolin.lib.utils.Utils;

public class H5Element implements UIElement {

    private Context mContext;
    boolean isDraw = false;
    int margin;
    int rightMargin;
    int mWidth;
    private int textSize;
    TextPaint paint;
    int topMargin;
    private CharSequence h5CharSequence = "";
    private boolean isInit;
    private boolean isBlockType4;

    public H5Element(Context context,int width) {
        mContext = context;
        mWidth = width;
        isInit = true;
        textSize = Utils.dip2px(mContext, 15);
        margin = Utils.dip2px(mContext, 12);
        rightMargin = Utils.dip2px(mContext, 55);
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(mContext.getResources().getColor(R.color.common_app));
    }


    public void setH5Info(boolean isShow,String h5Str,boolean isBlockType4){
        if (!isShow){
            isDraw = false;
        }else {
            isDraw = true;
            h5CharSequence = Html.fromHtml(h5Str);
            // isInit forces the first call to set topMargin even when isBlockType4 is false and
            // matches the field's default.
            if (isInit || this.isBlockType4 != isBlockType4) {
                isInit = false;
                this.isBlockType4 = isBlockType4;
                if (isBlockType4) {
                    topMargin = Utils.dip2px(mContext.getApplicationContext(), 8);
                }else {
                    topMargin = Utils.dip2px(mContext.getApplicationContext(), 27);
                }
            }

        }
    }

    @Override
    public void draw(Canvas canvas, Paint mPaint) {
        if (isDraw) {
            // The baseline is at textSize + topMargin. At density 1 and width 300px, the text gets
            // 300-12-55 = 233px. toString drops the HTML spans, so only plain text in paint's
            // color is drawn.
            canvas.drawText(TextUtils.ellipsize(h5CharSequence, paint, mWidth - margin - rightMargin, TextUtils.TruncateAt.END).toString(), margin, textSize + topMargin, paint);
        }
    }

}
