package com.pelvolin.haohuo.view.switchbuttom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.pelvolin.haohuo.R;
import com.pelvolin.lib.utils.Utils;

/**
 * On/off switch drawn as a rounded track (app colour when on, grey when off) with a white knob at
 * the right or left end. A tap toggles it. Its callers mean checked as off: checked draws the off
 * look, unchecked the on look.
 */
public class SwitchButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Nothing stateful is drawn from drawables, so the new state needs a redraw.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(Utils.dip2px(getContext(), 50), widthMeasureSpec),
                resolveSize(Utils.dip2px(getContext(), 30), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        float radius = h / 2;
        rect.set(0, 0, w, h);
        boolean on = !isChecked();
        paint.setColor(on ? getResources().getColor(R.color.common_app)
                : getResources().getColor(R.color.common_grey_cc));
        canvas.drawRoundRect(rect, radius, radius, paint);
        float inset = Utils.dip2px(getContext(), 2);
        paint.setColor(Color.WHITE);
        float cx = on ? w - radius : radius;
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }
}
