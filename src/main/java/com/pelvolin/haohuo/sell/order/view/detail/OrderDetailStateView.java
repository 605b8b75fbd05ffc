/*
 * Header view for an order detail screen that shows the order's status text and icon, an optional
 * delivery panel and an optional refund panel. The constructor inflates one layout and caches its
 * child views. setData must run before any click, because the delivery and refund click handlers
 * pass the stored bean to the stored presenter. setData fills the three areas in turn from the
 * bean's status map, delivery status, logistics data and refund-direction map.
 */
package com.pelvolin.haohuo.sell.order.view.detail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.JPLogisticsBean;
import com.pelvolin.haohuo.sell.bean.JPLogisticsMsgBean;
import com.pelvolin.haohuo.sell.bean.JPOrdersDetailBean;
import com.pelvolin.haohuo.sell.order.manager.OrderDetailActivityPresenter;

import java.util.List;

public class OrderDetailStateView extends FrameLayout{

	private TextView mStateTextView;
	/**
	 * Public so callers can reach the secondary status line directly; setStateInfo only ever makes
	 * it visible, so with empty content it keeps whatever visibility it had before.
	 */
	public TextView mOtherStateInfoTextView;
	
	private RelativeLayout deliverLayout;
	private View arr_right;
	public OrderDetailStateView(Context context) {
		super(context);
		init();
	}

	public OrderDetailStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public OrderDetailStateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		// Inflated with a null parent and then added, so the layout's root gets FrameLayout's
		// default layout params rather than those declared in its XML.
		addView(View.inflate(getContext(), R.layout.sell_order_detail_header_state, null));
		mStateTextView = (TextView)findViewById(R.id.mStateTextView);
		mOtherStateInfoTextView = (TextView)findViewById(R.id.mOtherStateInfoTextView);
		deliverLayout = (RelativeLayout)findViewById(R.id.deliverLayout);
		arr_right = findViewById(R.id.arr_right);
		deliverMsgTextView = (TextView)findViewById(R.id.deliver_msg);
		deliverTime = (TextView)findViewById(R.id.deliver_time);
		// mActivityPresenter and mBean are read when the click happens, not when the listener is
		// made, which is why setData has to run first.
		deliverLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mActivityPresenter.clickDeliverOrder(mBean);
			}
		});
		
		//退款
		mMoneyBackLayout = (RelativeLayout)findViewById(R.id.mMoneyBackLayout);
		seeMoneyBackBtn = (TextView)findViewById(R.id.seeMoneyBackBtn);
		seeMoneyBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mActivityPresenter.clickMoneyBackButton(mBean);
			}
		});
		errorTitleTextView = (TextView)findViewById(R.id.errorTitleTextView);
		errorMsgTextView = (TextView)findViewById(R.id.errorMsgTextView);
		
		stateBgImageView = (ImageView)findViewById(R.id.stateBgImageView);
		topLayout = (LinearLayout)findViewById(R.id.topLayout);
	}

	private JPOrdersDetailBean mBean;
	private OrderDetailActivityPresenter mActivityPresenter;
	/**
	 * Every fill step reads bean.getStatus() or bean.getRefundDirection() without a null check, so
	 * both maps must be present in the bean.
	 */
	public void setData(JPOrdersDetailBean bean, OrderDetailActivityPresenter mActivityPresenter2) {
		mBean = bean;
		this.mActivityPresenter = mActivityPresenter2;
		setStateInfo(bean);
		setDeliverInfo(bean);
		setMoneyBackInfo(bean);
	}

	private RelativeLayout mMoneyBackLayout;
	private TextView seeMoneyBackBtn;
	private TextView errorTitleTextView;
	private TextView errorMsgTextView;
	private void setMoneyBackInfo(JPOrdersDetailBean bean) {
		// Shown only when the map is non-empty and its "isShow" value equals "1"; a non-empty map
		// must contain "isShow", because its value is dereferenced.
		if(bean.getRefundDirection().size()==0 || !bean.getRefundDirection().get("isShow").equals("1")) {
			mMoneyBackLayout.setVisibility(View.GONE);
		} else {
			mMoneyBackLayout.setVisibility(View.VISIBLE);
			errorTitleTextView.setText(bean.getRefundDirection().get("subject"));
			errorMsgTextView.setText(bean.getRefundDirection().get("desc"));
			findViewById(R.id.lineView).setVisibility(View.VISIBLE);
		}
	}

	private ImageView stateBgImageView;
	private LinearLayout topLayout;
	private void setStateInfo(JPOrdersDetailBean bean) {
		// This code picks the icon below, and setDeliverInfo reads it again to decide on the
		// delivery panel.
		String status = bean.getStatus().get("code");
		Drawable myImage = null;
		Resources res = getContext().getResources();
		
		String content = bean.getStatus().get("content");
		// Any non-empty "content" goes to the secondary line first; for code "6" it is rewritten
		// below with a prefix and grey text, e.g. content "x" becomes "关闭原因:x".
		if (!TextUtils.isEmpty(content)){
			mOtherStateInfoTextView.setVisibility(View.VISIBLE);
			mOtherStateInfoTextView.setText(content);
		}
		
		// Codes "1" and "6" leave myImage null, so the icon is hidden. "4" and "21" share one
		// drawable. "9" and any unlisted or null code fall to the same drawable; e.g. code "21"
		// shows sell_dsh.
		if ("1".equals(status)) {
			mStateTextView.setTextColor(getContext().getResources().getColor(R.color.common_app));
		} else if ("8".equals(status)) {
			myImage = res.getDrawable(R.drawable.sell_bhz);
		} else if ("3".equals(status)) {
			myImage = res.getDrawable(R.drawable.sell_dfh);
		} else if ("4".equals(status) || "21".equals(status)) {
			myImage = res.getDrawable(R.drawable.sell_dsh);
		} else if ("6".equals(status)) {
			mOtherStateInfoTextView.setTextColor(getContext().getResources().getColor(R.color.common_grey_bb));
			if(!TextUtils.isEmpty(content)) {
				mOtherStateInfoTextView.setVisibility(View.VISIBLE);
				mOtherStateInfoTextView.setText("关闭原因:"+content);
			}
		} else if("5".equals(status)) {
			myImage = res.getDrawable(R.drawable.sell_ysd);
		} else if("9".equals(status)) {
			myImage = res.getDrawable(R.drawable.sell_dql);
		} else {
			myImage = res.getDrawable(R.drawable.sell_dql);
		}
		if(myImage != null) {
			stateBgImageView.setImageDrawable(myImage);
			stateBgImageView.setVisibility(View.VISIBLE);
		} else {
			stateBgImageView.setVisibility(View.GONE);
		}
		
		// The main text is replaced only when "msg" is non-empty; otherwise the text left by the
		// layout or an earlier setData stays.
		if(bean != null && bean.getStatus() != null && !TextUtils.isEmpty(bean.getStatus().get("msg"))) {
			mStateTextView.setText(bean.getStatus().get("msg"));
		}
	}

	private TextView deliverMsgTextView;
	private TextView deliverTime;
	private void setDeliverInfo(JPOrdersDetailBean bean) {
		String code = bean.getStatus().get("code");
		// Hidden first so each setData starts from a known state; the checks below may each show
		// it again.
		deliverLayout.setVisibility(View.GONE);
		// Codes "3" and "8" each show the panel with their own fallback message; code must not be
		// null here, since equals is called on it.
		if (code.equals("3")) {
			setDeliverDetialInfo(bean.getLogistic(), "您的订单支付成功,商家将尽快安排发货。");
			deliverLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.line).setVisibility(View.VISIBLE);
		} else if (code.equalsIgnoreCase("8")) {
			setDeliverDetialInfo(bean.getLogistic(), "您的订单已经开始备货,即将安排快递运送。");
			deliverLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.line).setVisibility(View.VISIBLE);
		}
		
		String deliverStatus = bean.getDeliver_status();
		// Runs after the code checks, so a delivery status of "10" or "20" overwrites their text;
		// e.g. code "3" with deliver_status "20" and no logistics ends showing this message.
		if ((!TextUtils.isEmpty(deliverStatus)) && ("10".equals(deliverStatus) || "20".equals(deliverStatus))) {
			setDeliverDetialInfo(bean.getLogistic(), "非常抱歉，暂未跟踪到相关物流信息，您可以到官网查询物流详情");
			deliverLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.line).setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Text priority: the first logistics message's context, then the bean's default trace, then
	 * the caller's fallback; a null logistics bean goes straight to the fallback. Only the first
	 * branch touches the time field, so the other branches leave its text and visibility as they
	 * were.
	 */
	private void setDeliverDetialInfo(JPLogisticsBean bean, String dafault_deliver_msg) {
		if (bean == null) {
			deliverMsgTextView.setText(dafault_deliver_msg);
		} else {
			String defaultTrace = bean.getDefaultTrace();
			List<JPLogisticsMsgBean> msgs = bean.getMsgs();
			JPLogisticsMsgBean lBean = null;
			// getMsgs() must not return null, since isEmpty is called on it; only index 0 is
			// shown, so the list order decides which event appears.
			if (!bean.getMsgs().isEmpty()) {
				lBean = msgs.get(0);
			}
			if (lBean != null && !TextUtils.isEmpty(lBean.getContext())){
				// Html.fromHtml renders markup in the text, such as line breaks or bold tags,
				// instead of showing the raw tags.
				deliverMsgTextView.setText(Html.fromHtml(lBean.getContext()));
				String lMsg = lBean.getTime();
				if (!TextUtils.isEmpty(lMsg)) {
					deliverTime.setText(lMsg);
					deliverTime.setVisibility(View.VISIBLE);
				} else {
					// Hidden when the first message has no time, and shown again when a later
					// message has one.
					deliverTime.setVisibility(View.GONE);
				}
			}else if(!TextUtils.isEmpty(defaultTrace)){
				deliverMsgTextView.setText(defaultTrace);
			}else {
				deliverMsgTextView.setText(dafault_deliver_msg);
			}
		}
	}

}
