/*
 * Paints the info strip under a goods image as one view with several drawn elements instead of
 * child views. createElements sizes the view and builds every element, so it must run before
 * setData or the first draw. It reads the existing layout params, so the view must already have
 * them. setData hides the strip for full-image blocks; otherwise it pushes the bean's text, price,
 * countdown and collect state into the elements and invalidates. onDraw paints them in a fixed
 * order, later ones over earlier ones.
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
 * block 底部元素
 */
public class CustomBlockBottom extends View {

    private Context mContext;
    private H5Element h5Element; // 海淘元素

    private ToBuyStrElement toBuyStrElement;

    private CollectElement collectElement; // 收藏元素

    private PriceElement priceElement; // 价格
    private TimeLeftElement timeLeftElement; // 时钟剩余时间

    /**
     * Set from the bean in setData; onDraw paints either the price element or the h5 element,
     * never both.
     */
    private boolean isH5Show;

    private Paint mPaint;

    /**
     * Kept from the last setData so setCollect places the icon for the same block type.
     */
    private boolean isBlockType4;

    public CustomBlockBottom(Context context) {
        super(context);
    }

    public CustomBlockBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBlockBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void createElements(int width, int height){

        ViewGroup.LayoutParams p = getLayoutParams();
        p.width = width;
        p.height = height;

        mContext = getContext();

        toBuyStrElement = new ToBuyStrElement(mContext, this, width);

        priceElement = new PriceElement(mContext, width);

        h5Element = new H5Element(mContext, width);

        timeLeftElement = new TimeLeftElement(mContext, width);

        collectElement = new CollectElement(mContext, width);

        mPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        toBuyStrElement.draw(canvas,mPaint);

        if (!isH5Show) {

            priceElement.draw(canvas,mPaint);

        } else {

            h5Element.draw(canvas,mPaint);
        }

        timeLeftElement.draw(canvas,mPaint);

        collectElement.draw(canvas,mPaint);
    }


    public void setData(boolean isFull, AdapterGoodsBean bean){

        if (isFull) {

            // A full-image block shows no strip, and its elements keep their previous data without
            // being updated.
            if (getVisibility() != View.GONE) {
                setVisibility(View.GONE);
            }

        } else {

            if (getVisibility() != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }

            // 海淘
            isH5Show = bean.isH5Show();

            // Every element receives this flag for block type "4", and each one adjusts its own
            // position from it.
            isBlockType4 = "4".equals(bean.getBlockType());
            toBuyStrElement.setToBuyText(bean.getToBuyColor(mContext), bean.getToBuyStr(), bean.getTitleStr(), bean.getGoods().getPinpai_icon(), isBlockType4);

            priceElement.setPriceInfo(bean.isPriceShow(), bean.getCpriceStr(), bean.getOpriceStr(), isBlockType4);

            h5Element.setH5Info(isH5Show, bean.getH5Str(), isBlockType4);

            timeLeftElement.setTimeLeftInfo(bean.isTimeLeftShow(), bean.getGoods().getTime_left(), isBlockType4);

            collectElement.setCollect(bean.isCollectVisiable(),bean.getCollectDrawable(mContext), isBlockType4);

            invalidate();
        }
    }

    /**
     * Changes only the collect icon state, reusing the block type from the last setData.
     */
    public void setCollect(boolean needDraw, int resId){

        collectElement.setCollect(needDraw, resId, isBlockType4);
    }
}
