/*
 * Collects the password for a new account once the mobile number and code are known, then sends
 * all three through LoginManager's register request. Each text change updates the password field,
 * the clear icon and whether submit is enabled. On submit, the password's length and Chinese
 * characters are checked before registerUser starts one AsyncTask, whose result comes back through
 * the BaseCallBack built in initCallback. The task reference is shared by registerUser, cancleTask
 * and onBackPressed, and the screen closes when a UserBean event reaches updateLoginUI.
 */
package com.pelvolin.haohuo.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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

import org.simple.eventbus.Subscriber;

public class JPUserRegisterInfoActivity extends BaseActivity {
	
	private EditText passEdit;
	private ImageView passCleanBut;
	private CheckBox showPassword;
	private RelativeLayout submitBtn;
	private ProgressBar mProggressBar;
	private Context mContext;
	private String mobile,code,password;
	/**
	 * Holds the register request; null or FINISHED means a new request may start.
	 */
	private AsyncTask<Void, Void, MapBean> task;
	private BaseCallBack mCallback;
	/**
	 * Page name passed to JPStatistParams in onResume and onPause.
	 */
	private String page_name = "page_register_userinfo";

	/**
	 * onCreate reads these extras back under the same "mobile" and "code" keys.
	 */
	public static void startUserRegisterInfoAct(Activity paramAct, String mobile, String code) {
		Intent intent = new Intent(paramAct, JPUserRegisterInfoActivity.class);
		intent.putExtra("mobile", mobile);
		intent.putExtra("code", code);
		paramAct.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jp_register_info);
		// Paired with unRegister in onDestroy.
		LoginRefreshManager.getInstance().register(this);
		getTitleBar().showCenterText(R.string.set_pwd);
		mContext = this;
		initViews();
		Intent intent = getIntent();
		mobile = intent.getStringExtra("mobile");
		code = intent.getStringExtra("code");
	}

	private void initViews() {
		passEdit = (EditText) findViewById(R.id.register_pass);
		passEdit.addTextChangedListener(new EditInputTextListener());
		passCleanBut = (ImageView) findViewById(R.id.register_pass_clean);
		passCleanBut.setOnClickListener(this);
		
		submitBtn = (RelativeLayout) findViewById(R.id.register_submit);
		submitBtn.setOnClickListener(this);		
		// Submit stays disabled until the field has text.
		submitBtn.setEnabled(false);
		
		showPassword = (CheckBox)findViewById(R.id.register_show_password);
		showPassword.setOnCheckedChangeListener(onCheckedChangeListener);
		
		mProggressBar = (ProgressBar) findViewById(R.id.progress);
		mProggressBar.setVisibility(View.GONE);		
		
		JPUtils.getInstance().showSoftInput(passEdit);
	
	}
	
	CheckBox.OnCheckedChangeListener onCheckedChangeListener = new CheckBox.OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Both branches move the cursor back to the end after switching between plain and
			// masked text, so typing continues after the last character.
			if(isChecked){
				passEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				passEdit.setSelection(passEdit.length());
			}else{
				passEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				passEdit.setSelection(passEdit.length());
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		JPStatistParams.getInstance().setPageInfo(true, page_name, "");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Page info is set active, the stats for starttime and endtime are sent, then the page is
		// marked inactive.
		JPStatistParams.getInstance().setPageInfo(true, page_name, "");
		JPStatistical.getInstance().pageStatic(starttime,endtime);
		JPStatistParams.getInstance().setPageInfo(false, page_name, "");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoginRefreshManager.getInstance().unRegister(this);
	}
	
	@Subscriber
	public void updateLoginUI(UserBean bean) {
		finish();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
	}
	
	@Override
	public void onBackPressed() {
		JPUtils	.getInstance().hideSoftInput(passEdit);
		// Cancels whatever task exists, whatever its status, before leaving the screen.
		if(task != null){
			task.cancel(true);
			task = null;
		}
		super.onBackPressed();
	}

	@Override
	public void singleClick(View view) {
		switch (view.getId()) {
		case R.id.register_pass_clean:
			passEdit.setText("");
			passEdit.requestFocus();
			passCleanBut.setVisibility(View.GONE);
			cancleTask();
			break;
		case R.id.register_submit:
			JPUtils.getInstance().hideSoftInput(view);
			// Length limits are inclusive, 6 to 16: "abc12" (5) shows the length toast, while
			// "abcdef" (6) goes on to the Chinese-character check.
			if(password.length() >= 6 && password.length() <= 16)
			{
				if(!JPUtils.getInstance().isContainChinese(password)){
					registerUser();
				}else{
					JPUtils.getInstance().showShort("密码不能含有中文字符~", mContext);
				}	
				
			}else{
				JPUtils.getInstance().showShort("密码长度为6~16个字符~", mContext);
			}
			break;
		}
	}

	@Override
	protected void onChildTextChanged(CharSequence s, int start, int before,
			int count) {
		// Reads the whole field rather than s, so password always matches the visible text; when
		// the field becomes empty, submit is disabled and any running request is cancelled.
		password = passEdit.getText().toString();
		if(!TextUtils.isEmpty(password)){
			passCleanBut.setVisibility(View.VISIBLE);
			submitBtn.setEnabled(true);
			submitBtn.setClickable(true);
		}else{
			passCleanBut.setVisibility(View.GONE);
			submitBtn.setEnabled(false);
			cancleTask();
								
		}	
	}
	
	/**
	 * 注册
	 */
	private void registerUser() {

		// A tap while a request is pending or running is ignored; submit is also made unclickable
		// until the callback or cancleTask restores it.
		if (task == null || AsyncTask.Status.FINISHED.equals(task.getStatus())) {
			mProggressBar.setVisibility(View.VISIBLE);
			submitBtn.setClickable(false);
			// A fresh callback is built for each request before it is handed to LoginManager.
			initCallback();
			task = LoginManager.getInstance().requestRegisterUserData(mobile, code, password,mCallback);
		}
	}
	
	private void initCallback() {

		mCallback = new BaseCallBack(){
			@Override
			public void handleResponse(String code, MapBean response) {
				mProggressBar.setVisibility(View.GONE);
				submitBtn.setClickable(true);
				// A true result from handle is shown as a network failure toast. Otherwise the
				// server msg is shown in both branches, and only code "1000" also checks
				// has_coupon, opening RegisterDialogActivity when it is "1".
				if (this.handle(code, response)) {
					JPUtils.getInstance().showShort("你的网络好像不太给力\n请稍后再试", mContext);
				} else {
					String msg = response.getMsg();
					if ("1000".equals(code)) {
						JPUtils.getInstance().showShort(msg, mContext);
						// 注册成功
						String has_coupon = response.getString("has_coupon");
						if("1".equals(has_coupon)){
							RegisterDialogActivity.startRegisterDialogActivity(JPUserRegisterInfoActivity.this);
						}
					}else{
						JPUtils.getInstance().showShort(msg, mContext);
					}
				}
			}
		};
	}

	/**
	 * 取消请求
	 */
	public void cancleTask(){
		// Only a RUNNING task is cancelled; the progress bar is hidden and submit is made
		// clickable again so the user can resubmit.
		if(task != null && AsyncTask.Status.RUNNING.equals(task.getStatus())){
			if(mProggressBar != null && mProggressBar.isShown())
				mProggressBar.setVisibility(View.GONE);
			
			submitBtn.setClickable(true);
			task.cancel(true);
			task = null;
		}
	}	
}
