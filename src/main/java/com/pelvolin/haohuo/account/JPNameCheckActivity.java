/*
 * Lets the user type a name and submits it, together with the UserBean from the intent, through
 * LoginManager.requestMultiDeviceLoginData. The text watcher and focus listener enable submit only
 * for non-empty trimmed text, and show the clear button only while the field is focused and not
 * empty. nameCheck keeps the button unclickable and the progress bar visible until its callback
 * answers with a toast. The activity registers with LoginRefreshManager in onCreate and
 * unregisters in onDestroy; any login event delivered to updateLoginUI closes the screen.
 */
package com.pelvolin.haohuo.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.bean.UserBean;
import com.pelvolin.haohuo.account.manager.LoginManager;
import com.pelvolin.haohuo.account.manager.LoginRefreshManager;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.manager.BaseCallBack;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.lib.utils.MyAsyncTask;

import org.simple.eventbus.Subscriber;

public class JPNameCheckActivity extends BaseActivity implements View.OnFocusChangeListener {
	/**
	 * uid stays "0" unless the intent's bean has a non-empty uid, and is what the page statistics
	 * report.
	 */
	private String page_name = "page_verification_consignee", uid = "0";
	private Context mContext;
	private ProgressBar mProgressBar;
	private TextView nameCheckWay;
	private RelativeLayout submitBtn;
	private EditText nameEdit;// 账户的输入框
	private ImageView nameClean;// 清除账户输入框的内容的按钮
	private MyAsyncTask<Void, Void, MapBean> task;
	private BaseCallBack mCallback;
	private UserBean userBean;

	private String name;

	private boolean isAccountEditOnFocus;// 判断用户名输入框是否在焦点状态

	public static void startNameCheckAct(Activity paramAct, UserBean userBean) {
		Intent intent = new Intent(paramAct, JPNameCheckActivity.class);
		intent.putExtra("userBean", userBean);
		paramAct.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jp_name_check);
		LoginRefreshManager.getInstance().register(this);

		mContext = this;

		userBean = (UserBean) getIntent().getSerializableExtra("userBean");
		if (userBean != null && !TextUtils.isEmpty(userBean.getUid())) {
			uid = userBean.getUid();
		}

		getTitleBar().showCenterText(R.string.device_check_title);

		initViews();
	}

	private void initViews() {

		nameEdit = (EditText) findViewById(R.id.name_check);

		nameCheckWay = (TextView) findViewById(R.id.name_check_way);

		nameClean = (ImageView) findViewById(R.id.name_check_clean);
		submitBtn = (RelativeLayout) findViewById(R.id.name_check_submit);
		mProgressBar = (ProgressBar) findViewById(R.id.progress);

		// Disabled until onChildTextChanged sees non-empty input.
		submitBtn.setEnabled(false);
		submitBtn.setOnClickListener(this);

		nameCheckWay.setOnClickListener(this);

		nameClean.setOnClickListener(this);
		nameEdit.addTextChangedListener(new EditInputTextListener());
		nameEdit.setOnFocusChangeListener(this);

	}

	@Override
	public void singleClick(View v) {

		switch (v.getId()) {
		case R.id.name_check_submit:
			nameCheck();
			break;

		case R.id.name_check_way:
			// This option closes the screen without submitting.
			finish();
			break;

		case R.id.name_check_clean:
			nameEdit.setText("");
			nameEdit.requestFocus();
			// Clearing also cancels a pending check and restores clickability, because nameCheck
			// leaves the button unclickable until its callback runs.
			cancleTask();
			submitBtn.setClickable(true);
			break;
		}
	}

	@Override
	protected void onChildTextChanged(CharSequence s, int start, int before, int count) {
		// Trimming means whitespace-only input keeps submit disabled.
		name = nameEdit.getText().toString().trim();

		if (!TextUtils.isEmpty(name)) {
			submitBtn.setEnabled(true);
		} else {
			submitBtn.setEnabled(false);
		}

		if (isAccountEditOnFocus && !TextUtils.isEmpty(name)) {
			nameClean.setVisibility(View.VISIBLE);
		} else {
			nameClean.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.name_check:
			if (hasFocus) {
				isAccountEditOnFocus = true;

				// Regaining focus shows the clear button only if text was already entered.
				if (!TextUtils.isEmpty(name)) {
					nameClean.setVisibility(View.VISIBLE);
				}
			} else {
				isAccountEditOnFocus = false;

				nameClean.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}

	/** 登陆刷新UI */
	@Subscriber
	public void updateLoginUI(UserBean userBean) {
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
		JPStatistParams.getInstance().setPageInfo(true, page_name, uid);
		JPStatistical.getInstance().pageStatic(starttime, endtime);
		JPStatistParams.getInstance().setPageInfo(false, page_name, uid);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoginRefreshManager.getInstance().unRegister(this);
		// Stops any pending request and hides the progress bar when the screen goes away.
		cancleTask();
	}

	private void nameCheck() {
		// At most one check runs at a time; taps during a running request are ignored.
		if (task == null || AsyncTask.Status.FINISHED.equals(task.getStatus())) {
			submitBtn.setClickable(false);
			mProgressBar.setVisibility(View.VISIBLE);
			mCallback = new BaseCallBack() {
				@Override
				public void handleResponse(String code, MapBean response) {
					submitBtn.setClickable(true);
					mProgressBar.setVisibility(View.GONE);

					// When handle returns true a network hint is shown; otherwise the server's msg
					// is shown.
					if (handle(code, response)) {

						JPUtils.getInstance().showShort("你的网络好像不太给力\n请稍后再试", mContext);
					} else {
						String msg = response.getMsg();
						JPUtils.getInstance().showShort(msg, mContext);
					}
				}
			};
			task = LoginManager.getInstance().requestMultiDeviceLoginData(userBean, "", "1", name, mCallback);
		}
	}

	private void cancleTask() {
		// Hides the progress only if it is showing; nulling task lets the next submit start a new
		// request.
		if (mProgressBar != null && mProgressBar.isShown()) {
			mProgressBar.setVisibility(View.GONE);
		}
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}

}
