/*
 * Lets the user edit a nickname, prefilled from the "nickName" extra, and submit it through
 * UserManager. onChildTextChanged measures the byte length via JPUtils and enables submit only for
 * text that differs from the original and passes the length rule. Submitting starts at most one
 * AsyncTask at a time. The callback hides the progress bar and on code "1000" posts "user_change"
 * and finishes. The "type" and "isBack" extras can lock back navigation.
 */
package com.pelvolin.haohuo.account;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.manager.LoginRefreshManager;
import com.pelvolin.haohuo.account.manager.UserManager;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.manager.SignCallBack;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.ControllerUtil;
import com.pelvolin.haohuo.utils.JPUtils;

public class JPModifyUserNameActivity extends BaseActivity implements
		View.OnFocusChangeListener {

	/**
	 * Nickname given at launch; submit stays disabled while the text equals it.
	 */
	private String currUserName;
	private EditText username;
	private ImageView clean;
	private RelativeLayout submit;
	/**
	 * Latest text, set by onChildTextChanged; null before the first change.
	 */
	private String userName;
	private ProgressBar mProggressBar;

	private String page_name = "page_information_nickname";

	private AsyncTask<Void, Void, MapBean> task;
	private String urlType;
	private String isBack;

	public static void startModifyUserNameActivityy(Activity paramAct,
			 String nickName) {
		Intent intent = new Intent(paramAct, JPModifyUserNameActivity.class);
		intent.putExtra("nickName", nickName);
		paramAct.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jp_modify_nickname);
		getTitleBar().showCenterText(R.string.modify_nickname_title);
		initViews();
		setContent();
	}

	private void initViews() {
		username = (EditText) findViewById(R.id.modify_username);
		username.addTextChangedListener(new EditInputTextListener());
		username.setOnFocusChangeListener(this);

		clean = (ImageView) findViewById(R.id.modify_username_clean);
		submit = (RelativeLayout) findViewById(R.id.modify_username_submit);
		mProggressBar = (ProgressBar) findViewById(R.id.progress);

		submit.setOnClickListener(this);
		clean.setOnClickListener(this);
		submit.setEnabled(false);
	}

	private void setContent() {
		//判断打开来源
		urlType = getIntent().getStringExtra("type");
		// Only for type "47": isBack "0" turns off swipe-back and the title-bar back button, and a
		// tip toast is shown either way.
		if (!TextUtils.isEmpty(urlType) && "47".equals(urlType)) {
			//为0时不可返回
			isBack = getIntent().getStringExtra("isBack");
			if ("0".equals(isBack)){
				setSwipeBackEnable(false);
				getTitleBar().setBackBtn(false);
			}


			JPUtils.getInstance().showShort(R.string.nickname_bottom_tip, mContext);
		}


		currUserName = getIntent().getStringExtra("nickName");
		// An empty or missing nickname leaves the field blank; otherwise the cursor goes to the
		// end and the clear icon shows.
		if (!TextUtils.isEmpty(currUserName)) {
			username.setText(currUserName);
			clean.setVisibility(View.VISIBLE);
			username.setSelection(currUserName.length());
		}

		// 软键盘弹起来
		JPUtils.getInstance().showSoftInput(username);
	}

	@Override
	public void singleClick(View v) {
		switch (v.getId()) {
		case R.id.modify_username_clean:
			username.setText("");
			username.requestFocus();
			clean.setVisibility(View.GONE);
			break;

		case R.id.modify_username_submit:
			modifyUserName();
			break;
		}

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.modify_username:
			if (hasFocus == true) {
				// Uses userName from the last text change.
				if (!TextUtils.isEmpty(userName)) {
					clean.setVisibility(View.VISIBLE);
				}
			} else {
				clean.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	protected void onChildTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

		// 昵称按字节长度计算，与原昵称不同且长度在5到25之间才可提交
		userName = username.getText().toString();
		// Example: byte lengths 4 and 26 keep submit disabled, while 5 and 25 enable it.
		int length = JPUtils.getInstance().getNameInputByteLength(userName);
		if (!TextUtils.isEmpty(userName)) {
			clean.setVisibility(View.VISIBLE);
			// Unchanged text is rejected before the length check.
			if (userName.equals(currUserName)) {
				submit.setEnabled(false);
			} else if (length > 4 && length < 26) {
				submit.setEnabled(true);
			} else {
				submit.setEnabled(false);
			}
		} else {
			clean.setVisibility(View.GONE);
			submit.setEnabled(false);
		}
	}

	/**
	 * 请求修改昵称接口
	 */
	private void modifyUserName() {
		if (task == null || AsyncTask.Status.FINISHED.equals(task.getStatus())) {
			mProggressBar.setVisibility(View.VISIBLE);
			initCallback();
			// The name is trimmed before sending, while the length rule was applied to the
			// untrimmed text.
			task = UserManager.getInstance().requestModifyUserNameData(userName.trim(), signCallBack);
		}
	}

	private SignCallBack signCallBack;

	private void initCallback() {
		signCallBack = new SignCallBack() {
			@Override
			public void handleResponse(String code, MapBean response) {
				mProggressBar.setVisibility(View.GONE);
				if (!handle(code, response)) {
					String msg = response.getMsg();
					// "1000" shows the message, posts "user_change" and finishes; any other code
					// only shows the message.
					if ("1000".equals(code)) {
						JPUtils.getInstance().showShort(msg,mContext);
						LoginRefreshManager.getInstance().post("user_change", "user_change");
						finish();
					} else {
						JPUtils.getInstance().showShort(msg,mContext);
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
		JPStatistical.getInstance().pageStatic(starttime, endtime);
		JPStatistParams.getInstance().setPageInfo(false, page_name, "");
	}

	@Override
	public void onBackPressed() {
		// 软键盘落下去
		JPUtils.getInstance().hideSoftInput(username);
		// Back cancels and drops any running request before leaving.
		if(task != null){
			task.cancel(true);
			task = null;
		}
		// When push_noti is positive, the main activity is started before this one closes.
		if (push_noti > 0) {
			ControllerUtil.startMainActivity();
		}
		super.onBackPressed();
	}
}
