/*
 * Builds a fixed-size goods tile: a square image 110dp wide above a 58.5dp bottom strip drawn by
 * ScrollSingleBlockBottomView. init turns these sizes into pixels, looks up the children of the
 * layout that addBlock inflates, sizes the root and hands the strip its width and height. setData
 * then switches the tile between a framed image with the strip and a plain image without it,
 * depending on the bean's block type. It also stores the bean and a click type as view tags.
 */
package com.pelvolin.haohuo.goods.view.customViewPaint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.bean.JPGoodsBean3;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.lib.utils.Utils;

public class SingleBlockShortView extends BlockContainer {

    protected int mWidth;
    protected int mHeight;
    protected int bottomHeight;
    protected int marginBottom;
    protected int mImagePadding;

    private ImageView mImageBg;
    private ImageView mImageView;
    private ScrollSingleBlockBottomView mBlockBottomView;

    public SingleBlockShortView(Context context) {
        super(context);
        this.init();
    }

    public SingleBlockShortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public SingleBlockShortView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first child is the inflated root; on attach its height is set again to mHeight, the
        // same value initViews gave it.
        ViewGroup.LayoutParams target = getChildAt(0).getLayoutParams();
        target.height = mHeight;
    }

    @Override
    protected void addBlock() {
        inflate(getContext(), R.layout.single_scroll_block_short, this);
    }

    private void init() {
        setClickable(true);
        setBackgroundResource(R.color.white);

        // Sizes are converted from dp once; mHeight adds the strip to the square image, e.g. 110dp
        // + 58.5dp = 168.5dp in pixels.
        bottomHeight = Utils.dip2px(mContext, 58.5f);
        marginBottom = Utils.dip2px(mContext, 13);
        // A one-pixel line dimension, used in setData as the frame inset around the image.
        mImagePadding = (int) getResources().getDimension(R.dimen.line_1px);
        mWidth = Utils.dip2px(mContext, 110);
        mHeight = mWidth + bottomHeight;

        initViews();
    }

    private void initViews() {
        // findViewById searches this view's children, so the layout from addBlock must already be
        // inflated when init runs.
        View root = findViewById(R.id.scroll_single_root);

        mImageView = (ImageView) root.findViewById(R.id.scroll_block_image);
        mImageBg = (ImageView) root.findViewById(R.id.scroll_block_image_bg);
        mBlockBottomView = (ScrollSingleBlockBottomView) root.findViewById(R.id.scroll_block_bottom);

        ViewGroup.LayoutParams bP = root.getLayoutParams();
        bP.width = mWidth;
        bP.height = mHeight;

        // The strip spans the full tile width and is exactly bottomHeight tall.
        mBlockBottomView.createElement(mWidth, bottomHeight);
    }

    public void setData(JPGoodsBean3 bean) {
        String type = bean.getBlock_type();
        // Block type "0" shows the strip: the image keeps a thin frame on every side, and its
        // bottom padding reserves the strip's height so the picture stays square above it. Any
        // other type, including null, takes the else branch.
        if ("0".equals(type)) {
            mImageBg.setPadding(0, 0, 0, bottomHeight);
            mImageView.setPadding(mImagePadding, mImagePadding, mImagePadding, mImagePadding + bottomHeight);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideImageManager.getInstance().displayImage(mContext, bean.getPic_url(), 0, mImageView);

            // set bottom
            mBlockBottomView.setData(bean);
            mBlockBottomView.setVisibility(View.VISIBLE);
            // setOnClickListener marks a view clickable, so setClickable(false) must come after it
            // for taps on the strip to fall through to this clickable container.
            mBlockBottomView.setOnClickListener(null);
            mBlockBottomView.setClickable(false);
        } else {
            // Without the strip, only a small bottom margin is kept and the image fills the rest
            // of the tile.
            mImageBg.setPadding(0, 0, 0, marginBottom);
            mImageView.setPadding(0, 0, 0, marginBottom);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideImageManager.getInstance().displayImage(mContext, bean.getPic_url(), 4, mImageView);

            mBlockBottomView.setVisibility(View.GONE);
        }
        // Tags carry the bean and click type 0 for any code that reads them from this view.
        setTag(R.id.tag_block_good, bean);
        setTag(R.id.tag_block_click_type, Integer.valueOf(0));
    }
}
