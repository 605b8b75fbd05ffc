/*
 * Builds the action bar at the foot of an order's detail screen, choosing which buttons to show
 * from flags on a JPOrdersDetailBean and routing each tap to the presenter. init inflates the
 * layout and registers this view as click listener. setData stores the bean and presenter, hides
 * every button, then reveals those the bean allows. onClick reads the stored bean and presenter,
 * so setData must run before any tap is handled. The re-add-to-bag button alone gets its own
 * anonymous listener instead of going through onClick.
 */
package com.pelvolin.haohuo.sell.order.view.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.JPOrdersDetailBean;
import com.pelvolin.haohuo.sell.order.manager.OrderDetailActivityPresenter;

public class OrderDetailBottomView extends FrameLayout implements View.OnClickListener {

    private TextView remind_delivery_btn,reAddShoppingBag,cancelOrderbtn,deleteOrderbtn;
    private TextView left_btn,sell_order_detail_tv_ordercomment,confirm_receipt_btn;
    /**
     * Container row for all the buttons; setData makes it visible whenever at least one button
     * inside it is shown, and leaves it hidden otherwise.
     */
    private RelativeLayout confirm_receipt;
    private OrderDetailActivityPresenter mActivityPresenter;
    private JPOrdersDetailBean mBean;
    public OrderDetailBottomView(Context context) {
        super(context);
        init();
    }

    public OrderDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderDetailBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        View view = View.inflate(getContext(), R.layout.sell_order_detail_bottom_view,null);
        addView(view);
        remind_delivery_btn = (TextView) findViewById(R.id.remind_delivery_btn);
        left_btn = (TextView) findViewById(R.id.left_btn);
        confirm_receipt_btn = (TextView) findViewById(R.id.confirm_receipt_btn);
        confirm_receipt = (RelativeLayout) findViewById(R.id.confirm_receipt);
        reAddShoppingBag = (TextView) findViewById(R.id.reAddToShoppingBag);
        deleteOrderbtn = (TextView) findViewById(R.id.deleteOrderbtn);
        cancelOrderbtn = (TextView) findViewById(R.id.cancelOrderbtn);
        sell_order_detail_tv_ordercomment = (TextView) findViewById(R.id.sell_order_detail_tv_ordercomment);
        sell_order_detail_tv_ordercomment.setOnClickListener(this);

        remind_delivery_btn.setOnClickListener(this);
        left_btn.setOnClickListener(this);
        confirm_receipt_btn.setOnClickListener(this);
        deleteOrderbtn.setOnClickListener(this);
        cancelOrderbtn.setOnClickListener(this);
    }

    public void setData(final JPOrdersDetailBean bean, OrderDetailActivityPresenter mActivityPresenter) {
        this.mBean = bean;
        this.mActivityPresenter = mActivityPresenter;
        // Every control is hidden first, so a repeated call with a different bean starts from a
        // blank bar rather than keeping buttons from the previous order.
        confirm_receipt.setVisibility(GONE);
        reAddShoppingBag.setVisibility(GONE);
        cancelOrderbtn.setVisibility(GONE);
        deleteOrderbtn.setVisibility(GONE);
        remind_delivery_btn.setVisibility(GONE);
        left_btn.setVisibility(GONE);
        confirm_receipt_btn.setVisibility(GONE);
        sell_order_detail_tv_ordercomment.setVisibility(GONE);
        // A re-buy flag of 1 takes priority: only the re-add button is shown, and none of the
        // status, reminder or comment checks below run.
        if (bean.getShow_re_buy() == 1) {//判断是否还可以购买
            confirm_receipt.setVisibility(VISIBLE);
            reAddShoppingBag.setVisibility(VISIBLE);
            reAddShoppingBag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mActivityPresenter.clickReAddShoppingBagButton(bean);
                }
            });
        } else {
            // The checks below are independent, so several buttons can appear together. For
            // example, status code "4" with a reminder flag of 1 shows the logistics,
            // confirm-receipt and remind-delivery buttons.
            if (bean.getStatus().get("code").equals("4")) {
                confirm_receipt.setVisibility(VISIBLE);
                left_btn.setVisibility(VISIBLE);
                confirm_receipt_btn.setVisibility(VISIBLE);
            }
            if (bean.getShow_remind_delivery() == 1) {
                confirm_receipt.setVisibility(VISIBLE);
                remind_delivery_btn.setVisibility(VISIBLE);
            }
            // The comment button needs a non-null comment map whose text and url are both
            // non-empty; its label comes from that text.
            if (bean.getOrder_comment() != null && !TextUtils.isEmpty(bean.getOrder_comment().get("text")) && !TextUtils.isEmpty(bean.getOrder_comment().get("url"))) {
                confirm_receipt.setVisibility(VISIBLE);
                sell_order_detail_tv_ordercomment.setVisibility(VISIBLE);
                sell_order_detail_tv_ordercomment.setOnClickListener(this);
                sell_order_detail_tv_ordercomment.setText(bean.getOrder_comment().get("text"));
                // isCommented must be a parseable integer; 1 selects the grey style, and any other
                // number selects the app-colored style.
                if (Integer.parseInt(bean.getOrder_comment().get("isCommented")) == 1) {
                    // 灰色
                    sell_order_detail_tv_ordercomment.setTextColor(getContext().getResources().getColor(R.color.common_4acolor_text));
                    sell_order_detail_tv_ordercomment.setBackgroundResource(R.drawable.common_4astroke_transbg_btn);
                } else {
                    sell_order_detail_tv_ordercomment.setBackgroundResource(R.drawable.common_appstroke_transbg_btn);
                    sell_order_detail_tv_ordercomment.setTextColor(getContext().getResources().getColor(R.color.common_appcolor_text));
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id; an id matching none of the branches does nothing.
        if(view.getId() == R.id.left_btn){//查看物流
            mActivityPresenter.clickSearchDeliveryButton(mBean);
        }else if(view.getId() == R.id.remind_delivery_btn){//提醒发货
            mActivityPresenter.clickRemindDeliveryButton(mBean.getOrder_no(),mBean.getSeller_id());
        }else if(view.getId() == R.id.confirm_receipt_btn){//确认收货
            mActivityPresenter.clickConfirmDeliveryButton(mBean.getOrder_no());
        }else if(view.getId() == R.id.sell_order_detail_tv_ordercomment){
            //点击立即评价
            mActivityPresenter.clickGoCommentButton(mBean);
        }else if(view.getId() == R.id.cancelOrderbtn){
            mActivityPresenter.clickCancelOrder(mBean);
        }else if(view.getId() == R.id.deleteOrderbtn){
            mActivityPresenter.clickDeleteOrder(mBean);
        }
    }
}
