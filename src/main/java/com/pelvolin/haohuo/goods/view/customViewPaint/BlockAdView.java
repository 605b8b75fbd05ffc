/*
 * Full-width banner block with one image view sized from the screen width and the container's
 * ratio and loaded from a URL; a tap anywhere on the block opens the ad view through
 * MagicViewPersenter.
 */
package com.pelvolin.haohuo.goods.view.customViewPaint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.pelvolin.haohuo.basic.persenter.MagicViewPersenter;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.lib.utils.DeviceInfoUtil;

public class BlockAdView extends BlockContainer implements View.OnClickListener {

    private static final String TAG = "blockadview";

    public BlockAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private ImageView mImageView;

    public BlockAdView(Context context) {
        super(context);
    }

    public BlockAdView(Context context, float imgRatio) {
        super(context, imgRatio);
    }

    @Override
    protected void addBlock() {
        // Runs from the BlockContainer constructor. mImageView has no field initializer, so the
        // reference stored here is not reset when this class's fields are initialized afterwards.
        mImageView = new ImageView(getContext());
        // Height is the width times imgRatio, truncated: a 1080-pixel screen at the default ratio
        // gives 447.
        LayoutParams lp = new LayoutParams(DeviceInfoUtil.getWidth(getContext()),
                (int) (((float) DeviceInfoUtil.getWidth(getContext())) * imgRatio));
        mImageView.setLayoutParams(lp);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mImageView);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //广告点击
        MagicViewPersenter.getInstance().showAdMagicView();
    }

    public void setData(String url) {
        GlideImageManager.getInstance().displayImage(getContext(), url, 0, mImageView);
    }

}
