/*
 * A bottom panel that lists brand coupons, slides up when filled, and slides down and hides when
 * dismissed. setAndShowData rebuilds one BrandCouponItemView per coupon and starts the enter
 * animation. The close button, the main layout and onbackPress all run the exit animation, which
 * sets the view GONE when it ends or is cancelled. setItemLoddingViewState finds an item by its
 * coupon-id tag to toggle its loading state while the presenter handles a receive request.
 */
package com.pelvolin.haohuo.sell.shoppingbag.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.bean.BrandCoupon;
import com.pelvolin.haohuo.sell.shoppingbag.manager.HHShoppingBagFragmentPresent;
import com.pelvolin.lib.utils.Utils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.List;

public class GetBrandCouponLayout extends FrameLayout implements View.OnClickListener {

    private LinearLayout brandCouponLayout;
    private ImageView closeButton;
    private LinearLayout bootomLayout;
    private RelativeLayout mainLayout;
    /**
     * Half the screen height minus 56 dp in pixels; it is both the list's minimum height and the
     * slide distance.
     */
    private int heigt;

    public GetBrandCouponLayout(Context context) {
        super(context);
        init();
    }

    public GetBrandCouponLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GetBrandCouponLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View mRoot = View.inflate(getContext(), R.layout.sell_get_brand_coupon_dailog, null);
        addView(mRoot);
        bootomLayout = (LinearLayout) findViewById(R.id.bootomLayout);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        // Example: on a 1920-pixel-tall screen this is 960 minus what Utils.dip2px returns for 56.
        heigt = getResources().getDisplayMetrics().heightPixels / 2 - Utils.dip2px(getContext().getApplicationContext(), 56);
        brandCouponLayout = (LinearLayout) findViewById(R.id.brandCouponLayout);
        brandCouponLayout.setMinimumHeight(heigt);
        closeButton = (ImageView) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
    }

    public void setAndShowData(final HHShoppingBagFragmentPresent present, List<BrandCoupon> array) {
        // Clears items from any previous call so coupons are not duplicated; an empty list still
        // shows the panel with no rows.
        brandCouponLayout.removeAllViews();
        for (int i = 0; i < array.size(); i++) {
            BrandCouponItemView couponItemView = new BrandCouponItemView(getContext());
            couponItemView.setBrandCouponInfo(present, array.get(i));
            brandCouponLayout.addView(couponItemView);
        }
        showAnimation();
    }

    private void showAnimation() {
        setVisibility(VISIBLE);
        // Starts the bottom layout heigt pixels below its resting place, then animates it back to
        // 0.
        ViewHelper.setTranslationY(bootomLayout, heigt);
        ViewPropertyAnimator.animate(bootomLayout).translationY(0).start();
    }

    private void exitAnimation() {
        // Slides to twice heigt, past the enter offset; GONE is set on both end and cancel so an
        // interrupted exit still hides the panel.
        ObjectAnimator exitAnmition = ObjectAnimator.ofFloat(bootomLayout, "translationY", heigt * 2);
        exitAnmition.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        exitAnmition.start();
    }

    @Override
    public void onClick(View view) {
        exitAnimation();
    }

    public boolean onbackPress() {
        exitAnimation();
        // Returns true unconditionally, so the caller treats back as consumed even if the panel is
        // already hidden.
        return true;
    }

    public void setItemLoddingViewState(boolean isShow, String tag, int status) {
        // findViewWithTag matches with equals, so tag must equal the coupon id set by
        // BrandCouponItemView; an unknown tag is ignored.
        BrandCouponItemView couponItemView = (BrandCouponItemView) brandCouponLayout.findViewWithTag(tag);
        if (couponItemView != null) {
            couponItemView.setLoaddingState(isShow, status);
        }
    }
}
