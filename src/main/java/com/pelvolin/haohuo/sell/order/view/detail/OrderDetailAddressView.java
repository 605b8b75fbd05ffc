/*
 * Shows an order's recipient name, phone and address from a JPOrdersDetailBean, and forwards taps
 * on its edit-address button to the presenter handed over in setData. The layout is inflated once
 * at construction. setData fills it and stores the presenter that onClick later calls, so setData
 * must run before the button can be tapped.
 */
package com.pelvolin.haohuo.sell.order.view.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.JPOrdersDetailBean;
import com.pelvolin.haohuo.sell.order.manager.OrderDetailActivityPresenter;
import com.pelvolin.lib.utils.Utils;

public class OrderDetailAddressView extends FrameLayout implements View.OnClickListener {

    private OrderDetailActivityPresenter activityPresenter;
    private TextView name,mobile,address;
    private TextView add_address;
    public OrderDetailAddressView(Context context) {
        super(context);
        init();
    }

    public OrderDetailAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderDetailAddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    /**
     * Inflates the layout into this frame and caches its text views; all three constructors route
     * here.
     */
    private void init(){
        View view = View.inflate(getContext(), R.layout.sell_order_detail_address,null);
        addView(view);
        name = (TextView) findViewById(R.id.name);
        mobile = (TextView) findViewById(R.id.mobile);
        address = (TextView) findViewById(R.id.address);
        add_address = (TextView) findViewById(R.id.add_address);
        add_address.setOnClickListener(this);
    }

    public void setData(JPOrdersDetailBean bean,OrderDetailActivityPresenter activityPresenter){
        this.activityPresenter = activityPresenter;
        name.setText(bean.getUser());
        mobile.setText(Utils.convertHiddenText(bean.getMobile()));
        // The getPca value and the street address are concatenated directly, with no separator
        // between them.
        address.setText(bean.getPca()+bean.getAddress());
        // Only a status of exactly 1 shows the edit button; 0, 2 or any other value hides it.
        if(bean.getShowEditAddrBtn_status() != 1){
            add_address.setVisibility(GONE);
        }else{
            add_address.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        activityPresenter.clickModifyAddressButton();
    }
}
