/*
 * A slide-up quick-pay sheet that shows the delivery address, payment method, freight and order
 * total from a QuickPayBean, with a pay button. setAndShowData stores the presenter and bean, tags
 * the three rows with the coupon code, and starts the enter animation. A row tap sends the bean,
 * the code and a statistics event name to the presenter and closes the sheet, while the pay button
 * asks the presenter to create the order. setIsLoadding and setPayButtonText let the caller lock
 * the button and change its label. exitAnimation, back press and taps on the main layout hide the
 * sheet.
 */
package com.pelvolin.haohuo.sell.shoppingbag.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.shoppingbag.bean.QuickPayBean;
import com.pelvolin.haohuo.sell.shoppingbag.manager.HHShoppingBagFragmentPresent;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class QuickPayLayout extends FrameLayout implements View.OnClickListener {
    private LinearLayout bootomLayout;
    private RelativeLayout mainLayout;
    private TextView userNameTextView;
    private TextView phoneTextView;
    private TextView addressTextView;
    private TextView payTypeNameTextView;
    private TextView orderaFreeTextView;
    private TextView orderAmountTextView;
    private Button payButton;
    private LinearLayout loading_pb;
    /**
     * present and mBean stay null until the first setAndShowData call, and the row listener checks
     * both before doing anything.
     */
    private HHShoppingBagFragmentPresent present;
    private QuickPayBean mBean;
    private RelativeLayout row1;
    private RelativeLayout row2;
    private RelativeLayout row3;
    private View.OnClickListener mChangeDataOnClickListener;

    public QuickPayLayout(Context context) {
        super(context);
        init();
    }

    public QuickPayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuickPayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View mRoot = View.inflate(getContext(), R.layout.sell_quickpay_dailog, null);
        addView(mRoot);
        bootomLayout = (LinearLayout) findViewById(R.id.bootomLayout);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        userNameTextView = (TextView) findViewById(R.id.userNameTextView);
        phoneTextView = (TextView) findViewById(R.id.phoneTextView);
        addressTextView = (TextView) findViewById(R.id.addressTextView);
        payTypeNameTextView = (TextView) findViewById(R.id.payTypeNameTextView);
        orderaFreeTextView = (TextView) findViewById(R.id.orderaFreeTextView);
        orderAmountTextView = (TextView) findViewById(R.id.orderAmountTextView);
        payButton = (Button) findViewById(R.id.payButton);
        loading_pb = (LinearLayout) findViewById(R.id.loading_pb);
        row1 = (RelativeLayout) findViewById(R.id.row1);
        row2 = (RelativeLayout) findViewById(R.id.row2);
        row3 = (RelativeLayout) findViewById(R.id.row3);
        // Each row carries the coupon code as its tag; the row id selects the statistics event name
        mChangeDataOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before any data is shown a row tap does nothing and the sheet stays open.
                if (present != null && mBean != null) {
                    String code = (String) view.getTag();
                    // A missing or empty tag is sent as an empty code rather than null.
                    if (TextUtils.isEmpty(code)) {
                        code = "";
                    }
                    // A view other than the three rows would send an empty event name.
                    String activivtyName = "";
                    if (view.getId() == R.id.row1) {
                        activivtyName = "click_shoppingbag_address";
                    } else if (view.getId() == R.id.row2) {
                        activivtyName = "click_shoppingbag_pay";
                    } else if (view.getId() == R.id.row3) {
                        activivtyName = "click_shoppingbag_goodslist";
                    }
                    present.clickChangeDataButton(mBean, code, activivtyName);
                    // The sheet closes right after forwarding, whatever the presenter does with
                    // the change.
                    exitAnimation();
                }
            }
        };
        row1.setOnClickListener(mChangeDataOnClickListener);
        row2.setOnClickListener(mChangeDataOnClickListener);
        row3.setOnClickListener(mChangeDataOnClickListener);
        mainLayout.setOnClickListener(this);
    }

    public void setAndShowData(final HHShoppingBagFragmentPresent present, final QuickPayBean bean, final String mCouponCode) {
        this.present = present;
        mBean = bean;
        userNameTextView.setText(bean.getAddress().getUsername());
        // Appending an empty string makes the CharSequence overload of setText run, so a numeric
        // mobile value is shown as digits rather than taken as a resource id.
        phoneTextView.setText(bean.getAddress().getMobile() + "");
        addressTextView.setText(bean.getAddress().getAddressDetail());
        payTypeNameTextView.setText(bean.getPayment().getName());
        // The freight is wrapped in parentheses with a shipping-fee label; the total below is
        // prefixed with the yuan sign.
        orderaFreeTextView.setText("(运费:"+bean.getAmount().getOrderFree()+")");
        orderAmountTextView.setText("¥" + bean.getAmount().getOrderAmount());

        // Rows read the coupon code back from their tag on click, so each call refreshes all
        // three.
        row1.setTag(mCouponCode);
        row2.setTag(mCouponCode);
        row3.setTag(mCouponCode);

        // Replaced on each call, so the button always uses the bean and coupon code from the
        // latest setAndShowData.
        payButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                present.clickCrateOrderButton(bean, mCouponCode);
            }
        });
        showAnimation();
    }

    private void showAnimation() {
        this.setVisibility(VISIBLE);
        // Puts the bottom layout 1000 pixels down, then animates it up to its resting position.
        ViewHelper.setTranslationY(bootomLayout, 1000);
        ViewPropertyAnimator.animate(bootomLayout).translationY(0).start();
    }

    public void exitAnimation() {
        // Slides by the measured height of the whole sheet, then sets GONE on end or cancel; it is
        // public so the owner can close the sheet directly.
        ObjectAnimator exitAnmition = ObjectAnimator.ofFloat(bootomLayout, "translationY", getMeasuredHeight());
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

    public boolean onbackPress() {
        exitAnimation();
        // Returns true every time, so back is reported as handled even when the sheet is already
        // hidden.
        return true;
    }

    @Override
    public void onClick(View view) {
        exitAnimation();
    }

    public void setIsLoadding(boolean isShow) {
        // The pay button is disabled while the loading view shows, so it cannot start a second
        // order until loading is turned off.
        if (isShow) {
            loading_pb.setVisibility(View.VISIBLE);
            payButton.setEnabled(false);
        } else {
            loading_pb.setVisibility(View.GONE);
            payButton.setEnabled(true);
        }
    }

    public void setPayButtonText(String mString) {
        payButton.setText(mString);
    }
}
