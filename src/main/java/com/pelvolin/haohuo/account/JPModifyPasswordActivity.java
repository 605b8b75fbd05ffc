/*
 * Lets the user type a new password twice and submit it through UserManager. Each text change
 * rereads both fields, shows a clear icon only for the focused non-empty field, and enables submit
 * once both fields hold text. Focus callbacks keep the two OnFocus flags that the text handler and
 * the show-password listener read. Submitting starts at most one AsyncTask at a time. Its
 * SignCallBack hides the progress bar and reacts to the response code; the activity registers with
 * LoginRefreshManager in onCreate and unregisters in onDestroy, which also cancels a pending task.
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
import com.pelvolin.haohuo.account.manager.LoginRefreshManager;
import com.pelvolin.haohuo.account.manager.UserManager;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.manager.SignCallBack;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.JPUtils;

import org.simple.eventbus.Subscriber;

public class JPModifyPasswordActivity extends BaseActivity implements
		View.OnFocusChangeListener {

	private Context mContext;
	/**
	 * Launch source from the "fromWhere" extra, 0 when absent; 0 posts "user_change" on back and
	 * after success, 1 posts "modify_password" after success.
	 */
	private int fromWhere;

	private String page_name = "page_changepassword";

	private String newPwd;
	private String confirmPwd;
	private EditText newPsdEdit;
	private EditText confirmPsdEdit;
	private ImageView confirmPwdClean;
	private ImageView newPwdClean;
	private RelativeLayout submitBtn;
	private CheckBox showPassword;
	private ProgressBar mProggressBar;

	/**
	 * Last modify request; a new one starts only when this is null or FINISHED, so taps while a
	 * request runs are ignored.
	 */
	private AsyncTask<Void, Void, MapBean> task;

	/**
	 * Written by onFocusChange and read by onChildTextChanged and the show-password listener, so
	 * only the focused field shows its clear icon or gets its cursor moved.
	 */
	private boolean newPwdEditOnFocus;
	private boolean confirmPwdEditOnFocus;

	public static void startModifyPasswordAct(Activity paramAct, int fromWhere) {
		Intent intent = new Intent(paramAct, JPModifyPasswordActivity.class);
		intent.putExtra("fromWhere", fromWhere);
		paramAct.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jp_modify_password);

		// Registering here lets updateLoginUI receive posted UserBean events; onDestroy undoes it.
		LoginRefreshManager.getInstance().register(this);

		getTitleBar().showCenterText("修改登录密码");

		mContext = this;

		fromWhere = getIntent().getIntExtra("fromWhere", 0);

		initViews();
	}

	private void initViews() {
		newPsdEdit = (EditText) findViewById(R.id.user_password_new);
		confirmPsdEdit = (EditText) findViewById(R.id.user_password_confirm);
		newPsdEdit.addTextChangedListener(new EditInputTextListener());
		confirmPsdEdit.addTextChangedListener(new EditInputTextListener());
		newPsdEdit.setOnFocusChangeListener(this);
		confirmPsdEdit.setOnFocusChangeListener(this);

		newPwdClean = (ImageView) findViewById(R.id.new_pwd_clean);
		confirmPwdClean = (ImageView) findViewById(R.id.confirm_pwd_clean);
		newPwdClean.setOnClickListener(this);
		confirmPwdClean.setOnClickListener(this);
		
		submitBtn = (RelativeLayout) findViewById(R.id.user_password_submit);
		submitBtn.setOnClickListener(this);
		// Stays disabled until onChildTextChanged sees text in both fields.
		submitBtn.setEnabled(false);

		showPassword = (CheckBox) findViewById(R.id.modify_show_password);
		showPassword.setOnCheckedChangeListener(onCheckedChangeListener);

		mProggressBar = (ProgressBar) findViewById(R.id.progress);
		mProggressBar.setVisibility(View.GONE);
		
		// 软键盘弹起来
		JPUtils.getInstance().showSoftInput(newPsdEdit);
	}

	@Override
	public void onBackPressed() {
		// 软键盘落下去
		JPUtils.getInstance().hideSoftInput(newPsdEdit);

		// Only the default source, including a launch without the extra, announces a user change
		// on back.
		if (fromWhere == 0) {
			// 发送用户信息改变的消息
			LoginRefreshManager.getInstance().post("user_change", "user_change");
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoginRefreshManager.getInstance().unRegister(this);
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}

	/**
	 * Any UserBean posted through LoginRefreshManager closes this screen.
	 */
	@Subscriber
	public void updateLoginUI(UserBean bean) {
		finish();
	}

	@Override
	public void singleClick(View v) {
		switch (v.getId()) {
		case R.id.new_pwd_clean:
			newPsdEdit.setText("");
			newPsdEdit.requestFocus();
			newPwdClean.setVisibility(View.GONE);
			break;
		case R.id.confirm_pwd_clean:
			confirmPsdEdit.setText("");
			confirmPsdEdit.requestFocus();
			confirmPwdClean.setVisibility(View.GONE);
			break;
		case R.id.user_password_submit:
			commitModifyPwd(v);
			break;
		}
	}

	private void commitModifyPwd(View v) {
		// 软键盘落下去
		JPUtils.getInstance().hideSoftInput(v);
		// newPwd and confirmPwd stay null until the first text change, and TextUtils.isEmpty
		// treats null as empty, so an untouched form sends nothing.
		if (!TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(confirmPwd)) {
			updatePassword();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.user_password_new:
			// Gaining focus shows the clear icon only if the field already has text; losing focus
			// always hides it and clears the flag.
			if (hasFocus == true) {
				newPwdEditOnFocus = true;
				if (!TextUtils.isEmpty(newPwd)) {
					newPwdClean.setVisibility(View.VISIBLE);
				}
			} else {
				newPwdClean.setVisibility(View.GONE);
				newPwdEditOnFocus = false;
			}
			break;

		case R.id.user_password_confirm:
			if (hasFocus == true) {
				confirmPwdEditOnFocus = true;
				if (!TextUtils.isEmpty(confirmPwd)) {
					confirmPwdClean.setVisibility(View.VISIBLE);
				}
			} else {
				confirmPwdClean.setVisibility(View.GONE);
				confirmPwdEditOnFocus = false;
			}
			break;
		}
	}

	@Override
	protected void onChildTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		// Both values are reread whichever field fired, and only non-emptiness is checked for the
		// button. Example: new "abc" with an empty confirm field leaves submit disabled, and
		// typing "x" into confirm enables it.
		newPwd = newPsdEdit.getText().toString();
		confirmPwd = confirmPsdEdit.getText().toString();
		if (!TextUtils.isEmpty(newPwd) && newPwdEditOnFocus) {
			newPwdClean.setVisibility(View.VISIBLE);
		} else {
			newPwdClean.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(confirmPwd) && confirmPwdEditOnFocus) {
			confirmPwdClean.setVisibility(View.VISIBLE);
		} else {
			confirmPwdClean.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(confirmPwd)) {
			submitBtn.setEnabled(true);
		} else {
			submitBtn.setEnabled(false);
		}

	}

	CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checked shows both fields as plain text; unchecked masks both again.
			if (isChecked) {
				newPsdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				confirmPsdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				newPsdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
				confirmPsdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}

			//设置光标的位置
			if (!TextUtils.isEmpty(newPwd) && newPwdEditOnFocus) {
				newPsdEdit.setSelection(newPwd.length());
			} else if (!TextUtils.isEmpty(confirmPwd) && confirmPwdEditOnFocus) {
				confirmPsdEdit.setSelection(confirmPwd.length());
			}

			JPStatistical.getInstance().actionStatist("click_account_login_eyes","");
		}
	};

	private void updatePassword() {
		if (task == null || AsyncTask.Status.FINISHED.equals(task.getStatus())) {
			mProggressBar.setVisibility(View.VISIBLE);
			// A fresh callback is built for each request before the task is created.
			initCallback();
			task = UserManager.getInstance().requestModifyPwdData(newPwd,
					confirmPwd, signCallBack);
		}
	}

	private SignCallBack signCallBack;

	private void initCallback() {
		signCallBack = new SignCallBack() {
			@Override
			public void handleResponse(String code, MapBean response) {
				mProggressBar.setVisibility(View.GONE);
				// The base handle(...) gets the first pass; the code is inspected here only when
				// it returns false.
				if (!handle(code, response)) {
					String msg = response.getMsg();
					// "1000" shows the message, posts the event matching fromWhere and finishes.
					// "2001" and "2002" empty the confirm field, refocus it and hide its clear
					// icon. Any other code only shows the message.
					if ("1000".equals(code)) {
						JPUtils.getInstance().showShort(msg, mContext);
						if (fromWhere == 1) {
							LoginRefreshManager.getInstance().post("modify_password", "modify_password");
						} else if (fromWhere == 0) {
							// 发送用户信息改变的消息
							LoginRefreshManager.getInstance().post("user_change", "user_change");
						}
						finish();
					} else if ("2001".equals(code) || "2002".equals(code)) {
						// 清空confirmPsdEdit
						confirmPsdEdit.setText("");
						confirmPsdEdit.requestFocus();
						confirmPwdClean.setVisibility(View.GONE);
						JPUtils.getInstance().showShort(msg, mContext);
					} else {
						JPUtils.getInstance().showShort(msg, mContext);
					}
				}
			}
		};
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		JPStatistParams.getInstance().setPageInfo(true,page_name,"");
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPStatistParams.getInstance().setPageInfo(true,page_name,"");
		// setPageInfo is called with true before pageStatic and with false after it, using
		// starttime and endtime kept by the base class.
		JPStatistical.getInstance().pageStatic(starttime, endtime);
		JPStatistParams.getInstance().setPageInfo(false, page_name, "");
	}
}
