/*
 * Contract for an element drawn on a canvas that also has a hit rectangle and handles clicks.
 */
package com.pelvolin.haohuo.goods.view.customViewPaint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * 可点击的绘制元素接口
 */
public interface ClickUIElement {

    void draw(Canvas canvas, Paint paint);

    boolean onClickEvent(View view);

    Rect getRect();
}
