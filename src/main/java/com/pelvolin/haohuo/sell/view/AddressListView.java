/*
 * Builds a vertical list of address rows with dividers, then a footer holding an add button and a
 * back link, and tracks which address is selected. setData fills the list and may auto-select the
 * row matching address_id. Row clicks move the check mark, record the choice and notify the
 * OnModifyAddressListener. address_id_flag records that a selection happened, and setBtn turns it
 * into the presenter's commit-button state. The flag field, set by setVisiable before setData,
 * both shows or hides the back link and gates auto-selection.
 */
package com.pelvolin.haohuo.sell.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.goods.JPMallDeliverAddressActivity;
import com.pelvolin.haohuo.goods.bean.JPDeliverInfo;
import com.pelvolin.haohuo.sell.order.manager.AddressPresenter;
import com.pelvolin.haohuo.sell.util.PresenterHelper;
import com.pelvolin.haohuo.view.CustomDialog;
import com.pelvolin.lib.utils.Utils;

import java.util.List;

public class AddressListView extends LinearLayout implements
		View.OnClickListener {

	private JPDeliverInfo info;
	private String address_id, limitTips;
	private int count;
	private String currentinfo;
	private int limitNum;

	private OnModifyAddressListener listener;
	/**
	 * Starts at 8, the value of View.GONE, so the back link is hidden and auto-selection is on.
	 */
	private int flag = 8;
	private boolean address_id_flag;

	private Context context;
	private AddressPresenter presenter;

	public AddressListView(Context context) {
		super(context);
		init();
	}

	public AddressListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(getContext().getResources().getColor(R.color.white));
	}

	public void setOnModifyAddressLinstener(OnModifyAddressListener listener) {
		this.listener = listener;
	}

	public void setData(List<JPDeliverInfo> list, int count, int limitNum,
			String limitTips, String currentinfo, AddressPresenter presenter,
			String address_id) {
		this.presenter = presenter;
		// Reset so the loop may auto-select again; the other overload keeps the old value.
		address_id_flag = false;
		// Context is passed as null here, so the back link and the refresh on selection do nothing
		// on this path.
		setData(list, count, limitNum, limitTips, currentinfo, address_id, null);
		setBtn();
	}

	public void setData(List<JPDeliverInfo> list, int count, int limitNum,
			String limitTips, String currentinfo, String address_id,
			Context context) {
		this.currentinfo = currentinfo;
		this.count = count;
		this.limitNum = limitNum;
		this.limitTips = limitTips;
		this.address_id = address_id;
		this.context = context;
		removeAllViews();
		// Rows are rebuilt from scratch. The first row whose id equals address_id is reported to
		// the listener, but only while flag is GONE.
		for (int i = 0; i < list.size(); i++) {
			if (!address_id_flag && address_id != null
					&& address_id.equals(list.get(i).getId())
					&& flag == GONE) {
				address_id_flag = true;
				info = list.get(i);
				if (listener != null) {
					listener.modifyAddress(info);
				}
			}
			AddressItemView view = new AddressItemView(getContext());
			// Each row's check mark follows address_id, not the currentinfo argument.
			view.setItem(list.get(i), address_id);

			view.setOnClickListener(this);
			addView(view);
			// A divider follows every row, including the last, before the footer.
			addLine();
		}
		addFooter();
	}

	public void addFooter() {
		View footer = View.inflate(getContext(),
				R.layout.sell_order_confirm_address_footer, null);
		TextView order_confirm_btn_addAdderss = (TextView) footer
				.findViewById(R.id.order_confirm_btn_addAdderss);
		TextView order_confirm_tv_back = (TextView) footer
				.findViewById(R.id.order_confirm_tv_back);
		order_confirm_tv_back.setOnClickListener(this);
		order_confirm_tv_back.setVisibility(flag);
		order_confirm_btn_addAdderss.setOnClickListener(this);
		addView(footer);
	}

	public void addLine() {
		View line = new View(getContext());
		line.setBackgroundColor(getResources().getColor(R.color.common_line));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, Utils.dip2px(getContext(), 0.67f));
		params.leftMargin = Utils.dip2px(getContext(), 18);
		params.rightMargin = params.leftMargin;
		addView(line, params);
	}

	public void setVisiable(int flag) {
		this.flag = flag;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.order_confirm_btn_addAdderss) {
			// At or above the limit, a dialog shows limitTips. An empty tip is replaced by a
			// default message, which then stays in the field.
			if (count >= limitNum) {
				if (TextUtils.isEmpty(limitTips))
					limitTips = "地址数量已达到上限,请先删除部分地址再添加";
				CustomDialog.Builder localBuilder = new CustomDialog.Builder(
						getContext());
				localBuilder.setTitleVisible(false).setMessage(limitTips)
						.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				CustomDialog alert = localBuilder.create();
				alert.setCanceledOnTouchOutside(true);
				alert.show();
			} else {
				JPMallDeliverAddressActivity.startDeliverAddressAct(
						(Activity) getContext(), 0, false, null, 1, -1);
			}
		} else if (v.getId() == R.id.order_confirm_tv_back) {
			if (context != null)
				PresenterHelper.doRefreshView(context,
						"setViewVisiable");
		} else {
			JPDeliverInfo temp = (JPDeliverInfo) v.getTag();
			if (address_id != null) {
				// Clicking the row that is already selected does nothing, not even a listener
				// call.
				if (address_id.equals(temp.getId()))
					return;
				// The old check mark is on the row of the selected id.
				if (info != null && findViewWithTag(info) != null) {
					ImageView select = (ImageView) findViewWithTag(info)
							.findViewById(R.id.address_select);
					select.setImageResource(R.drawable.ic_commom_select_nor);
				}
			} else {
				// With no id, AddressItemView checked the rows by their select flag.
				for (int i = 0; i < getChildCount(); i++) {
					View row = getChildAt(i);
					// The instanceof check skips dividers and the footer, whose tags are not
					// JPDeliverInfo.
					if (row instanceof AddressItemView && "1".equals(((JPDeliverInfo) row.getTag()).getSelect())) {
						((ImageView) row.findViewById(R.id.address_select)).setImageResource(R.drawable.ic_commom_select_nor);
					}
				}
			}
			ImageView select = (ImageView) v.findViewById(R.id.address_select);
			select.setImageResource(R.drawable.ic_commom_select_press);
			// The clicked entry becomes the selection, so the next click unchecks this row through
			// findViewWithTag.
			info = temp;
			address_id = info.getId();
			if (listener != null) {
				if (flag != GONE && context != null) {
					PresenterHelper.doRefreshView(context,
							"setViewVisiable");
				}
				listener.modifyAddress(info);
			}
			address_id_flag = true;
			// setBtn dereferences presenter, so it runs only when the first setData overload
			// supplied one.
			if (presenter != null)
				setBtn();
		}
	}

	/**
	 * Enables commit once a selection happened. Otherwise it disables commit when address_id is
	 * set but never matched (for example, id "12" is absent from the list), and else enables it
	 * only if info is set.
	 */
	public void setBtn() {
		if (address_id_flag) {
			presenter.setCommtBtn(true);
		} else if (!TextUtils.isEmpty(address_id) && !address_id_flag) {
			presenter.setCommtBtn(false);
		} else {
			if (info != null) {
				presenter.setCommtBtn(true);
			} else
				presenter.setCommtBtn(false);
		}

	}

	/**
	 * Callback that receives the address chosen by a click or by auto-selection.
	 */
	public interface OnModifyAddressListener {
		public void modifyAddress(JPDeliverInfo info);
	}
}
