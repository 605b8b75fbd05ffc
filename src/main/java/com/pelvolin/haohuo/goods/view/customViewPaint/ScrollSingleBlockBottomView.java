/*
 * Custom view that sizes itself and paints one item's price and title through a
 * ScrollSingleElement. createElement must run before setData or the first draw, because it creates
 * the element those calls use. It writes into the existing layout params, so the view must already
 * have them.
 */
package com.pelvolin.haohuo.goods.view.customViewPaint;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pelvolin.haohuo.goods.bean.JPGoodsBean3;

/**
 * 滚动轮播的底部view
 */
public class ScrollSingleBlockBottomView extends View {
    private ScrollSingleElement mScrollSingleElement;

    public ScrollSingleBlockBottomView(Context context) {
        super(context);
    }

    public ScrollSingleBlockBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollSingleBlockBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void createElement(int width, int height) {
        ViewGroup.LayoutParams p = getLayoutParams();
        p.width = width;
        p.height = height;
        mScrollSingleElement = new ScrollSingleElement(getContext());
    }

    public void setData(JPGoodsBean3 goodsBean) {
        mScrollSingleElement.setInfo(goodsBean.getCprice(), goodsBean.getOprice(), goodsBean.getTitle());
        // Requests a redraw so onDraw paints the new text.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mScrollSingleElement.draw(canvas, null);
    }
}
