/*
 * A view that draws one bitmap across a fixed width from DeviceInfoUtil.getWidth, read once at
 * construction. The height is scaled to keep the bitmap's aspect ratio, and the image is anchored
 * at the top left. setBg computes the bounds and onDraw paints them, logging and swallowing any
 * exception thrown while drawing.
 */
package com.pelvolin.haohuo.goods.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.lib.utils.DeviceInfoUtil;

public class MultiBgView extends View {
    private BitmapDrawable bg;
    private int width;
    private Rect rect;

    public MultiBgView(Context context) {
        super(context);
        init();
    }

    public MultiBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        width = DeviceInfoUtil.getWidth(getContext());
        rect = new Rect();
    }

    /** 设置背景，按屏幕宽度等比缩放 */
    public void setBg(Bitmap bm) {
        // A null bitmap, or one of zero width, clears the background. The zero check also keeps
        // the height division below from dividing by zero.
        if (bm == null || bm.getWidth() == 0) {
            bg = null;
            return;
        }
        bg = new BitmapDrawable(getContext().getResources(), bm);
        rect.left = 0;
        rect.top = 0;
        rect.right = width;
    	// Integer math: a width of 1080 and a 750 by 300 bitmap give 1080 * 300 / 750 = 432 pixels
    	// high.
    	rect.bottom = width * bm.getHeight() / bm.getWidth();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (bg != null) {
                bg.setBounds(rect);
                bg.draw(canvas);
            }
        } catch (Exception e) {
            JPLog.e(getClass().getSimpleName(),"e ="+e);
        }
    }
}
