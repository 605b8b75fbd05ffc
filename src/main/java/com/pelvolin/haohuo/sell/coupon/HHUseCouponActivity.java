/*
 * Hosts HHUseCouconFragment and passes it the coupon code given to startHHUseCouponAct as the
 * "couponCode" extra; the fragment does the loading and confirming and can finish this activity
 * when done.
 */
package com.pelvolin.haohuo.sell.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.sell.coupon.Fragment.HHUseCouconFragment;

/**
 * 使用优惠券界面
 */
public class HHUseCouponActivity extends BaseActivity {

    public static void startHHUseCouponAct(Activity activity, String couponCode) {
        Intent intent = new Intent(activity, HHUseCouponActivity.class);
        intent.putExtra("couponCode", couponCode);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.use_coupon_activity_layout);
        initView();
    }

    private void initView() {
        getTitleBar().showCenterText(R.string.hh_usecoupon_title);
        // replace swaps out any fragment already in R.id.content, so the container holds one
        // use-coupon fragment at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.content,
                HHUseCouconFragment.createInstance(getIntent().getStringExtra("couponCode"))
        ).commit();
    }
}
