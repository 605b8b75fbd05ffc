/*
 * Shows message rows with a title, a formatted time and the content, greys out read messages and
 * marks unread ones with a dot. getView builds or reuses a row through the Holder tag, then sets
 * the separator lines by position, the colours by read state, and the checkbox by the edit flag.
 * The list may be absent: getCount reports zero until one is given.
 */
package com.pelvolin.haohuo.goods.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.bean.JPMessageBean;
import com.pelvolin.haohuo.sell.util.DateUtils;

import java.util.List;

public class JPMessageAdapter extends BaseAdapter {

	private List<JPMessageBean> list;

	private Activity paramAct;
	
	/**
	 * Edit mode: when true, rows show their checkbox and drop the trailing arrow. setShow does not
	 * redraw, so callers refresh the list after changing it.
	 */
	private boolean isShow = false;

	/**
	 * Leaves the list null; call setList before addMore.
	 */
	public JPMessageAdapter(Activity paramAct) {
		this.paramAct = paramAct;
	}

	public JPMessageAdapter(Activity paramAct, List<JPMessageBean> list) {
		this.paramAct = paramAct;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(paramAct).inflate(R.layout.jp_message_item, null);
			
			holder.pointView = (ImageView) convertView.findViewById(R.id.iv_red_point_newmessage);
			holder.toplineViewbg = (View) convertView.findViewById(R.id.message_topline_viewbg);
			holder.newmessageChecked=(CheckBox) convertView.findViewById(R.id.ck_newmessage);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_message_title);
			holder.teDate = (TextView) convertView.findViewById(R.id.tv_message_date);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_message_content);
			holder.LineView = (View) convertView.findViewById(R.id.message_view);
			holder.bottomLineView= (View) convertView.findViewById(R.id.message_list_botttomline);
			holder.topLineView = (View) convertView.findViewById(R.id.message_topline_view);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// Only the first row draws the top line and its background. With a single message, the
		// same row also takes the last-row branch below and shows both lines.
		if(position == 0){
			holder.toplineViewbg.setVisibility(View.VISIBLE);
			holder.topLineView.setVisibility(View.VISIBLE);
		}else{
			holder.topLineView.setVisibility(View.GONE);
			holder.toplineViewbg.setVisibility(View.GONE);
		}
		
		// The last row swaps the inner divider for a bottom line.
		if(position== list.size()-1){
			holder.LineView.setVisibility(View.GONE);
			holder.bottomLineView.setVisibility(View.VISIBLE);
		}else{
			holder.LineView.setVisibility(View.VISIBLE);
			holder.bottomLineView.setVisibility(View.GONE);
		}
		
		JPMessageBean bean = list.get(position);
		if (bean != null) {
			holder.tvTitle.setText(bean.getTitle());
			String time = DateUtils.formatMessageTime(bean.getFtime());
			holder.teDate.setText(time);
			holder.tvContent.setText(bean.getContent());
			// An IsRead value of "1" means read, and any other value counts as unread. INVISIBLE
			// keeps the dot's space, so the title does not shift between states.
			if ("1".equals(bean.getIsRead())) {
				holder.tvTitle.setTextColor(paramAct.getResources().getColor(R.color.common_grey));
				holder.teDate.setTextColor(paramAct.getResources().getColor(R.color.common_grey));
				holder.tvContent.setTextColor(paramAct.getResources().getColor(R.color.common_grey));
				holder.pointView.setVisibility(View.INVISIBLE);
			} else {
				holder.tvTitle.setTextColor(paramAct.getResources().getColor(R.color.black_des));
				holder.teDate.setTextColor(paramAct.getResources().getColor(R.color.common_grey_66));
				holder.tvContent.setTextColor(paramAct.getResources().getColor(R.color.black_des));
				holder.pointView.setVisibility(View.VISIBLE);
			}
		}
		// Both states are set explicitly because a reused row keeps whatever the previous bind
		// left.
		if(isShow){
			holder.newmessageChecked.setVisibility(View.VISIBLE);
			holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
		}else{
			holder.newmessageChecked.setVisibility(View.GONE);
			holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.single_arrow,0);
		}
		// Set on every bind because a reused checkbox still holds the previous entry's state; a
		// null entry shows unchecked.
		holder.newmessageChecked.setChecked(bean != null && bean.isChecked());
		return convertView;
	}

	static class Holder {
		public ImageView pointView;
		public CheckBox newmessageChecked;
		public TextView tvTitle,teDate,tvContent;
		public View LineView;
		public View toplineViewbg;
		public View topLineView;
		public View bottomLineView;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
	
	/**
	 * Needs a non-null list and does not notify observers.
	 */
	public void addMore(JPMessageBean item) {
		list.add(item);
	}

	public void setList(List<JPMessageBean> BeanList) {
		this.list = BeanList;
	}
}
