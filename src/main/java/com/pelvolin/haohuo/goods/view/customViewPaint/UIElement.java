/*
 * Common contract for parts that paint themselves onto a host canvas.
 */
package com.pelvolin.haohuo.goods.view.customViewPaint;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface UIElement {

    void draw(Canvas canvas, Paint mPaint);
}
