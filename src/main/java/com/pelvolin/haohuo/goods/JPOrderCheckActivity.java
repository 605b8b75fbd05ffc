/*
 * Lets a user pick one of their order pictures and submit it for device verification. onCreate
 * reads the UserBean extra and calls getPictureList, which fills the grid adapter. A picture tap
 * reported by the adapter stores its id in orderId and enables submit, and orderCheck then sends
 * that id. Each request runs only when its previous task is absent or finished, and cancleTask
 * stops both in onDestroy. A login-refresh event or a tap on the mode text closes the screen.
 */
package com.pelvolin.haohuo.goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.bean.UserBean;
import com.pelvolin.haohuo.account.manager.LoginManager;
import com.pelvolin.haohuo.account.manager.LoginRefreshManager;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.manager.BaseCallBack;
import com.pelvolin.haohuo.goods.adapter.JPOrderCheckAdapter;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.bean.OrderCheckBean;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.lib.utils.MyAsyncTask;

import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 设备验证:选择订单图片提交验证
 */
public class JPOrderCheckActivity extends BaseActivity{

	private TextView selectMode;
	private GridView picturtGv;
	private RelativeLayout submitBtn;
	private View loadingView;
	private ProgressBar mProgressBar;
	private JPOrderCheckAdapter adapter;
	private BaseCallBack mCallback;
	private BaseCallBack pictureCallback;
	private Context mContext;
	private MyAsyncTask<Void, Void, MapBean> task;
	private MyAsyncTask<Void, Void, MapBean> pictureTask;
	private UserBean userBean;
	/**
	 * Stays "0" when no user or an empty uid is passed; here it is used only for the page
	 * statistics calls.
	 */
	private String uid = "0";
	private String page_name = "page_verification_order";
	/**
	 * Set by the adapter's click callback and reset to an empty string on code 2012; submit stays
	 * disabled until a picture is chosen.
	 */
	private String orderId;

	
	/**
	 * extra数据 : key = userBean
	 */
	public static void startOrderCheckAct(Activity paramAct,UserBean userBean){
		// onCreate reads this back with getSerializableExtra, so the bean has to travel as a
		// Serializable extra under the same "userBean" key.
		Intent intent = new Intent(paramAct, JPOrderCheckActivity.class);
		intent.putExtra("userBean", userBean);
		paramAct.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jp_order_check);
		// Registration lets updateLoginUI receive login-refresh events; it is undone in onDestroy.
		LoginRefreshManager.getInstance().register(this);
		mContext = this;
		userBean = (UserBean)getIntent().getSerializableExtra("userBean");
		if(userBean != null&&!TextUtils.isEmpty(userBean.getUid())){
			uid = userBean.getUid();
		}
		getTitleBar().showCenterText(R.string.device_check_title);
		initViews();
		// The list request starts only after initViews, because its callback uses loadingView and
		// picturtGv.
		getPictureList();
	}

	private void initViews() {
		picturtGv = (GridView) findViewById(R.id.order_picture_gv);
		submitBtn = (RelativeLayout) findViewById(R.id.order_picture_submit);
		mProgressBar = (ProgressBar) findViewById(R.id.progress);
		selectMode = (TextView) findViewById(R.id.order_picture_way);
		loadingView = findViewById(R.id.loading);
		// Submit starts disabled and is enabled only by the adapter callback in setAdapterData,
		// once an order id exists.
		submitBtn.setEnabled(false);
		submitBtn.setOnClickListener(this);
		selectMode.setOnClickListener(this);
		picturtGv.setOnItemClickListener(onItemClickListener);
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	};
	
	@Override
	public void singleClick(View v) {
		switch (v.getId()) {
			case R.id.order_picture_submit:
				orderCheck();
				break;
			case R.id.order_picture_way:
				finish();
				break;
			default:
				break;
		}
	}
	/**
	 * 监听登录刷新
	 */
	@Subscriber()
    public void updateLoginUI(UserBean event){
    	finish();
    }

	@Override
	protected void onResume() {
		super.onResume();
		JPStatistParams.getInstance().setPageInfo(true, page_name, uid);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page info is marked active before pageStatic runs and inactive after it, so the report
		// is sent while this page's name and uid are set.
		JPStatistParams.getInstance().setPageInfo(true, page_name, uid);
		JPStatistical.getInstance().pageStatic(starttime, endtime);
		JPStatistParams.getInstance().setPageInfo(false, page_name, uid);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoginRefreshManager.getInstance().unRegister(this);
		cancleTask();
	}
    
	/**
	 * 获取订单列表
	 */
	private void getPictureList() {
		// A new fetch starts only when no task exists or the last one finished; calls made while a
		// fetch is running are ignored.
		if (pictureTask == null || AsyncTask.Status.FINISHED.equals(pictureTask.getStatus())) {
			loadingView.setVisibility(View.VISIBLE);
			pictureCallback = new BaseCallBack() {
				@Override
				public void handleResponse(String code, MapBean response) {
					loadingView.setVisibility(View.GONE);
					// When the inherited handle check returns true, only the network toast is
					// shown and the grid is left unchanged.
					if (handle(code, response)) {
						JPUtils.getInstance().showShort("你的网络好像不太给力\n请稍后再试", JPOrderCheckActivity.this.mContext);
					} else {
						//请求订单图片
						String msg = response.getMsg();//返回的信息
						// Code "1000" means success, with the pictures under the "orderList" key;
						// a missing list keeps the current grid.
						if ("1000".equals(code)) {
							List<OrderCheckBean> picList = (List<OrderCheckBean>)response.get("orderList");//返回的图片信息
							if(picList != null){
								setAdapterData(picList);
							}
						} else {
							JPUtils.getInstance().showShort(msg, JPOrderCheckActivity.this.mContext);
						}
					}
				}
			};
			pictureTask = LoginManager.getInstance().requestOrderPicture(userBean,pictureCallback);
		}
	}
	private void setAdapterData(List<OrderCheckBean> picList){
		// Each load builds a fresh adapter, so a reload after code 2012 drops any earlier
		// selection in the grid.
		adapter = new JPOrderCheckAdapter(this,picList);
		picturtGv.setAdapter(adapter);
		adapter.setOnclickListen(new JPOrderCheckAdapter.OnClickListener() {
			@Override
			public void onListener(String id) {
				submitBtn.setEnabled(true);
				orderId = id;
			}
		});
	}
	/**
	 * 提交订单图片
	 */
	private void orderCheck() {
		if (task == null || AsyncTask.Status.FINISHED.equals(task.getStatus())) {
			// Making submit unclickable blocks repeated taps during the request; the callback
			// makes it clickable again on every outcome.
			submitBtn.setClickable(false);
			mProgressBar.setVisibility(View.VISIBLE);
			mCallback = new BaseCallBack() {
				@Override
				public void handleResponse(String code, MapBean response) {
					submitBtn.setClickable(true);
					mProgressBar.setVisibility(View.GONE);
					if (handle(code, response)) {
						JPUtils.getInstance().showShort("你的网络好像不太给力\n请稍后再试", JPOrderCheckActivity.this.mContext);
					} else {
						//提交订单图片
						String msg = response.getMsg();//返回的信息
						if ("1000".equals(code)) {
							JPUtils.getInstance().showShort(msg, JPOrderCheckActivity.this.mContext);
						} else if("2012".equals(code)){
							// Code 2012 gives no toast; it clears the chosen order, disables
							// submit and reloads the list so the user must choose again.
							submitBtn.setEnabled(false);
							orderId = "";
							getPictureList();
						}else {
							JPUtils.getInstance().showShort(msg, JPOrderCheckActivity.this.mContext);
						}
					}
				}
			};
			task = LoginManager.getInstance().requestMultiDeviceLoginData(userBean,"", "2",orderId, mCallback);
		}
	}
	
	private void cancleTask() {
		// The spinner is hidden here because a cancelled task may never reach the callback that
		// normally hides it.
		if (mProgressBar != null && mProgressBar.isShown()) {
			mProgressBar.setVisibility(View.GONE);
		}
		// Both the submit request and the list request are cancelled and nulled here.
		if (task != null) {
			task.cancel(true);
			task =null;
		}
		if (pictureTask != null) {
			pictureTask.cancel(true);
			pictureTask = null;
		}
	}
}
