/*
 * Builds the per-shop section of an order's detail screen from a JPOrdersDetailBean, creating
 * child views in code rather than from a layout. setData clears old children. Then, for each shop,
 * it appends a spacer, a store-name header, one goods row per item, an optional gift block from
 * OrderDetailGiftView and an optional buyer note. The presenter is passed through to each goods
 * row.
 */
package com.pelvolin.haohuo.sell.order.view.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.JPOrdersDetailBean;
import com.pelvolin.haohuo.sell.order.manager.OrderDetailActivityPresenter;
import com.pelvolin.haohuo.sell.order.view.OrderListGoogsItemView;
import com.pelvolin.lib.utils.Utils;

public class OrderDetailGoodsView extends LinearLayout {

    public OrderDetailGoodsView(Context context) {
        super(context);
        init();
    }

    public OrderDetailGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderDetailGoodsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setData(JPOrdersDetailBean bean, OrderDetailActivityPresenter activityPresenter) {
        // Clearing first lets setData be called again with a new bean without stacking a second
        // copy of every section.
        removeAllViews();

        for (int i = 0; i < bean.getShops().size(); i++) {
            // Each shop contributes children in a fixed order. For example, a shop with two goods,
            // no gift and a note adds five: spacer, header, two rows, note.
            Space space = new Space(getContext());
            // Spacer height is 14 passed through Utils.dip2px. The 14 given to setTextSize below
            // is in scaled pixels, the TextView default unit.
            space.setMinimumHeight(Utils.dip2px(getContext(), 14));
            addView(space);

            TextView storeName = new TextView(getContext());
            storeName.setBackgroundColor(Color.WHITE);
            storeName.setGravity(Gravity.CENTER_VERTICAL);
            storeName.setMinHeight(Utils.dip2px(getContext(), 48));

            Drawable drawable= getResources().getDrawable(R.drawable.sell_store_name);
            storeName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            storeName.setCompoundDrawablePadding(Utils.dip2px(getContext(), 20));

            storeName.setPadding(Utils.dip2px(getContext(),18),0,Utils.dip2px(getContext(),18),0);
            storeName.setTextColor(getResources().getColor(R.color.common_grey_4a));
            storeName.setTextSize(14);
            storeName.setText(bean.getShops().get(i).getShopName());
            addView(storeName);

            for (int j = 0; j < bean.getShops().get(i).getGoods().size(); j++) {
                OrderListGoogsItemView orderListGoogsItemView = new OrderListGoogsItemView(getContext());
                addView(orderListGoogsItemView);
                // The view's context is cast to Activity, so this view must be created with an
                // Activity context or the cast throws ClassCastException.
                orderListGoogsItemView.setDataInfo((Activity) getContext(), bean.getShops().get(i).getGoods().get(j),activityPresenter);
            }

            if(bean.getShops().get(i).getGift()!=null){
                OrderDetailGiftView giftView = new OrderDetailGiftView(getContext());
                giftView.setDataInfo((Activity) getContext(),bean.getShops().get(i).getGift());
                addView(giftView);
            }

            // A null or empty note adds nothing; otherwise a note layout is inflated and its
            // user_notes text is set.
            if(!TextUtils.isEmpty(bean.getShops().get(i).getUser_note())){
                View noteView = View.inflate(getContext(),R.layout.sell_order_detail_user_note,null);
                addView(noteView);
                TextView tv_user_note = (TextView) noteView.findViewById(R.id.user_notes);
                tv_user_note.setText(bean.getShops().get(i).getUser_note());
            }
        }
    }

}
