/*
 * Lays out a shop's gift block as a vertical stack: one goods row per entry in the JSON "goods"
 * array, followed by one coupon row per entry in the "coupon" array. Goods rows reuse
 * OrderListGoogsItemView but are wired to this view's onClick, which only shows a toast saying
 * gifts have no product detail.
 */
package com.pelvolin.haohuo.sell.order.view.detail;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvolin.haohuo.sell.order.view.OrderListGoogsItemView;
import com.pelvolin.haohuo.utils.JPUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailGiftView extends LinearLayout implements View.OnClickListener {

    public OrderDetailGiftView(Context context) {
        super(context);
        init();
    }

    public OrderDetailGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderDetailGiftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Missing arrays are skipped. An element that is not a JSON object makes getJSONObject throw;
     * the exception is logged and the loop moves on to the next element. Rows are appended after
     * existing children, so within one call goods always come before coupons.
     */
    public void setDataInfo(Activity mActivity, JSONObject bean) {
        JSONArray goods = bean.optJSONArray("goods");
        if (goods != null) {
            for (int i = 0; i < goods.length(); i++) {
                try {
                    JSONObject obj = goods.getJSONObject(i);
                    if (obj != null) {
                        OrderListGoogsItemView googsItem = new OrderListGoogsItemView(getContext());
                        googsItem.setDataInfo(mActivity, obj);
                        googsItem.setOnClickListener(this);
                        addView(googsItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        JSONArray coupon = bean.optJSONArray("coupon");
        if (coupon != null) {
            for (int i = 0; i < coupon.length(); i++) {
                try {
                    JSONObject obj = coupon.getJSONObject(i);
                    if (obj != null) {
                        OrderDetailCouponView giftItem = new OrderDetailCouponView(getContext());
                        giftItem.setDataInfo(obj);
                        addView(giftItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shared by every goods row added in setDataInfo; coupon rows get no listener.
     */
    @Override
    public void onClick(View v) {
        JPUtils.getInstance().showShort("本商品为赠品，没有商品详情哦~", getContext());
    }
}
