/*
 * Binds each order in the shared list to a row showing the creation time, the status, up to three
 * goods, a label for the remaining goods and a bottom control bar. The adapter owns a
 * PayCountTImeListManger: each bound order is passed to its setUpBean, and it is reset whenever
 * the list is empty. Taps on a row's main area or on its remaining-goods label read the order from
 * the view tag and forward it to the presenter's clickGoodsItem.
 */
package com.pelvolin.haohuo.sell.order.gui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.sell.bean.JPOrdersBean;
import com.pelvolin.haohuo.sell.bean.SellGoodsBean;
import com.pelvolin.haohuo.sell.order.manager.OrderListActivityPresenter;
import com.pelvolin.haohuo.sell.order.manager.PayCountTImeListManger;
import com.pelvolin.haohuo.sell.order.view.OrderBottomControlView;
import com.pelvolin.haohuo.sell.order.view.OrderListGoogsItemView;
import com.pelvolin.haohuo.sell.order.view.OrderStateTextView;
import com.pelvolin.haohuo.sell.view.DrawableCenterTextView;
import com.pelvolin.haohuo.utils.RxLifecycleHelper.RxActivity;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter implements View.OnClickListener {
	private OrderListActivityPresenter mPresenter;
	private ArrayList<JPOrdersBean> mData;
	private PayCountTImeListManger manger;

	public OrderListAdapter(OrderListActivityPresenter presenter) {
		super();
		mPresenter = presenter;
		manger = new PayCountTImeListManger();
		// Starts with its own empty list, so getCount works before the activity supplies the
		// shared one.
		setmData(new ArrayList<JPOrdersBean>());
	}

	public PayCountTImeListManger getManger() {
		return manger;
	}

	public void setmData(ArrayList<JPOrdersBean> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		// The list queries the count when it lays out or its data changes, so the manager is reset
		// whenever an empty list is shown, for example after page 1 clears the data.
		if (mData.size() == 0) {
			// 当前界面无订单时，调用manger.reset()重置
			manger.reset();
		}
		return mData.size();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int i) {
		// Returns the position, not the order. Code that needs the order reads it from the row's
		// view tag instead.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder mViewHolder;
		// Rows are recycled, so the holder and its click listeners are created only once per
		// inflated view.
		if (view == null) {
			view = View.inflate(viewGroup.getContext(), R.layout.sell_order_list_item, null);
			mViewHolder = new ViewHolder(view);
			view.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) view.getTag();
		}
		JPOrdersBean bean=mData.get(position);
		// The context is cast to RxActivity, so this adapter only works in a list hosted by an
		// RxActivity.
		manger.setUpBean((RxActivity)viewGroup.getContext(), bean);
		mViewHolder.tvCreateTime.setText(bean.getCreate_time());
		// 设置订单状态
		mViewHolder.tvOrderStatus.setStateInfo(bean.getOrder_no(), bean);
		// Both tap targets store the order under the R.id.mMainLayout key, which onClick reads
		// back.
		mViewHolder.mainLayout.setTag(R.id.mMainLayout, bean);
		mViewHolder.moreGoods.setTag(R.id.mMainLayout, bean);

		// 设置商品列表
		int goodsCount = bean.getGoods().size();
		// The goods layout must hold at least three OrderListGoogsItemView children. Each is
		// hidden first so that a recycled row does not keep goods from an earlier order. With 5
		// goods, three are shown and the label reports the remaining 2.
		for (int i = 0; i < 3; i++) {
			OrderListGoogsItemView itemView = (OrderListGoogsItemView) mViewHolder.mGoodsItemLayout.getChildAt(i);
			itemView.setVisibility(View.GONE);
			if (goodsCount > i) {
				itemView.setVisibility(View.VISIBLE);
				itemView.setDataInfo((Activity) viewGroup.getContext(), (SellGoodsBean) bean.getGoods().get(i), null);
			}
		}
		mViewHolder.moreGoods.setVisibility(goodsCount > 3 ? View.VISIBLE : View.GONE);
		if (mViewHolder.moreGoods.getVisibility() == View.VISIBLE) {
			// 更多数量= 总数量-商品显示的数量
			mViewHolder.moreGoods.setText("查看其余" + (goodsCount - 3) + "件");
		}

		// 设置订单的底部布局
		mViewHolder.orderBottomControlView.setDataInfo(mPresenter, bean);
		return view;
	}

	@Override
	public void onClick(View v) {
		JPOrdersBean bean = (JPOrdersBean) v.getTag(R.id.mMainLayout);
		if (bean != null) {
			mPresenter.clickGoodsItem(bean);
		}
	}

	private class ViewHolder {
		public TextView tvCreateTime;
		public OrderStateTextView tvOrderStatus;
		public DrawableCenterTextView moreGoods;
		public LinearLayout mGoodsItemLayout;
		public RelativeLayout mainLayout;
		public OrderBottomControlView orderBottomControlView;

		public ViewHolder(View baseView) {
			tvCreateTime = (TextView) baseView.findViewById(R.id.order_create_time);
			tvOrderStatus = (OrderStateTextView) baseView.findViewById(R.id.orders_status);
			mGoodsItemLayout = (LinearLayout) baseView.findViewById(R.id.mGoodsItemLayout);
			moreGoods = (DrawableCenterTextView) baseView.findViewById(R.id.more_goods);
			orderBottomControlView = (OrderBottomControlView) baseView.findViewById(R.id.mOrderBottomControlView);
			mainLayout = (RelativeLayout) baseView.findViewById(R.id.mMainLayout);
			mainLayout.setOnClickListener(OrderListAdapter.this);
			moreGoods.setOnClickListener(OrderListAdapter.this);
		}
	}

}
