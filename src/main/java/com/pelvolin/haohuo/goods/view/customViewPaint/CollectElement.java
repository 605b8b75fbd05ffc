/*
 * Draws the collect icon as a 48 x 16 dp drawable placed 12 dp from the right edge. The
 * constructor fixes the horizontal span. setCollect sets the vertical span on first use and
 * whenever the block type flips, reloads the drawable only when the resource id changes, and
 * decides whether draw paints.
 */
package com.pelvolin.haohuo.goods.view.customViewPaint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.pelvolin.lib.utils.Utils;

/**
 * <p>收藏图标元素</p>
 */

public class CollectElement implements UIElement {

    private final Context mContext; // 上下文

    private final Rect mRect; // 图片的域

    private Drawable collectDrawable; // 收藏的

    private int resId;

    /**
     * Stays true until the first drawing setCollect, which forces top and bottom to be computed
     * even though isBlockType4 already matches its default false.
     */
    private boolean isInit;  // 初始化是否完成

    private boolean isDraw; // 是否需要绘制

    private final  int targetWidth,targetHeight;

    private boolean isBlockType4;

    public CollectElement(Context context, int width) {
        this.mContext = context;
        this.isInit = true;

        targetWidth = Utils.dip2px(context,48);
        targetHeight = Utils.dip2px(context,16);
        int rightMargin = Utils.dip2px(context,12);

        mRect = new Rect();

        // Example: if 48 dp is 144 px and 12 dp is 36 px, width 539 gives left 359 and right 503.
        mRect.left = width - targetWidth - rightMargin;
        mRect.right = mRect.left + targetWidth;
        // top、bottom在setCollect中确定
    }

    @Override
    public void draw(Canvas canvas, Paint mPaint) {

        if (isDraw) {
            collectDrawable.setBounds(mRect); // 设置图片区域
            collectDrawable.draw(canvas);
        }
    }

    public void setCollect(boolean needDraw, int resId, boolean isBlockType4) {

        if (!needDraw) {

            isDraw = false;

        } else {

            isDraw = true;

            if (isInit || this.isBlockType4 != isBlockType4) {

                isInit = false;

                this.isBlockType4 = isBlockType4;

                // 两种block不一样
                if (isBlockType4) {

                    mRect.top = Utils.dip2px(mContext,10);

                } else {

                    mRect.top = Utils.dip2px(mContext,28);
                }

                mRect.bottom = mRect.top + targetHeight;
            }

            // resId starts at 0, so an id of 0 loads nothing and leaves drawing off through the
            // null check below.
            if (this.resId != resId) {

                this.resId = resId;
                collectDrawable = mContext.getResources().getDrawable(resId);
            }

            if (null == collectDrawable) {
                isDraw = false;
            }
        }
    }
}
