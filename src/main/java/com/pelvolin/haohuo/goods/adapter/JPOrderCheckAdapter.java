/*
 * Shows order pictures as tappable items, with the selection mark on at most one of them.
 * selectList keeps one flag per item, sized when the adapter is built. A tap runs
 * changeSelectState, reports the item's goods id to the listener set through setOnclickListen, and
 * redraws every row. getView reads the flag at each position to show or hide the mark.
 */
package com.pelvolin.haohuo.goods.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.bean.OrderCheckBean;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class JPOrderCheckAdapter extends JPBaseAdapter {
	private List<OrderCheckBean> list = new ArrayList<OrderCheckBean>();
	private Context mContext;
	/**
	 * Filled with one false per item in the constructor and indexed by position in getView, so the
	 * list must not gain items afterwards.
	 */
	private Vector<Boolean> selectList = new Vector<Boolean>();
	/**
	 * Index of the last tapped item, or -1 before the first tap.
	 */
	private int lastPosition = -1;

	private OnClickListener onclickListener;

	public interface OnClickListener {
		void onListener(String goods_id);
	}

	public JPOrderCheckAdapter(Context context, List<OrderCheckBean> beanList) {
		this.mContext = context;
		this.list = beanList;
		for (int i = 0; i < this.list.size(); i++) {
			selectList.add(false);
		}
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView view;
		if (convertView == null) {
			view = new HolderView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.jp_order_pic_item, null);
			view.itemContainer = (RelativeLayout)convertView.findViewById(R.id.order_pic_item_ll);
			view.icon = (ImageView)convertView.findViewById(R.id.order_pic_item_icon);
			view.selectIcon = (ImageView)convertView.findViewById(R.id.order_pic_item_selected);
			convertView.setTag(view);
		} else {
			view = (HolderView) convertView.getTag();
		}
		final OrderCheckBean bean = list.get(position);
		GlideImageManager.getInstance().displayImage(mContext, bean.getImage_url(),0, view.icon);
		if (selectList != null && selectList.get(position)) {
			view.selectIcon.setVisibility(View.VISIBLE);
		} else {
			view.selectIcon.setVisibility(View.GONE);
		}

		final HolderView innerView = view;
		view.itemContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Selection is updated before the goods id is reported, and notifyDataSetChanged
				// then clears the mark on the previously selected row.
				changeSelectState(position);
				if (selectList.get(position)) {
					innerView.selectIcon.setVisibility(View.VISIBLE);
				} else {
					innerView.selectIcon.setVisibility(View.GONE);
				}
				if (onclickListener != null) {
					onclickListener.onListener(bean.getGoods_id());
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class HolderView {
		private RelativeLayout itemContainer;
		private ImageView icon;
		private ImageView selectIcon;
	}

	/**
	 * Clears the previous selection, then flips this one. Tapping 2 and then 3 leaves only 3
	 * selected. Tapping 2 twice clears 2 and flips it back to true, so tapping the same item again
	 * keeps it selected.
	 */
	public void changeSelectState(int position) {
		if (lastPosition != -1) {
			selectList.setElementAt(false, lastPosition);
		}
		selectList.setElementAt(!selectList.elementAt(position), position);
		lastPosition = position;
	}

	public void setOnclickListen(OnClickListener onclickListener) {
		this.onclickListener = onclickListener;
	}

}
