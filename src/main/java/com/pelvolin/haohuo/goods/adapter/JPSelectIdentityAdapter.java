/*
 * Lists identity choices, each with an icon, a title and a description styled by the entry's
 * IsExist value. getView builds or reuses a row through the HolderView tag and binds the entry at
 * that position.
 */
package com.pelvolin.haohuo.goods.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.bean.IdentityBean;

import java.util.List;

public class JPSelectIdentityAdapter extends JPBaseAdapter {

	private Context mContext;
	private List<IdentityBean> list;

	public JPSelectIdentityAdapter(Context context, List<IdentityBean> list) {
		mContext = context;
		this.list = list;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.jp_select_identity_item, null);
			view.itemContainer = (RelativeLayout) convertView.findViewById(R.id.identity_item_container);
			view.icon = (ImageView) convertView.findViewById(R.id.identity_icon);
			view.title = (TextView) convertView.findViewById(R.id.identity_title);
			view.des = (TextView) convertView.findViewById(R.id.identity_description);
			view.line = convertView.findViewById(R.id.identity_diver);
			convertView.setTag(view);
		} else {
			view = (HolderView) convertView.getTag();
		}
		IdentityBean bean = list.get(position);
		// getIcon supplies a drawable resource id, applied as the icon's background.
		view.icon.setBackgroundResource(bean.getIcon());
		view.title.setText(bean.getTitle());
		view.des.setText(bean.getDesc());
		// Reset on every bind because a reused row may have been hidden by an earlier "0" entry.
		view.itemContainer.setVisibility(View.VISIBLE);
		// With "1", the title uses item_title_color and the icon is unselected. With "0", the
		// container is hidden. Any other value, null included, uses login_text_color with the icon
		// selected.
		if ("1".equals(bean.getIsExist())) {
			view.title.setTextColor(mContext.getResources().getColor(R.color.item_title_color));
			view.icon.setSelected(false);
		} else if("0".equals(bean.getIsExist())){
			// Only the inner container is hidden; the row itself stays in the list at its
			// position.
			view.itemContainer.setVisibility(View.GONE);
		} else {
			view.title.setTextColor(mContext.getResources().getColor(R.color.login_text_color));
			view.icon.setSelected(true);
		}
		return convertView;
	}

	private final class HolderView {
		private RelativeLayout itemContainer;
		private ImageView icon;
		private TextView title;
		private TextView des;

		private View line;
	}

}
