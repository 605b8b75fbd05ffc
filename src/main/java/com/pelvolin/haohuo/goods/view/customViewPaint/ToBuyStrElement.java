/*
 * Draws a grey title line, cut with an ellipsis to fit, with an optional brand icon at its right
 * end. The host view's width is fixed at construction. setToBuyText stores the text, works out the
 * row top and baseline on its first call or when the block type changes, and starts loading the
 * icon through Glide. When the bitmap arrives, the callback keeps it, reserves room for it and
 * invalidates the host so draw runs again.
 */
package com.pelvolin.haohuo.goods.view.customViewPaint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.lib.utils.Utils;

public class ToBuyStrElement implements UIElement {

    String spaceStr;
    String tobuyStr;
    String titleStr;

    int width;
    int height;

    int topMargin;
    int margin;

    int textSize;
    int iconSize;

    Rect targetRect;
    Rect rect;
    Rect iconRect;

    private final int dip_1;

    TextPaint paint;
    Paint.FontMetricsInt fontMetrics;

    int color;
    int baseline;
    int spaceColor;
    int titleColor;
    int iconHoldSize;

    Drawable iconDrawable;
    SimpleTarget<Bitmap> simpleTarget;
    String pinpinpaiIconUrl;
    private boolean isBlockType4;
    private boolean isInit;

    Context mContext;
    View host;
    GlideImageManager manager;

    public ToBuyStrElement(Context context, View view, int parentWidth) {
        spaceStr = " | ";
        tobuyStr = "";
        titleStr = "";
        // Stays -1 until the first setToBuyText computes a real baseline.
        baseline = -1;
        mContext = context;
        host = view;
        width = parentWidth;
        isInit = true;

        textSize = Utils.dip2px(context.getApplicationContext(), 12);
        iconSize = Utils.dip2px(mContext.getApplicationContext(), 11);
        margin = Utils.dip2px(context.getApplicationContext(), 12);
        height = Utils.dip2px(context.getApplicationContext(), 17f);

        targetRect = new Rect();
        rect = new Rect();
        iconRect = new Rect();

        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1);
        paint.setTextSize(textSize);
        fontMetrics = paint.getFontMetricsInt();

        spaceColor = Color.parseColor("#cccccc");
        titleColor = context.getApplicationContext().getResources().getColor(R.color.common_grey_6b);

        manager = GlideImageManager.getInstance();
        // One dp in pixels, used to nudge the icon down from the row top.
        dip_1 = Utils.dip2px(context.getApplicationContext(), 1);
    }

    public void setToBuyText(int color, String tobuyStr, String titleStr, String pinpaiIconUrl, boolean isBlockType4) {
        this.color = color;
        this.tobuyStr = tobuyStr;
        this.titleStr = titleStr;

        // Block type 4 puts this line at 31dp and other types at 12dp, the reverse of the
        // time-left row's offsets. Here the text box is textSize tall, not the 17dp height.
        if (isInit || this.isBlockType4 != isBlockType4) {
            isInit = false;
            this.isBlockType4 = isBlockType4;
            if (isBlockType4) {
                topMargin = Utils.dip2px(mContext, 31);
            } else {
                topMargin = Utils.dip2px(mContext, 12);
            }
            targetRect.top = topMargin;
            targetRect.bottom = targetRect.top + textSize;
            baseline = targetRect.top + (targetRect.bottom - targetRect.top - fontMetrics.bottom + fontMetrics.top) / 2
                    - fontMetrics.top;
        }

        // Reset on every call, so the title gets the full width until a new bitmap arrives; an
        // empty URL leaves no icon space at all.
        iconHoldSize = 0;
        if (!TextUtils.isEmpty(pinpaiIconUrl)) {
            this.pinpinpaiIconUrl = pinpaiIconUrl;
            // One target is created and reused for later loads; its callback writes iconDrawable
            // and iconHoldSize, which draw reads.
            if (simpleTarget == null) {
                simpleTarget = new SimpleTarget<Bitmap>(iconSize, iconSize) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (bitmap != null) {
                            iconDrawable = new BitmapDrawable(mContext.getResources(), bitmap);
                            // Reserves the icon plus a 2dp gap, e.g. 11dp + 2dp = 13dp in pixels.
                            iconHoldSize = Utils.dip2px(mContext, 2) + iconSize;
                            host.invalidate();
                        }
                    }
                };
            }
            manager.loadImageAsBitmap(host.getContext(), pinpaiIconUrl, simpleTarget);
        }
    }

    @Override
    public void draw(Canvas canvas, Paint mPaint) {

        if (!TextUtils.isEmpty(titleStr)) {
            paint.setColor(titleColor);
            int start = margin;
            // Width left for the title between both margins and any icon, e.g. width 330, margin
            // 36 and icon space 39 give 219 pixels.
            int max = width - start - iconHoldSize - margin;
            canvas.drawText(TextUtils.ellipsize(titleStr, paint, max, TextUtils.TruncateAt.END).toString(), start, baseline, paint);

            // The icon is drawn only after a bitmap has loaded and only with a non-empty title. It
            // sits one margin from the right edge and 1dp below the row top.
            if (iconHoldSize != 0) {
                iconRect.top = topMargin + dip_1;
                iconRect.left = width - iconSize - margin;
                iconRect.bottom = iconRect.top + iconSize;
                iconRect.right = iconRect.left + iconSize;

                iconDrawable.setBounds(iconRect);
                iconDrawable.draw(canvas);
            }
        }
    }
}
