/*
 * Draws an endlessly repeating loading ring around a fixed icon. Each onDraw paints a full ring in
 * one color, then an arc in the other color sweeping clockwise from the top by progress percent,
 * then the icon. It then advances progress by 2.5 and asks for another frame while the cached
 * visibility is VISIBLE. When progress passes 100, colors and widths swap, so the finished arc
 * becomes the next background ring. Attaching to a window or becoming visible restarts the cycle
 * at zero.
 */
package com.pelvolin.haohuo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.pelvolin.haohuo.R;
import com.pelvolin.lib.utils.Utils;

public class RoundProgressBar extends View {
    /**
     * -1 means not computed yet; onDraw sets it from the first width it sees and keeps it
     * afterwards.
     */
    private int radius = -1;
    private Paint paint = new Paint();
    /**
     * 画圆所在的矩形区域
     */
    private RectF oval;

    // 画圆的环的颜色
    private int roundColor;

    // 进度圆环的颜色
    private int roundProgressColor;

    /**
     * Inset of the icon from each edge, 12 dp.
     */
    private int bitmapPaddingHor;
    private int bitmapPaddingVer;

    // 圆环的宽度
    private float roundWidthBG, roundWidthPor;

    // 最大进度
    private static final int PROGRESS_MAX = 100;

    // 当前进度
    private float progress = 0;
    private Drawable drawable;

    /**
     * True: the background ring uses roundColor and the arc roundProgressColor; false reverses
     * both the colors and the widths.
     */
    private boolean swap = true;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Tracks the view's visibility and drops to GONE on detach; onDraw schedules the next frame
     * only while it is VISIBLE.
     */
    private int visibility = View.VISIBLE;

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        //获取自定义属性和默认值
        roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, getResources().getColor(R.color.common_grey_cc));
        roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, getResources().getColor(R.color.common_app));
        // Both widths read the same attribute, so they differ only when it is absent, through the
        // 1.8 dp and 1.5 dp defaults.
        roundWidthBG = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, Utils.dip2px(getContext(), 1.8f));
        roundWidthPor = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, Utils.dip2px(getContext(), 1.5f));
        paint.setStyle(Paint.Style.STROKE); // 设置空心

        paint.setAntiAlias(true);  // 消除锯齿
        oval = new RectF();

        drawable = getResources().getDrawable(R.drawable.pf_main_shoppingcar_tab_icon_select);
        bitmapPaddingHor = Utils.dip2px(getContext(), 12f);
        bitmapPaddingVer = Utils.dip2px(getContext(), 12f);

        mTypedArray.recycle();
    }

    public void showLoading() {
        setVisibility(View.VISIBLE);
    }

    public void cancleLoading() {
        setVisibility(View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reset();
        visibility = View.VISIBLE;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        visibility = View.GONE;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The visibility passed in belongs to changedView, which may be an ancestor, so this field
        // holds whichever change came last.
        this.visibility = visibility;
        if (visibility == View.VISIBLE) {
            reset();
            invalidate();
        }
    }

    private void reset() {
        progress = 0;
        swap = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centre = getWidth() / 2; // 获取圆心的x坐标
        if (radius == -1) {
            // Only the width is used, so the ring is centred at (centre, centre) and expects a
            // square view; with width 100 px, a 4 px ring stroke and a 6 px margin, (int)(50 - 2)
            // - 6 = 42.
            radius = (int) ((centre) - roundWidthBG / 2) - Utils.dip2px(getContext(), 3f); // 圆环的半径
        }

        paint.setStrokeWidth(swap ? roundWidthBG : roundWidthPor); // 设置圆环的宽度
        paint.setColor(swap ? roundColor : roundProgressColor);  // 设置圆环的颜色
        canvas.drawCircle(centre, centre, radius, paint); // 画出圆环


        paint.setStrokeWidth(swap ? roundWidthPor : roundWidthBG); // 设置圆环的宽度
        paint.setColor(swap ? roundProgressColor : roundColor);  // 设置进度的颜色
        oval.set(centre - radius, centre - radius, radius + centre, radius + centre);  // 用于定义的圆弧的形状和大小的界限
        // Sweep is 3.6 degrees per progress unit, starting at 270 degrees, the top of the circle;
        // at progress 50 it covers 180 degrees.
        canvas.drawArc(oval, 270, 360 * progress / PROGRESS_MAX, false, paint);  //根据进度画圆弧

        drawable.setBounds(bitmapPaddingHor, bitmapPaddingVer, getWidth() - bitmapPaddingHor, getHeight() - bitmapPaddingVer);
        drawable.draw(canvas);


        // Draws at progress 0, 2.5, up to 100 make 41 frames per lap; the next increment reaches
        // 102.5 and wraps.
        progress += 2.5;
        if (progress > PROGRESS_MAX) {
            progress = 0;
            swap = !swap;
        }
        // Calling invalidate from onDraw redraws every frame; detaching or hiding stops the loop.
        if (visibility == View.VISIBLE) {

            invalidate();
        }


    }

}
