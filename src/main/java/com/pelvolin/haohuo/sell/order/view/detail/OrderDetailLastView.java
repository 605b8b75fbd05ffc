/*
 * Shows the order's money summary and metadata: goods total, postage, coupon deduction, amount
 * paid, creation time, payment type and order number. It offers two actions: copying the order
 * number to the clipboard and contacting the shop through the presenter. setData stores the bean
 * and presenter that onClick relies on, so it must run before either button is tapped.
 */
package com.pelvolin.haohuo.sell.order.view.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.sell.bean.JPOrdersDetailBean;
import com.pelvolin.haohuo.sell.order.manager.OrderDetailActivityPresenter;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.lib.utils.Utils;

public class OrderDetailLastView extends FrameLayout implements View.OnClickListener {

    private TextView goods_total_price,total_postage_price,orderconfirm_realprice,coupon_amount;
    private TextView create_time,pay_type_name,order_no;
    private TextView copyButton,customerServiceBtn;
    private OrderDetailActivityPresenter activityPresenter;
    private JPOrdersDetailBean detailBean;
    public OrderDetailLastView(Context context) {
        super(context);
        init();
    }

    public OrderDetailLastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderDetailLastView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Both action buttons share this view as listener; onClick tells them apart by id.
     */
    private void init(){
        View view = View.inflate(getContext(), R.layout.sell_order_detail_laster_info,null);
        addView(view);
        goods_total_price = (TextView) findViewById(R.id.goods_total_price);
        total_postage_price = (TextView) findViewById(R.id.total_postage_price);
        orderconfirm_realprice = (TextView) findViewById(R.id.orderconfirm_realprice);
        coupon_amount = (TextView) findViewById(R.id.coupon_amount);
        create_time = (TextView) findViewById(R.id.create_time);
        pay_type_name = (TextView) findViewById(R.id.pay_type_name);
        order_no = (TextView) findViewById(R.id.order_no);
        copyButton = (TextView) findViewById(R.id.copyButton);
        customerServiceBtn = (TextView) findViewById(R.id.customer_service_btn);
        customerServiceBtn.setOnClickListener(this);
        copyButton.setOnClickListener(this);
    }

    public void setData(JPOrdersDetailBean bean, OrderDetailActivityPresenter activityPresenter){
        this.activityPresenter = activityPresenter;
        this.detailBean = bean;
        // Amounts are shown as received, with a currency prefix and no formatting. The coupon line
        // adds a minus sign, so a coupon amount of 5 reads "-¥5".
        goods_total_price.setText("¥"+bean.getOrder_amount());
        orderconfirm_realprice.setText("¥"+bean.getPay_amount());
        total_postage_price.setText("¥"+bean.getPostage());
        coupon_amount.setText("-¥"+bean.getCoupon_amount());
        create_time.setText("下单时间:  "+bean.getCreate_time());
        pay_type_name.setText("支付方式:  "+bean.getPay_type_name());
        order_no.setText("订单编号:  "+bean.getOrder_no());

        // 客服和电话
        if (bean.mShoContact != null && (!TextUtils.isEmpty(bean.mShoContact.qq) || !TextUtils.isEmpty(bean.mShoContact.mobile))) {
            customerServiceBtn.setVisibility(VISIBLE);
            customerServiceBtn.setText(R.string.pf_contact_shopkeeper);
            findViewById(R.id.line6).setVisibility(VISIBLE);
        } else {
            customerServiceBtn.setVisibility(GONE);
            findViewById(R.id.line6).setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.customer_service_btn){
            activityPresenter.clickCustomServiceButton(detailBean);
        }else if(view.getId() == R.id.copyButton){
            // Copies the order number from the bean stored by setData, then confirms with a toast
            // shown through the application context.
            Utils.copy4Clipboard(getContext(),detailBean.getOrder_no());
            JPUtils.getInstance().showShort("复制成功", AppEngine.getApplication());
        }
    }
}
