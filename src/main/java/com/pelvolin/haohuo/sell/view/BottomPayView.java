/*
 * Bottom pay bar for an order detail screen. setData shows it only when the bean's status code is
 * "1" and fills in the amount and any saving. A tap on the pay button logs an event, then hands
 * the stored bean to the presenter.
 */
package com.pelvolin.haohuo.sell.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.JPOrdersDetailBean;
import com.pelvolin.haohuo.sell.order.manager.OrderDetailActivityPresenter;
import com.pelvolin.haohuo.statist.JPUmeng;

public class BottomPayView extends FrameLayout implements View.OnClickListener {
	private JPOrdersDetailBean mBean;
	private TextView jp_shoppingbag_totalPrice;
	private TextView savePrice;
	public TextView mGoPayBtn;

	private OrderDetailActivityPresenter mActivityPresenter;
	public BottomPayView(Context context) {
		super(context);
		init();
	}

	public BottomPayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BottomPayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		addView(View.inflate(getContext(), R.layout.sell_bottom_pay_view, null));
		jp_shoppingbag_totalPrice = (TextView) findViewById(R.id.jp_shoppingbag_totalPrice);
		savePrice = (TextView) findViewById(R.id.savePrice);
		mGoPayBtn = (TextView) findViewById(R.id.jp_shoppingbag_bottom_gopay);
		mGoPayBtn.setOnClickListener(this);
	}

	public void setData(JPOrdersDetailBean bean, OrderDetailActivityPresenter activityPresenter) {
		mBean = bean;
		mActivityPresenter = activityPresenter;
		if (bean.getStatus().get("code").equals("1")) {
			this.setVisibility(View.VISIBLE);
			// The amount is prefixed with ¥ and followed by a space.
			jp_shoppingbag_totalPrice.setText("¥" + bean.getPay_amount() + " ");
			String saveInfo = bean.getTotal_reduce_money() ;
			// The saving is shown only when it is present and not "0" or "0.00"; otherwise
			// savePrice keeps its previous text.
			if(!TextUtils.isEmpty(saveInfo) && !saveInfo.equals("0") && !saveInfo.equals("0.00"))
			     savePrice.setText("(已省¥" + saveInfo + ")");
		} else {
			this.setVisibility(View.GONE);
		}
	}


	@Override
	public void onClick(View view) {
		JPUmeng.onEvent(getContext(), "click_arders_details_gotopay");
		// Precondition: setData must have run first, or the presenter is null here.
		mActivityPresenter.clickGoPayButton(mBean);
	}

}
