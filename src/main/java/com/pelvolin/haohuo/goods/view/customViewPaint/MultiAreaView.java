/*
 * Inflates multi_area_view and fills its image and text views from one BlockMultiChildSubBean.
 * setData loads bean.pic through GlideImageManager. It then shows or hides the discount and
 * coupon-tips labels depending on whether their strings are empty, while the title and time-left
 * text are always set.
 */
package com.pelvolin.haohuo.goods.view.customViewPaint;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.bean.BlockMultiChildSubBean;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.lib.utils.Utils;

/**
 * Block子块的view
 */
public class MultiAreaView extends FrameLayout {
    private ImageView mImageView;
    private TextView mDiscountView;
    private TextView mTimeLeftView;
    private TextView mTipsView;
    private TextView mTitleView;

    public MultiAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiAreaView(Context context) {
        super(context);
        init();
    }

    public MultiAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        inflate(getContext(), R.layout.multi_area_view, this);
        View rootView = findViewById(R.id.multi_area_root);
        mImageView = (ImageView) rootView.findViewById(R.id.multi_image);
        mDiscountView = (TextView) rootView.findViewById(R.id.multi_discount);
        mTimeLeftView = (TextView) rootView.findViewById(R.id.multi_time_left);
        mTipsView = (TextView) rootView.findViewById(R.id.multi_tips);
        mTitleView = (TextView) rootView.findViewById(R.id.multi_title);
    }

    /**
     * Safe to call again on a reused view: each branch sets visibility explicitly, so a label
     * hidden for one bean reappears for the next.
     */
    public void setData(BlockMultiChildSubBean bean) {
        GlideImageManager.getInstance().displayImage(getContext(), bean.pic, 0, mImageView);

        // Without a discount the title gets a 12dp left inset, with one it gets 10dp. Padding is
        // set in both branches, so a reused view never keeps the previous bean's inset.
        if (TextUtils.isEmpty(bean.discount)) {
            mDiscountView.setVisibility(GONE);
            mTitleView.setPadding(Utils.dip2px(getContext(), 12), 0, 0, 0);
            mTitleView.setText(bean.title);
        } else {
            mDiscountView.setVisibility(VISIBLE);
            mDiscountView.setText(bean.discount);
            mTitleView.setPadding(Utils.dip2px(getContext(), 10), 0, 0, 0);
            mTitleView.setText(bean.title);
        }


        mTimeLeftView.setText(bean.timeLeft);
        // TextUtils.isEmpty also treats null as empty, so null tips hide the label too.
        if (TextUtils.isEmpty(bean.couponTips)) {
            mTipsView.setVisibility(GONE);
        } else {
            mTipsView.setVisibility(VISIBLE);
            mTipsView.setText(bean.couponTips);
        }
    }
}
