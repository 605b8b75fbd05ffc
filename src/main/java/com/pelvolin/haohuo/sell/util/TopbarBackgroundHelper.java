/*
 * Fades a view's background between two sets of vertical gradient stops. The constructor stores
 * two color arrays of equal length, and attach puts a gradient built from the original colors on a
 * view. stepByStep then replaces that background with a gradient in which each stop is moved
 * channel by channel toward its final color. attach must run before stepByStep, which otherwise
 * throws.
 */
package com.pelvolin.haohuo.sell.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class TopbarBackgroundHelper {

    /**
     * Stored by reference, not copied, so later changes to the caller's arrays affect later steps;
     * the constructor's length check keeps index i valid in both.
     */
    private int[]   mOriginalColors, mFinalColors;
    private GradientDrawable mInnerDrawable;

    private View mAttached;

    public TopbarBackgroundHelper(int[] originalColors, int[] finalColors) {
        if (null == originalColors || null == finalColors) {
            throw new NullPointerException("param must be not null");
        }
        if (originalColors.length != finalColors.length) {
            throw new IllegalArgumentException("Length of tow array are not equal!");
        }
        this.mOriginalColors = originalColors;
        this.mFinalColors = finalColors;
    }

    /**
     * Interpolates each ARGB channel in a straight line and truncates the result; e.g. alpha 140
     * to 230 at step 0.5 gives 140 + 90 × 0.5 = 185, and red 0 to 250 gives 125. Step 0 returns
     * the original color and step 1 the final one.
     */
    private int calculateColorByStep(int originalColor, int finalColor, float step) {
        int mOriginalAlpha = Color.alpha(originalColor);
        int mOriginalRed = Color.red(originalColor);
        int mOriginalGreen = Color.green(originalColor);
        int mOriginalBlue = Color.blue(originalColor);

        int mFinalAlpha = Color.alpha(finalColor);
        int mFinalRed = Color.red(finalColor);
        int mFinalGreen = Color.green(finalColor);
        int mFinalBlue = Color.blue(finalColor);

        int resultA = (int) (mOriginalAlpha + (mFinalAlpha - mOriginalAlpha) * step);
        int resultR = (int) (mOriginalRed + (mFinalRed - mOriginalRed) * step);
        int resultG = (int) (mOriginalGreen + (mFinalGreen - mOriginalGreen) * step);
        int resultB = (int) (mOriginalBlue + (mFinalBlue - mOriginalBlue) * step);

        return Color.argb(resultA, resultR, resultG, resultB);
    }

    public void attach(View v) {
        this.mAttached = v;
        mInnerDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                mOriginalColors);
        mInnerDrawable.setGradientCenter(v.getResources().getDisplayMetrics().widthPixels / 2, 10);
        v.setBackgroundDrawable(mInnerDrawable);
    }

    public void stepByStep(float step) {
        if (null == mAttached) {
            throw new RuntimeException("Have no view attached!");
        }
        // Steps outside 0..1 are ignored silently and the last background stays, so no channel can
        // overshoot the 0 to 255 range.
        if (step < 0 || step > 1) {
           return;
        }
        int[] tmpColors = new int[mOriginalColors.length];
        for (int i = 0; i < tmpColors.length; i++) {
            tmpColors[i] = calculateColorByStep(mOriginalColors[i], mFinalColors[i], step);
        }
        // A new drawable is built on every call.
        mInnerDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                tmpColors);
        mAttached.setBackgroundDrawable(mInnerDrawable);
    }

}
