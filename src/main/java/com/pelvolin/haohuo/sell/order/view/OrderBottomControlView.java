/*
 * Renders the bottom bar of one order row: the pay amount and up to two action buttons whose text,
 * colors and visibility are chosen from the order's flags and status code. setDataInfo stores the
 * presenter and order, then runs showLeftRightBtnByStatus to pick the buttons. onClick forwards a
 * tap to the presenter with the stored order. It picks the action by matching the tapped button's
 * current text against the labels that showLeftRightBtnByStatus sets. The two methods must
 * therefore use the same strings, and setDataInfo must run before any tap.
 */
package com.pelvolin.haohuo.sell.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.JPOrdersBean;
import com.pelvolin.haohuo.sell.order.manager.OrderListActivityPresenter;
import com.pelvolin.haohuo.statist.JPUmeng;

import java.util.Map;

/**
 * 
 *  @类名称 OrderBottomControlView.java
 *  @类描述 订单列表底部控制模块视图
 */
public class OrderBottomControlView extends FrameLayout implements View.OnClickListener {

    private TextView total;
    private TextView leftBtn;
    private TextView rightBtn;
    private OrderListActivityPresenter presenter;
    /**
     * Set only by setDataInfo and used by onClick; together with presenter it stays null until the
     * first bind.
     */
    private JPOrdersBean itemData;

    public OrderBottomControlView(Context context) {
        super(context);
        init();
    }

    public OrderBottomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderBottomControlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // A clickable view consumes its touch events, so taps on empty parts of the bar do not
        // fall through to the view behind it.
        setClickable(true);
        // The layout is inflated with a null root, so layout attributes on its root element are
        // not applied as layout params.
        addView(View.inflate(getContext(), R.layout.sell_order_list_item_bottm, null));
        total = (TextView) findViewById(R.id.total);
        leftBtn = (TextView) findViewById(R.id.left_btn);
        rightBtn = (TextView) findViewById(R.id.right_btn);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);

    }

    /**
     * 
     * @Description 设置数据
     * @param data
     */
    public void setDataInfo(OrderListActivityPresenter activityPresenter, JPOrdersBean data) {
        presenter = activityPresenter;
        this.itemData = data;
        // The amount is shown as returned, with a "¥" prefix and no formatting; e.g. "99.00"
        // becomes "¥99.00".
        total.setText("¥" + data.getPay_amount());
        showLeftRightBtnByStatus(data);
    }

    /***
     * 显示左右按钮
     * 
     * @param item
     */
    private void showLeftRightBtnByStatus(JPOrdersBean item) {
        // Both buttons are hidden first, so a rebind never keeps a button from the previous order.
        // Any case that matches nothing below leaves both hidden. INVISIBLE still keeps their
        // space in the layout.
        leftBtn.setVisibility(View.INVISIBLE);
        rightBtn.setVisibility(View.INVISIBLE);
        // 显示重新购买
        if (item.getShow_re_buy() == 1) {
            // The re-buy flag is checked before every other case; an order with both show_re_buy
            // and show_remind_delivery equal to 1 shows only the re-buy button.
            leftBtn.setVisibility(View.INVISIBLE);
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setBackgroundResource(R.drawable.common_appstroke_transbg_btn);
            rightBtn.setText("重新购买");
            rightBtn.setTextColor(getContext().getResources().getColor(R.color.common_app));
        } else if (item.getShow_remind_delivery() == 1) {
            leftBtn.setVisibility(View.INVISIBLE);
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText("提醒发货");
            rightBtn.setTextColor(getContext().getResources().getColor(R.color.common_4acolor_text));
            rightBtn.setBackgroundResource(R.drawable.common_4astroke_transbg_btn);
        } else {
            // A null status map, or an empty "code", leaves both buttons hidden.
            Map<String, String> status = item.getStatus();
            if (status != null) {
			    String orderStatus = status.get("code");
                if (!TextUtils.isEmpty(orderStatus)) {
                    // 显示去付款
                    if ("1".equals(orderStatus)) {
                        // Code "1" gets a single filled button, the only case here that uses white
                        // text.
                        leftBtn.setVisibility(View.INVISIBLE);
                        rightBtn.setVisibility(View.VISIBLE);
                        rightBtn.setText("去付款");
                        rightBtn.setBackgroundResource(R.drawable.common_app_btn);
                        rightBtn.setTextColor(getContext().getResources().getColor(R.color.white));
                    } else if ("4".equals(orderStatus)) {
                        // Code "4" is the only case that shows both buttons: logistics on the left
                        // and confirm-receipt on the right.
                        leftBtn.setVisibility(View.VISIBLE);
                        leftBtn.setText("查看物流");
                        leftBtn.setBackgroundResource(R.drawable.common_4astroke_transbg_btn);
                        leftBtn.setTextColor(getContext().getResources().getColor(R.color.common_4acolor_text));
                        rightBtn.setVisibility(View.VISIBLE);
                        rightBtn.setBackgroundResource(R.drawable.common_appstroke_transbg_btn);
                        rightBtn.setText("确认收货");
                        rightBtn.setTextColor(getContext().getResources().getColor(R.color.common_appcolor_text));
                    } else if (item.getShow_order_comment() != null && !TextUtils.isEmpty((String) item.getShow_order_comment().get("text")) && !TextUtils.isEmpty((String) item.getShow_order_comment().get("url")) && !TextUtils.isEmpty((String) item.getShow_order_comment().get("isCommented")) && Integer.parseInt((String) item.getShow_order_comment().get("isCommented")) == 0) {
                        leftBtn.setVisibility(View.INVISIBLE);
                        rightBtn.setVisibility(View.VISIBLE);
                        // The label comes from the server's "text", which onClick later compares
                        // against to reach the comment action.
                        rightBtn.setText(item.getShow_order_comment().get("text"));
                        rightBtn.setBackgroundResource(R.drawable.common_appstroke_transbg_btn);
                        rightBtn.setTextColor(getContext().getResources().getColor(R.color.common_appcolor_text));
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The cast holds because only leftBtn and rightBtn register this listener.
        String text = ((TextView) v).getText().toString();
        if (!TextUtils.isEmpty(text)) {
            // Fixed labels are tested before the comment text, so a server comment label equal to
            // one of them runs that fixed action instead.
            if (text.equals("去付款")) {
                // Only the pay action logs an analytics event, and it does so before handing off
                // to the presenter.
                JPUmeng.onEvent(getContext(),"click_arders_gotopay");//SETS按钮曝光和点击
                presenter.clickGoPayButton(itemData);
            } else if (text.equals("查看物流")) {
                presenter.clickSearchDeliveryButton(itemData);
            } else if (text.equals("确认收货")) {
                presenter.clickConfirmDeliveryButton(itemData);
            } else if (text.equals("提醒发货")) {
                presenter.clickRemindDeliveryButton(itemData);
            }else if (text.equals("重新购买")) {
                presenter.clickReAddShoppingBagButton(itemData);
            }else if (text.equals(itemData.getShow_order_comment().get("text"))) {
                presenter.clickGoCommentButton((String) itemData.getShow_order_comment().get("url"));
            }
        }
    }

}
