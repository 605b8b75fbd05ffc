/*
 * Cross-fades the first two layers according to the drawable's level rather than by elapsed time.
 */
package com.pelvolin.haohuo.sell.util;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

/**
 * 动画
 */
public class LevelableTransitionDrawable extends TransitionDrawable {

    public LevelableTransitionDrawable(Drawable[] layers) {
        super(layers);
    }

    @Override
    public void draw(Canvas canvas) {
        // Level runs 0 to 10000: at 5000 the scale is 0.5 and alpha 127, so layer 0 gets 128 and
        // layer 1 gets 127. super.draw is never called, and at least two layers are required.
        float level = getLevel();
        float imageScale = level / 10000;
        int alpha = (int) (255.0F * imageScale);
        Drawable drawable = getDrawable(0);
        drawable.setAlpha((255 - alpha));
        drawable.draw(canvas);
        Drawable drawable2 = getDrawable(1);
        drawable2.setAlpha(alpha);
        drawable2.draw(canvas);
    }

    @Override
    protected boolean onLevelChange(int level) {
        // Without this the new level would show only at the next unrelated redraw.
        invalidateSelf();//强制进行draw
        return super.onLevelChange(level);
    }
}
