/*
 * Lets the user pick a different delivery address for an existing order and submit the change.
 * init reads the current address, the order number and a tip text from the launching intent, binds
 * the views, and builds an AddressPresenter from this activity and the current address. The
 * presenter then updates the screen through the methods tagged with APresenterView. The address
 * list reports each chosen entry through modifyAddress, which stores it in info. The confirm
 * button later sends info together with order_no to loadEditAddrData.
 */
package com.pelvolin.haohuo.sell.order.gui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.fragment.TitleBar;
import com.pelvolin.haohuo.goods.JPMallDeliverAddressActivity;
import com.pelvolin.haohuo.goods.bean.JPDeliverInfo;
import com.pelvolin.haohuo.sell.order.manager.AddressPresenter;
import com.pelvolin.haohuo.sell.util.APresenterView;
import com.pelvolin.haohuo.sell.view.AddressListView;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.RxLifecycleHelper.RxActivity;
import com.pelvolin.haohuo.view.ContentLayout;

import java.util.List;

/**
 * 订单详情修改地址
 * 
 */
public class OrderDetailModifyAddressActivity extends RxActivity implements ContentLayout.OnReloadListener,
		AddressListView.OnModifyAddressListener,TitleBar.TitleItemClickLinstener {

	/**
	 * Both come from intent extras: address is handed to the presenter and returned by getAddress,
	 * and order_no is sent along when the edit is confirmed.
	 */
	private String address, order_no;
	/**
	 * Holds the address last chosen in the list. It stays null until modifyAddress gets a non-null
	 * entry, so confirming before any pick passes null to the presenter.
	 */
	private JPDeliverInfo info;

	private ContentLayout mContentLayout;
	private AddressListView address_List;
	private Button confirm_modify;

	private AddressPresenter addressPresenter;
	private String tips;
	private TextView address_tips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order_detail_modify_address);

		init();
	}

	public void init() {

		getTitleBar().showCenterText("修改收货地址");

		address = getIntent().getStringExtra("address");
		order_no = getIntent().getStringExtra("order_no");
		tips=getIntent().getStringExtra("tips");
		mContentLayout = (ContentLayout) findViewById(R.id.mContentLayout);
		mContentLayout.setOnReloadListener(this);

		confirm_modify = (Button) findViewById(R.id.confirm_modify);
		// The activity itself is the click listener; the confirm id is handled in its singleClick
		// override below.
		confirm_modify.setOnClickListener(this);

		address_List = (AddressListView) findViewById(R.id.address_List);
		address_List.setOnModifyAddressLinstener(this);
		address_List.setVisiable(View.GONE);

		address_tips=(TextView) findViewById(R.id.address_tips);
		address_tips.setText(tips);
		// The presenter is built after every view is bound, so the view callbacks it triggers find
		// their fields already assigned.
		addressPresenter = new AddressPresenter(OrderDetailModifyAddressActivity.this, address);

	}

	@Override
	public void onReload() {
		// 重新加载请求
		addressPresenter.loadData();
	}

	/**
	 * Switches the content layer and then adjusts it. On layer 3, the server error text is
	 * replaced only when msg is non-empty; otherwise the layout's own text stays. On layer 2, the
	 * empty view gets the address icon and the add-address hints. Other layers are only switched.
	 */
	@APresenterView(tagName = "setNowContentViewLayer")
	public void setNowContentViewLayer(int nowLayer, String msg) {
		mContentLayout.setViewLayer(nowLayer);
		if (nowLayer == 3) {
			if (!TextUtils.isEmpty(msg)) {
				TextView errorText = (TextView) mContentLayout.getServerErrorView().findViewById(R.id.errorText);
				errorText.setText(msg);
			}
		} else if (nowLayer == 2) {
			Drawable drawable = getResources().getDrawable(R.drawable.address_tip);
			// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
			// first set to its minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mContentLayout.getEmptyMainView().setCompoundDrawables(null, drawable, null, null);
			mContentLayout.getEmptyMainView().setText(getResources().getString(R.string.add_tip));
			mContentLayout.getEmptyTipsView().setText(getResources().getString(R.string.add_tip_bottom));
		}
	}

	@APresenterView(tagName = "setHideRefreshBtn")
	public void setHideRefreshBtn() {
		mContentLayout.getEmptyView().findViewById(R.id.refresh_try_again).setVisibility(View.GONE);
	}

	@APresenterView(tagName = "setData")
	public void setData(List<JPDeliverInfo> mJPDeliverInfo, int maxAddrNum, int maxModityNum, String modityTips,
			String dialogTips, AddressPresenter presenter, String address_id) {
		address_List.setData(mJPDeliverInfo, maxAddrNum, maxModityNum, modityTips, dialogTips, presenter, address_id);
	}

	@APresenterView(tagName = "setEditAddressResult")
	public void setEditAddressResult(String msg) {
		JPUtils.getInstance().showShort(msg, this);
	}

	/**
	 * 下单按钮是不是可点击的
	 */
	@APresenterView(tagName = "setCommtBtnVisb")
	public void setCommtBtnVisb(boolean flag) {
		if (flag) {
			confirm_modify.setBackgroundResource(R.drawable.common_app_btn);
		} else {
			confirm_modify.setBackgroundResource(R.drawable.common_app_grey_btn);
		}
		// The grey background alone does not block taps; setClickable(false) is what keeps a
		// disabled button from submitting.
		confirm_modify.setClickable(flag);
	}

	/**
	 * 设置右上角的添加按钮是否显示
	 */
	@APresenterView(tagName = "setRightBtnIsShow")
	public void setRightBtnIsShow(boolean isShow) {
		// Visibility is applied on every call, but the label and its color are set only when the
		// button is shown.
		getTitleBar().setRightTextVisi(isShow);
		if (isShow) {
			getTitleBar().setRightText(getResources().getString(R.string.add), null,
					getResources().getColor(R.color.common_grey_4a));
		}
	}

	@Override
	public void modifyAddress(JPDeliverInfo deliverInfo) {
		if (deliverInfo != null) {
			// A null entry is ignored, so an address picked earlier is kept.
			info = deliverInfo;
		}
	}

	@Override
	public void singleClick(View view) {
		switch (view.getId()) {
		case R.id.confirm_modify:
			// Sends whatever was last picked, possibly null, together with the order number read
			// in init.
			addressPresenter.loadEditAddrData(info, order_no);
			break;
		}
	}

	public String getAddress() {
		return address;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void disposeTitleBarBtn(int tag) {
		switch (tag) {
		case R.id.jp_title_right_text:
			// 添加地址
			JPMallDeliverAddressActivity.startDeliverAddressAct(this, 0, false, null, 1,-1);
			break;
		}
	}

}
