/*
 * Lets the user set a new login password after verification, using the mobile and code extras from
 * the launching Intent. The new and confirm fields share one text-change handler and one focus
 * handler, which together keep each clear icon visible only while its field has focus and text.
 * Submit is enabled only while the new password is non-empty. It starts one UserManager request at
 * a time, and its callback finishes the screen on code "1000" after posting "forget_password"
 * through LoginRefreshManager. The screen also closes when a UserBean login event reaches
 * updateLoginUI.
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
import com.pelvolin.haohuo.basic.manager.BaseCallBack;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.lib.utils.MyAsyncTask;

import org.simple.eventbus.Subscriber;

public class JPUserModifyPasswordActivity extends BaseActivity implements View.OnFocusChangeListener {

    private Context mContext;
    private EditText newPsdEdit;
    private EditText confirmPsdEdit;
    private ProgressBar mProggressBar;
    private RelativeLayout submitBtn;
    private BaseCallBack mCallback;
    private String mobile;
    private String code;
    private String psd_new;
    private String psd_confirm;
    private ImageView newPwdClean, confirmPwdClean;
    private CheckBox showPassword;
    /**
     * The in-flight request; null or FINISHED means a new one may start, and onBackPressed cancels
     * and clears it.
     */
    private MyAsyncTask<Void, Void, MapBean> task;
    /**
     * Set by onFocusChange and read by onChildTextChanged to decide clear-icon visibility.
     */
    private boolean newPwdEditOnFocus, confirmPwdEditOnFocus;

    private String page_name = "page_forget_passwords";

    public static void startUserModifyPasswordAct(Activity paramAct, String mobile, String code) {
        Intent localIntent = new Intent(paramAct, JPUserModifyPasswordActivity.class);
        localIntent.putExtra("mobile", mobile);
        localIntent.putExtra("code", code);
        paramAct.startActivity(localIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jp_user_modify_password);
        LoginRefreshManager.getInstance().register(this);
        getTitleBar().showCenterText("设置登录密码");
        mContext = this;
        initViews();
        // mobile and code are read after initViews; that is enough because they are used only when
        // submit starts a request.
        Intent localIntent = getIntent();
        mobile = localIntent.getStringExtra("mobile");
        code = localIntent.getStringExtra("code");
    }

    private void initViews() {
        newPsdEdit = (EditText) findViewById(R.id.password_new);
        newPsdEdit.addTextChangedListener(new EditInputTextListener());
        newPsdEdit.setOnFocusChangeListener(this);
        confirmPsdEdit = (EditText) findViewById(R.id.password_confirm);
        confirmPsdEdit.addTextChangedListener(new EditInputTextListener());
        confirmPsdEdit.setOnFocusChangeListener(this);
        newPwdClean = (ImageView) findViewById(R.id.modify_new_pwd_clean);
        confirmPwdClean = (ImageView) findViewById(R.id.modify_confirm_pwd_clean);
        submitBtn = (RelativeLayout) findViewById(R.id.password_submit);
        mProggressBar = (ProgressBar) findViewById(R.id.progress);
        showPassword = (CheckBox)findViewById(R.id.show_password);
        mProggressBar.setVisibility(View.GONE);

        submitBtn.setOnClickListener(this);
        submitBtn.setEnabled(false);
        newPwdClean.setOnClickListener(this);
        confirmPwdClean.setOnClickListener(this);
        showPassword.setOnCheckedChangeListener(onCheckedChangeListener);
        JPUtils.getInstance().showSoftInput(newPsdEdit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPStatistParams.getInstance().setPageInfo(true, page_name, "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page info is marked active, the base class's start and end times are reported, and then
        // the page is marked inactive.
        JPStatistParams.getInstance().setPageInfo(true, page_name, "");
        JPStatistical.getInstance().pageStatic(starttime, endtime);
        JPStatistParams.getInstance().setPageInfo(false, page_name, "");
    }

    @Override
    public void onBackPressed() {
        JPUtils.getInstance().hideSoftInput(newPsdEdit);

        // Cancelling with interruption and nulling the field lets updatePassword start a fresh
        // request if this screen is entered again.
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginRefreshManager.getInstance().unRegister(this);
    }

    @Subscriber
    public void updateLoginUI(UserBean bean){
        finish();
    }

    public void singleClick(View v) {
        switch (v.getId()) {
            case R.id.modify_new_pwd_clean:
                newPsdEdit.setText("");
                newPsdEdit.requestFocus();
                newPwdClean.setVisibility(View.GONE);
                break;
            case R.id.modify_confirm_pwd_clean:
                confirmPsdEdit.setText("");
                confirmPsdEdit.requestFocus();
                confirmPwdClean.setVisibility(View.GONE);
                break;
            case R.id.password_submit:
                JPUtils.getInstance().hideSoftInput(v);
                // Repeats the button-enable check in case of a stale click. Only the new password
                // must be non-empty; psd_confirm is sent as is, even if empty or different.
                if(TextUtils.isEmpty(psd_new)){
                    return;
                }
                updatePassword();
                break;
            default:
                break;
        }
    }

    /**
     * The visibility toggle affects only the new-password field. The selection is moved to the end
     * after each switch so the cursor does not jump while the user keeps typing.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                newPsdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                newPsdEdit.setSelection(newPsdEdit.getText().length());
            } else {
                newPsdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                newPsdEdit.setSelection(newPsdEdit.getText().length());
            }
        }
    };

    /**
     * Re-reads both fields on every text change rather than tracking which one changed, so psd_new
     * and psd_confirm always reflect the current text. The clear icons need both text and focus,
     * so a field filled while unfocused shows no icon.
     */
    @Override
    protected void onChildTextChanged(CharSequence s, int start, int before, int count) {
        psd_new = newPsdEdit.getText().toString();
        psd_confirm = confirmPsdEdit.getText().toString();

        if (!TextUtils.isEmpty(psd_new) && newPwdEditOnFocus) {
            newPwdClean.setVisibility(View.VISIBLE);
        } else {
            newPwdClean.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(psd_confirm) && confirmPwdEditOnFocus) {
            confirmPwdClean.setVisibility(View.VISIBLE);
        } else {
            confirmPwdClean.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(psd_new)){
            submitBtn.setEnabled(true);
        }else{
            submitBtn.setEnabled(false);
        }
    }
    private void updatePassword() {
        // Taps while a request is pending or running are ignored. A new callback is built per
        // request, and the spinner stays visible until that callback runs.
        if(task == null || AsyncTask.Status.FINISHED.equals(task.getStatus())){
            mProggressBar.setVisibility(View.VISIBLE);
            initCallback();
            // 调用接口
            task = UserManager.getInstance().requestModifyUserPwdData(mobile, code, psd_new, psd_confirm, mCallback);
        }
    }

    private void initCallback(){
        mCallback = new BaseCallBack() {
            @Override
            public void handleResponse(String code, MapBean response) {
                mProggressBar.setVisibility(View.GONE);
                // When the base handle check returns true, only a generic network message is shown
                // and response is not read. Otherwise "1000" counts as success, and any other code
                // just shows the server's message and keeps the screen open.
                if(handle(code, response)){
                    JPUtils.getInstance().showShort("你的网络好像不太给力\n请稍后再试", mContext);
                    return;
                }
                String msg = response.getMsg();
                if("1000".equals(code)){
                    JPUtils.getInstance().showShort(msg, mContext);
                    // Posted with tag "forget_password" before finishing, so screens registered
                    // with LoginRefreshManager can react to the password change.
                    LoginRefreshManager.getInstance().post("forget_password","forget_password");
                    finish();
                }else{
                    JPUtils.getInstance().showShort(msg, mContext);
                }
            }
        };
    }

    /**
     * Losing focus always hides that field's clear icon. Gaining focus shows it only if the cached
     * text, last set by onChildTextChanged, is non-empty.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.password_new:
                if(hasFocus){
                    newPwdEditOnFocus = true;
                    if(!TextUtils.isEmpty(psd_new)){
                        newPwdClean.setVisibility(View.VISIBLE);
                    }
                }else{
                    newPwdClean.setVisibility(View.GONE);
                    newPwdEditOnFocus = false;
                }
                break;
            case R.id.password_confirm:
                if(hasFocus){
                    confirmPwdEditOnFocus = true;
                    if(!TextUtils.isEmpty(psd_confirm)){
                        confirmPwdClean.setVisibility(View.VISIBLE);
                    }
                }else{
                    confirmPwdClean.setVisibility(View.GONE);
                    confirmPwdEditOnFocus = false;
                }
                break;
        }
    }
}
