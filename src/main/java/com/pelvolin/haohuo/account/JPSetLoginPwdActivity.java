/*
 * Sets a login password for a mobile number that arrives with a code and a uid. The mobile field
 * is filled in and locked, and each text change reloads password from the password field, turning
 * submit and the clear icon on or off. Submit sends mobile, password, code and uid through
 * requestSetLoginPwd. Its callback hides the progress bar, makes submit clickable again, and shows
 * the server message. Clearing the password, emptying it, or pressing back cancels a request in
 * flight, and a UserBean event closes the screen.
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

/**
 * 设置登录密码
 */
public class JPSetLoginPwdActivity extends BaseActivity implements View.OnFocusChangeListener {

    private String page_name = "page_login_password";
    private Context mContext;
    private String mobile;
    private String uid;
    /**
     * code and uid come only from the intent and are passed unchanged to the request. password
     * mirrors the password field's current text.
     */
    private String code;
    private String password;
    private EditText passEdit;
    private EditText mobileEdit;
    private ImageView moibleClear;
    private ImageView passwordClear;
    private CheckBox showPassword;
    private RelativeLayout submit;
    private ProgressBar mProggressBar;
    /**
     * The request in flight: setLoginPassword starts one only when this is null or finished.
     */
    private AsyncTask<Void, Void, MapBean> task;
    private BaseCallBack mCallback;

    /**
     * Callers pass code before mobile, and each value goes into its own named extra.
     */
    public static void startSetLoginPwdActivity(Activity paramAct, String code, String mobile, String uid) {
        Intent localIntent = new Intent(paramAct, JPSetLoginPwdActivity.class);
        localIntent.putExtra("mobile", mobile);
        localIntent.putExtra("code", code);
        localIntent.putExtra("uid", uid);
        paramAct.startActivity(localIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_login_password);
		LoginRefreshManager.getInstance().register(this);
        getTitleBar().showCenterText(R.string.set_login_pwd_text);
        mobile = getIntent().getStringExtra("mobile");
        code = getIntent().getStringExtra("code");
        uid = getIntent().getStringExtra("uid");
        mContext = this;
        initView();
    }

    private void initView() {
        mobileEdit = (EditText) findViewById(R.id.set_login_pwd_inputMobile);
        passEdit = (EditText) findViewById(R.id.set_login_pwd_inputPass);
        moibleClear = (ImageView) findViewById(R.id.set_login_pwd_mobile_clear);
        passwordClear = (ImageView) findViewById(R.id.set_login_pwd_clear);
        submit = (RelativeLayout) findViewById(R.id.set_login_pwd_submit);
        mProggressBar = (ProgressBar) findViewById(R.id.progress);
        showPassword = (CheckBox) findViewById(R.id.set_login_show_password);
        showPassword.setOnCheckedChangeListener(onCheckedChangeListener);
        // Both fields use the same listener type, and onChildTextChanged always reads passEdit
        // whichever field changed.
        mobileEdit.addTextChangedListener(new EditInputTextListener());
        mobileEdit.setOnFocusChangeListener(this);
        passEdit.addTextChangedListener(new EditInputTextListener());
        passEdit.setOnFocusChangeListener(this);
        // singleClick switches on these three view ids.
        moibleClear.setOnClickListener(this);
        passwordClear.setOnClickListener(this);
        submit.setOnClickListener(this);
        // The mobile number is shown greyed out and disabled, so the request always uses the
        // intent value.
        mobileEdit.setText(mobile);
        mobileEdit.setTextColor(getResources().getColor(R.color.common_grey_cc));
        mobileEdit.setEnabled(false);
        // Submit stays disabled until the password field holds text.
        submit.setEnabled(false);
        JPUtils.getInstance().showSoftInput(passEdit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        passEdit.requestFocus();
        // Statistics for this page carry an empty uid, because no uid is used here for tracking.
        JPStatistParams.getInstance().setPageInfo(true, page_name,"");
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPStatistParams.getInstance().setPageInfo(true, page_name,"");
        // Page info is set, the inherited starttime and endtime are reported, and the page is then
        // marked as left.
        JPStatistical.getInstance().pageStatic(starttime, endtime);
        JPStatistParams.getInstance().setPageInfo(false, page_name,"");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginRefreshManager.getInstance().unRegister(this);
    }
    
    @Override
    public void onBackPressed() {
        // Hides the keyboard and drops any request before leaving, so the callback does not fire
        // for a closed screen.
        JPUtils.getInstance().hideSoftInput(passEdit);
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        super.onBackPressed();
    }
    
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // When checked the password shows as plain text, and when unchecked it is masked.
            if (isChecked) {
                passEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                passEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Puts the cursor back at the end after the transformation changes. password mirrors
            // the field, so its length is a valid position.
            if (!TextUtils.isEmpty(password)) {
                passEdit.setSelection(password.length());
            }

        }
    };

    @Subscriber
    public void updateLoginUI(UserBean paramUserBean) {
        finish();
    }

    @Override
    public void singleClick(View v) {
        switch (v.getId()) {
            case R.id.set_login_pwd_mobile_clear:
                mobileEdit.setText("");
                mobileEdit.requestFocus();
                moibleClear.setVisibility(View.GONE);
                break;
            case R.id.set_login_pwd_clear:
                // Clearing the password also cancels a running request, because the value being
                // sent is no longer in the field.
                passEdit.setText("");
                passEdit.requestFocus();
                passwordClear.setVisibility(View.GONE);
                cancleTask();
                break;
            case R.id.set_login_pwd_submit:
                JPUtils.getInstance().hideSoftInput(v);
                setLoginPassword();
                break;
        }
    }

    public void cancleTask() {
        // Acts only on a RUNNING task. It hides the progress bar, makes submit clickable again,
        // and drops the task.
        if (task != null && AsyncTask.Status.RUNNING.equals(task.getStatus())) {
            if (mProggressBar != null && mProggressBar.isShown()) {
                mProggressBar.setVisibility(View.GONE);
            }
            submit.setClickable(true);
            task.cancel(true);
            task = null;
        }
    }

    private void setLoginPassword() {
        if (task == null || AsyncTask.Status.FINISHED.equals(task.getStatus())) {
            // Submit is blocked and the progress bar shown until the callback restores both.
            submit.setClickable(false);
            mProggressBar.setVisibility(View.VISIBLE);
            mCallback = new BaseCallBack() {
                @Override
                public void handleResponse(String code, MapBean response) {
                    mProggressBar.setVisibility(View.GONE);
                    submit.setClickable(true);
                    // When handle returns true, the generic network toast is shown. Otherwise the
                    // server message is shown for "1000" and for every other code, and the screen
                    // stays open either way.
                    if (handle(code, response)) {
                        JPUtils.getInstance().showShort("你的网络好像不太给力\n请稍后再试", mContext);
                    } else {
                        String info = response.getMsg();

                        if ("1000".equals(code)) {
                            JPUtils.getInstance().showShort(info, JPSetLoginPwdActivity.this);
                        } else {
                            JPUtils.getInstance().showShort(info, mContext);
                        }

                    }
                }
            };
            // password is the cached field text, so an empty password cannot reach here while
            // submit is disabled.
            task = LoginManager.getInstance().requestSetLoginPwd(mobile, password, code, uid, mCallback);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the password field is handled. On focus, the clear icon appears when the field has
        // text, and on losing focus it is hidden.
        switch (v.getId()) {
            case R.id.set_login_pwd_inputPass:
                if (hasFocus) {
                    if (!TextUtils.isEmpty(password)) {
                        passwordClear.setVisibility(View.VISIBLE);
                    }
                } else {
                    passwordClear.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onChildTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        // Reads passEdit on every change, so password always matches the field that submit sends.
        password = passEdit.getText().toString();
        if (!TextUtils.isEmpty(password)) {
            passwordClear.setVisibility(View.VISIBLE);
            submit.setEnabled(true);
            submit.setClickable(true);
        } else {
            passwordClear.setVisibility(View.GONE);
            submit.setEnabled(false);
            // Emptying the field also hides the clear icon, disables submit, and cancels a running
            // request.
            cancleTask();
        }

    }

}
