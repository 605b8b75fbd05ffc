/*
 * Shows a bottom-sliding overlay for a product reminder, built from the RemindPushBean extra, that
 * offers to add the item to the shopping bag. onCreate reads goodsId and skuId from the bean and
 * fills the image and texts. The left button logs a statistic and closes; the right one logs and
 * calls addToShoppingBag. That method sends logged-out users to the login screen, and otherwise
 * runs one add request at a time and acts on its result code. The subscription is dropped in
 * onDestroy.
 */
package com.pelvolin.haohuo.goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.manager.LoginRefreshManager;
import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.manager.Controller;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.bean.RemindPushBean;
import com.pelvolin.haohuo.sell.shoppingbag.manager.ShoppingBagManager;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.imageLoader.GlideImageManager;
import com.pelvolin.haohuo.view.ContentLayout;
import com.pelvolin.lib.utils.NetWorkUtil;

import rx.Subscription;
import rx.functions.Action1;

/**商品提醒浮层
 * 
 */
public class JPRemindFlowActivty extends Activity implements View.OnClickListener{
	private static final String EXTRA_REMINDBEAN = "remindpushbean";
	
	private ContentLayout contentLayout;
	private Context mContext;
	private RemindPushBean remindPushBean;
	private String goodsId;
	private String skuId;

	private ImageView goods_img;
	private TextView goods_txt;
	private TextView goods_hint;
	private TextView leftBtn;
	private TextView rightBtn;
	
	/**
	 * Holds the running add request; while it is still subscribed, further taps start no second
	 * request.
	 */
	private Subscription mSubscription;

	/**
	 * 传递所需数据到此页面
	 * 
	 * @param context
	 */
	public static void startActivity(Context context,RemindPushBean remindBean) {
		Intent intent = new Intent(context, JPRemindFlowActivty.class);
		intent.putExtra(EXTRA_REMINDBEAN, remindBean);
		// NEW_TASK lets a non-Activity Context start this screen; CLEAR_TOP removes activities
		// above an existing instance of it in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The slide animation is set before super.onCreate so it applies to the opening of this
		// overlay.
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goodsremind_flow_layout);
		setFinishOnTouchOutside(false);// 设置点击边界外部不会消失
		mContext = this;
		initIntent();
		initView();
		updateView();
	}

	/**
	 * 传递过来的数据
	 */
	private void initIntent() {
		remindPushBean = (RemindPushBean) getIntent().getSerializableExtra(EXTRA_REMINDBEAN);
		// With no bean, goodsId and skuId stay null and updateView leaves the layout's default
		// content.
		if(remindPushBean != null){
			goodsId = remindPushBean.getGoods_id();
			skuId = remindPushBean.getSku_id();
		}
	}

	private void initView() {
		contentLayout = (ContentLayout) findViewById(R.id.goodsremind_flow_content);
		
		goods_img = (ImageView) findViewById(R.id.goodsremind_flow_img);
		goods_txt = (TextView) findViewById(R.id.goodsremind_flow_txt);
		goods_hint = (TextView) findViewById(R.id.goodsremind_flow_hint);

		leftBtn = (TextView) findViewById(R.id.goodsremind_flow_left_btn);
		leftBtn.setOnClickListener(this);
		
		rightBtn = (TextView) findViewById(R.id.goodsremind_flow_right_btn);
		rightBtn.setOnClickListener(this);
	}

	/**
	 * 刷新View
	 */
	private void updateView() {
		if(remindPushBean != null){
			GlideImageManager.getInstance().displayImage(mContext,
					 remindPushBean.getImage(), R.drawable.default_pic_blank,
					R.drawable.load_failed, goods_img);
	
			goods_txt.setText(remindPushBean.getTitle());
			goods_hint.setText(remindPushBean.getRemind_text());
			leftBtn.setText(remindPushBean.getCancel_text());
			rightBtn.setText(remindPushBean.getBuy_text());
		}
	}

	/********** 点击事件  **********/

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.goodsremind_flow_left_btn: // 遗憾离开
				// skuId is the statistic parameter for both buttons and is null when no bean was
				// passed.
				setStatistInfo("click_temai_remind_miss", skuId);
				finish();
				break;
				
			case R.id.goodsremind_flow_right_btn: // 加入购物袋
				setStatistInfo("click_temai_remind_joinbag", skuId);
				addToShoppingBag();
				break;
		}
	}

	/**
	 * 加入购物袋,未登录时跳转登录页
	 */
	private void addToShoppingBag() {
		if (UserPrefs.getInstance(this).isLogin()) {
			// Layer 0 of the ContentLayout covers the overlay during the request and is hidden
			// first in the callback, whatever the result.
			contentLayout.showViewLayer(0);
			 
			if(mSubscription == null || mSubscription.isUnsubscribed()){
				// The request always asks for a quantity of 1 of the reminded sku.
				mSubscription = ShoppingBagManager.getInstance().addToShopingBag(goodsId, skuId, 1).subscribe(new Action1<MapBean>() {
					@Override
					public void call(MapBean mapbean) {
						contentLayout.hideViewLayer(0);
						// A non-200 HTTP status shows either an add-failure or a network-error
						// toast, depending on current connectivity, then closes the overlay.
						if (200 != mapbean.getHttpCode()) {
							if(NetWorkUtil.isNetWorkAvailable(mContext)){
								JPUtils.getInstance().showShort(
										mContext.getString(R.string.add_fail), mContext);
							}else{
								JPUtils.getInstance().showShort(R.string.network_error, mContext);
							}
							finish();
						} else {
							if ("1000".equals(mapbean.getCode())) {
								JPUtils.getInstance()
										.showShort(mapbean.getMsg(), mContext);
								finish();
							} else if ("2002".equals(mapbean.getCode())) {
								// Code 2002 opens the login screen and leaves the overlay open, so
								// the user can try again after logging in.
								Controller.startActivity("com.pelvolin.haohuo.account.JPUserLoginActivity");
								
							} else if ("3004".equals(mapbean.getCode())) {
								// Code 3004 broadcasts "sign_error" through LoginRefreshManager;
								// the overlay stays open and no toast is shown.
								LoginRefreshManager.getInstance().post("sign_error",
										"sign_error");
								
							} else if ("2006".equals(mapbean.getCode())) {
								// Code 2006 shows the goods-empty message instead of the server
								// text, then closes.
								JPUtils.getInstance().showShort(
										mContext
												.getString(R.string.goodsremind_goods_empty),
										mContext);
								finish();
								
							} else {
								JPUtils.getInstance()
										.showShort(mapbean.getMsg(), mContext);
								finish();
							}
						}
					}
				});
			}
		} else {
			// Logged-out users go straight to login and no request is made; the overlay stays
			// open.
			Controller.startActivity("com.pelvolin.haohuo.account.JPUserLoginActivity");
			
		}
	}

	/**
	 * 统计数据使用
	 */
	private void setStatistInfo(String activity_name, String params) {
		JPStatistical.getInstance().actionStatist(activity_name, params);
	}

	@Override
	public void finish() {
		super.finish(); 
		// The same push-bottom animation pair is applied when the overlay closes, on every finish
		// path.
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(mSubscription != null){
			// Unsubscribing keeps a late response from calling into views and dialogs of a
			// destroyed activity.
			mSubscription.unsubscribe();
		}
	}
}
