/*
 * Renders one coupon entry in an order's gift section: the inflated layout shows a tag label and a
 * title taken from a JSON object.
 */
package com.pelvolin.haohuo.sell.order.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;

import org.json.JSONObject;

public class OrderDetailCouponView extends FrameLayout {

    private LinearLayout couponLayout;
    private TextView flagView;
    private TextView otherInfoView;

    public OrderDetailCouponView(Context context) {
        super(context);
        init();
    }

    public OrderDetailCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderDetailCouponView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates the layout once per instance and caches its views; setDataInfo only fills them.
     */
    private void init() {
        View mContainerView = View.inflate(getContext(), R.layout.sell_order_detail_gift_item, null);
        addView(mContainerView);

        couponLayout = (LinearLayout) findViewById(R.id.couponLayout);
        flagView = (TextView) findViewById(R.id.flagView);
        otherInfoView = (TextView) findViewById(R.id.otherInfoView);
    }

    public void setDataInfo(JSONObject bean) {
        // The coupon container is forced visible, whatever its state in the inflated layout.
        couponLayout.setVisibility(VISIBLE);

        // optString yields an empty string for a missing key, so an absent tag or title leaves the
        // text blank instead of throwing.
        flagView.setText(bean.optString("tag"));
        otherInfoView.setText(bean.optString("title"));
    }
}
