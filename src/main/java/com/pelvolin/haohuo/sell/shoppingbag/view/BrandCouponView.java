/*
 * Shows a clickable brand-coupon strip in the shopping bag; tapping its main layout hands the
 * coupon list given to setBrandCouponInfo to the presenter's clickGetBrandCouponEvent.
 */
package com.pelvolin.haohuo.sell.shoppingbag.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.bean.BrandCoupon;
import com.pelvolin.haohuo.sell.shoppingbag.manager.HHShoppingBagFragmentPresent;

import java.util.List;

public class BrandCouponView extends FrameLayout {

    private RelativeLayout mainLayout;

    public BrandCouponView(Context context) {
        super(context);
        init();
    }

    public BrandCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View mRoot = View.inflate(getContext(), R.layout.sell_shoppingbag_brand_coupon, null);
        addView(mRoot);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
    }

    /**
     * Until this is called the main layout has no click listener; each call replaces it, and the
     * captured list is the same object the caller holds, so later changes to it are what the
     * presenter receives on tap.
     */
    public void setBrandCouponInfo(final HHShoppingBagFragmentPresent present, final List<BrandCoupon> brandCouponArrayList) {
        mainLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                present.clickGetBrandCouponEvent(brandCouponArrayList);
            }
        });
    }
}
