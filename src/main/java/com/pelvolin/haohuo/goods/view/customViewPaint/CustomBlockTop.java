/*
 * Paints the overlays on a goods image, namely the superscript flag, the bought-out badge and the
 * stock hint, as elements drawn in one view. createElements sizes the view and builds the
 * elements, and it must run before setData or drawing. setData always updates the flag and turns
 * the other two off for full-image blocks. onDraw paints flag, then badge, then stock.
 */
package com.pelvolin.haohuo.goods.view.customViewPaint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.pelvolin.haohuo.goods.bean.AdapterGoodsBean;

/**
 * block 顶部元素
 */
public class CustomBlockTop extends View{

    private Context mContext;

    private FlagElement flagElement; // 标签元素

    private BuyOverElement buyOverElement; // 文字元素，已抢完、有机会抢购ic_zhe_buy_chance

    private StockElement stockElement; // 库存元素，库存紧张

    private Paint mPaint;

    public CustomBlockTop(Context context) {
        super(context);
    }

    public CustomBlockTop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBlockTop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void createElements(int width, int height){

        ViewGroup.LayoutParams p = getLayoutParams();
        p.width = width;
        p.height = height;

        mContext = getContext();

        mPaint = new Paint();

        flagElement = new FlagElement(mContext, this);

        // BuyOverElement centers its badge inside this width x height area.
        buyOverElement = new BuyOverElement(mContext, width, height);

        stockElement = new StockElement(mContext, width, height);
    }

    public void setData(boolean isFull, AdapterGoodsBean bean){

        flagElement.setSuperscriptInfo(bean.getGoods().getSuperscript());

        if (isFull) {

            // With false, BuyOverElement only clears its draw flag, so the zeros and empty text
            // are never drawn.
            buyOverElement.setBuyOverInfo(false, 0, 0,"");

            stockElement.setStockInfo(false, "");

        } else {

            buyOverElement.setBuyOverInfo(bean.isBuyOver(), bean.getBuyOverBg(), bean.getStateColor(), bean.getStateTip());

            // The stock hint uses the same state tip text as the badge.
            stockElement.setStockInfo(bean.isStockVisible(), bean.getStateTip());
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        flagElement.draw(canvas, mPaint);

        buyOverElement.draw(canvas, mPaint);

        stockElement.draw(canvas, mPaint);
    }
}
