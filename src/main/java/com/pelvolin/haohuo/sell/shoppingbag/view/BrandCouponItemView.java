/*
 * Renders one brand coupon row: amount, rule, expiry and a state button whose text and style
 * follow a numeric status. setBrandCouponInfo binds a BrandCoupon and a presenter, tags the view
 * with the coupon id, and wires the button so that only status 1 forwards a receive request. While
 * that request runs, the owner calls setLoaddingState(true, …) to replace the button text with a
 * spinner. It later calls setLoaddingState(false, status) to restore the button, and both paths
 * use setTextState for colours.
 */
package com.pelvolin.haohuo.sell.shoppingbag.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.bean.BrandCoupon;
import com.pelvolin.haohuo.sell.shoppingbag.manager.HHShoppingBagFragmentPresent;

public class BrandCouponItemView extends FrameLayout {

    private TextView moneyText;
    private TextView ruleText;
    private TextView useTimeTextView;
    private Button stateButton;
    private ProgressBar jp_tbinfo_progressBar;
    /**
     * Kept from the last setBrandCouponInfo call; setLoaddingState reads it, so that method needs
     * a prior bind.
     */
    private BrandCoupon brandCoupon;


    public BrandCouponItemView(Context context) {
        super(context);
        init();
    }

    public BrandCouponItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandCouponItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // getParent() is still null inside a constructor, so the inflated root is not attached
        // here and takes default FrameLayout params when added on the next line.
        View mRoot = LayoutInflater.from(getContext()).inflate(R.layout.sell_brand_coupon_item_layout, (ViewGroup) getParent(), false);
        addView(mRoot);
        moneyText = (TextView) findViewById(R.id.moneyText);
        ruleText = (TextView) findViewById(R.id.ruleText);
        useTimeTextView = (TextView) findViewById(R.id.useTimeTextView);
        stateButton = (Button) findViewById(R.id.stateButton);

        jp_tbinfo_progressBar = (ProgressBar) findViewById(R.id.jp_tbinfo_progressBar);
    }

    public void setBrandCouponInfo(final HHShoppingBagFragmentPresent present, final BrandCoupon brandCoupon) {
        this.brandCoupon = brandCoupon;
        moneyText.setText("¥" + brandCoupon.getMoney());
        ruleText.setText(brandCoupon.getRule());
        useTimeTextView.setText(brandCoupon.getExpire_time());
        stateButton.setText(brandCoupon.getStatus_txt());
        setTextState(brandCoupon.getStatus());
        // A parent uses this coupon id tag with findViewWithTag to reach this row when a receive
        // request changes state.
        setTag(brandCoupon.getCoupon_id());

        // Hidden on every bind so the row starts without a spinner.
        jp_tbinfo_progressBar.setVisibility(View.GONE);
        stateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the bound coupon's own status at click time, not the status later passed
                // to setLoaddingState; any value other than 1 ignores the tap.
                if (brandCoupon.getStatus() == 1) {
                    present.clickReceiveBrandCouponButton(brandCoupon.getCoupon_id());
                }
            }
        });
    }

    public void setLoaddingState(boolean isShow, int status) {
        if (isShow) {
            jp_tbinfo_progressBar.setVisibility(View.VISIBLE);
            stateButton.setText("");
        } else {
            jp_tbinfo_progressBar.setVisibility(View.GONE);
            stateButton.setText(brandCoupon.getStatus_txt());
            // 0 means no new state was reported; fall back to the coupon's own status
            if (status == 0) {
                status = brandCoupon.getStatus();
            }
            setTextState(status);
            // Example: status 2 gives the grey style from setTextState and the pickuped string; a
            // status outside 1 to 3 keeps the coupon's status text set above.
            if (status == 1) {
                stateButton.setText(getContext().getString(R.string.pickup));
            } else if (status == 2) {
                stateButton.setText(getContext().getString(R.string.pickuped));
            } else if (status == 3) {
                stateButton.setText(getContext().getString(R.string.pickup_empty));
            }
        }
    }

    /**
     * Status 1 gets the app-colour outline and text; every other value, including 0, gets the grey
     * outline and grey text.
     */
    private void setTextState(int status) {
        if (status == 1) {
            stateButton.setBackgroundResource(R.drawable.common_appstroke_transbg_btn);
            stateButton.setTextColor(getContext().getResources().getColor(R.color.common_appcolor_text));
        } else {
            stateButton.setBackgroundResource(R.drawable.common_9bstroke_transbg_btn);
            stateButton.setTextColor(getContext().getResources().getColor(R.color.common_grey_db));
        }
    }
}
