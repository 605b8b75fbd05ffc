/*
 * Drives the screen that binds a mobile number to a third-party login, using the ThirdLoginBean
 * passed in the intent. When the phone field holds 11 characters and has focus, getRegInfoByMobile
 * asks the server about the number, and its callback shows either a password area or an SMS-code
 * area; isSetPwd records which one. The submit button then sends phone and password through
 * thirdBindLogin, or phone and code through checkRegisterCode. getValidateCode requests the SMS
 * code, may open an image-captcha dialog, and starts a one-second countdown that runs on a Timer
 * and posts ticks to the main-thread handler. The screen closes when a UserBean event reaches
 * updateLoginUI.
 */
package com.pelvolin.haohuo.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.bean.ThirdLoginBean;
import com.pelvolin.haohuo.account.bean.UserBean;
import com.pelvolin.haohuo.account.manager.LoginManager;
import com.pelvolin.haohuo.account.manager.LoginRefreshManager;
import com.pelvolin.haohuo.account.manager.UserManager;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.manager.BaseCallBack;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.JPDialogUtils;
import com.pelvolin.haohuo.utils.JPUrl;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.view.CustomDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.Subscriber;

/**
 * 绑定手机号
 */
public class JPBindMobileAccountActivity extends BaseActivity implements View.OnFocusChangeListener {


    /**
     * Page name reported to the statistics helpers in onResume and onPause.
     */
    private String page_name = "page_verifynumber_new";
    /**
     * validatecode and verifyid are the captcha text and the captcha id sent with each code
     * request; validateCode, phoneNum and password are copies of the three inputs, refreshed by
     * the text watcher. referer is sent with code requests and is reset by the registration-query
     * callback.
     */
    private String validatecode = "", verifyid = "", referer = "10", validateCode, phoneNum, password;
    private boolean isSetPwd = false;
    /**
     * Sent with the code check in checkRegisterCode; set together with referer in
     * initRegisterCallback.
     */
    private String action = "2";
    /**
     * Seconds left on the resend countdown; the handler decrements it once per tick, and
     * cancleRegisterTask and startTimeTask reset it to 60.
     */
    private int TIME = 60;
    /**
     * One Timer for the life of the activity; startTimeTask schedules each countdown task on it.
     */
    private Timer timer = new Timer();
    private EditText inputPhone, inputPwd, inputCode;
    private LinearLayout passwordContainer;
    private RelativeLayout validateContainer;
    private ProgressBar mProggressBar;
    private View loadingView;
    private ImageView phoneClean, pwdClean, codeClean;
    /**
     * Focus flags kept by onFocusChange; the text watcher and showPasswordClean read them so a
     * clear icon appears only on the focused field.
     */
    private boolean isPhoneEditOnFocus, isPwdEditOnFocus, isCodeEditOnFocus;
    private CheckBox showPassword;
    private RelativeLayout submitPhone;
    private ThirdLoginBean bean;
    private CustomDialog dialog;
    /**
     * Each request field is checked before reuse, so only one request of each kind runs at a time;
     * a new one starts only when the field is null or its task has FINISHED.
     */
    private AsyncTask<Void, Void, MapBean> codeTask, checkTask, registerTask, bindTask;
    private Context mContext;
    private TextView getValidateCode;
    private BaseCallBack codeCallback, checkCallback, registerCallback, bindCallback;

    /**
     * Opens this screen with the third-party login data under the "thirdbean" extra, which
     * onCreate reads back.
     */
    public static void startBindMobileAccountActivity(Activity paramAct, ThirdLoginBean bean) {
        Intent localIntent = new Intent(paramAct, JPBindMobileAccountActivity.class);
        localIntent.putExtra("thirdbean", bean);
        paramAct.startActivity(localIntent);
    }

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.jp_bind_mobile);
        // Registering here lets updateLoginUI receive login events; onDestroy unregisters.
        LoginRefreshManager.getInstance().register(this);
        getTitleBar().showCenterText(R.string.bind_mobile_title);
        // May be null if the extra is missing; thirdBindLogin checks for null before sending the
        // bind request.
        bean = (ThirdLoginBean) getIntent().getSerializableExtra("thirdbean");
        mContext = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPStatistParams.getInstance().setPageInfo(true, page_name, "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPStatistParams.getInstance().setPageInfo(true, page_name, "");
        // Reports the page visit using the start and end times held by the base activity, between
        // marking the page active and inactive.
        JPStatistical.getInstance().pageStatic(starttime, endtime);
        JPStatistParams.getInstance().setPageInfo(false, page_name, "");
    }

    /**
     * 初始化控件和控件的属性设置
     */
    private void initView() {
        inputPhone = (EditText) findViewById(R.id.bind_mobile_input_mobile);
        inputPwd = (EditText) findViewById(R.id.bind_mobile_input_pwd);
        inputCode = (EditText) findViewById(R.id.bind_mobile_validate_code);
        passwordContainer = (LinearLayout) findViewById(R.id.bind_mobile_password_container);
        validateContainer = (RelativeLayout) findViewById(R.id.bind_mobile_validate_container);
        phoneClean = (ImageView) findViewById(R.id.bind_mobile_mobile_clean);
        pwdClean = (ImageView) findViewById(R.id.bind_mobile_pwd_clean);
        codeClean = (ImageView) findViewById(R.id.bind_mobile_validate_code_clean);
        getValidateCode = (TextView) findViewById(R.id.bind_mobile_validate_tv);
        mProggressBar = (ProgressBar) findViewById(R.id.bind_mobile_progress);
        loadingView = findViewById(R.id.loading);
        showPassword = (CheckBox) findViewById(R.id.bind_show_password);
        showPassword.setOnCheckedChangeListener(onCheckedChangeListener);
        submitPhone = (RelativeLayout) findViewById(R.id.bind_mobile_submit);
        getValidateCode.setOnClickListener(this);
        phoneClean.setOnClickListener(this);
        pwdClean.setOnClickListener(this);
        codeClean.setOnClickListener(this);
        submitPhone.setOnClickListener(this);
        inputPhone.addTextChangedListener(textChangedListener);
        inputCode.addTextChangedListener(textChangedListener);
        inputPwd.addTextChangedListener(textChangedListener);
        inputPhone.setOnFocusChangeListener(this);
        inputCode.setOnFocusChangeListener(this);
        inputPwd.setOnFocusChangeListener(this);

        // The code button and submit start disabled; the registration-query callback and the text
        // watcher enable them once the number has been checked and the needed field is filled.
        getValidateCode.setEnabled(false);
        submitPhone.setEnabled(false);
        // Numeric input for the phone field; the watcher reacts when the trimmed text is exactly
        // 11 characters long.
        inputPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        inputCode.setInputType(InputType.TYPE_CLASS_TEXT);

        JPUtils.getInstance().showSoftInput(inputPhone);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On focus, shows a field's clear icon only if the field already holds text; losing focus
        // always hides it. The flags set here gate later icon updates in the text watcher.
        switch (v.getId()) {
            case R.id.bind_mobile_input_mobile://手机号
                if (hasFocus) {
                    isPhoneEditOnFocus = true;
                    if (!TextUtils.isEmpty(phoneNum)) {
                        phoneClean.setVisibility(View.VISIBLE);
                    }
                } else {
                    phoneClean.setVisibility(View.GONE);
                    isPhoneEditOnFocus = false;
                }
                break;
            case R.id.bind_mobile_input_pwd://密码

                if (hasFocus) {
                    isPwdEditOnFocus = true;
                    if (!TextUtils.isEmpty(password)) {
                        pwdClean.setVisibility(View.VISIBLE);
                    }

                } else {
                    isPwdEditOnFocus = false;
                    pwdClean.setVisibility(View.GONE);
                }
                break;
            case R.id.bind_mobile_validate_code://验证码
                if (hasFocus) {
                    isCodeEditOnFocus = true;
                    if (!TextUtils.isEmpty(validateCode)) {
                        codeClean.setVisibility(View.VISIBLE);
                    }

                } else {
                    isCodeEditOnFocus = false;
                    codeClean.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Runs on a UserBean event from the login event bus; any successful login ends the bind flow
     * by closing this screen.
     */
    @Subscriber
    public void updateLoginUI(UserBean paramBean) {
        finish();
    }

    /**
     * Dispatches by view id to the clear buttons, the get-code button and submit.
     */
    public void singleClick(View v) {
        switch (v.getId()) {
            case R.id.bind_mobile_mobile_clean:

                // Clearing the phone also clears code and password and returns to the code layout;
                // cancleRegisterTask stops the countdown and any running number query, so a new
                // number starts fresh.
                inputPhone.setText("");
                inputCode.setText("");
                inputPwd.setText("");
                inputPhone.requestFocus();
                phoneClean.setVisibility(View.GONE);
                passwordContainer.setVisibility(View.GONE);
                validateContainer.setVisibility(View.VISIBLE);
                cancleRegisterTask();
                break;
            case R.id.bind_mobile_pwd_clean:
                inputPwd.setText("");
                inputPwd.requestFocus();
                pwdClean.setVisibility(View.GONE);
                break;
            case R.id.bind_mobile_validate_tv:
                // A tap on the main button starts a code request with no captcha: the captcha
                // text, the id and the dialog reference are reset, so a 2110 reply opens a new
                // dialog.
                validatecode = "";
                verifyid = "";
                dialog = null;
                // Null arguments make the request use the page's loadingView and skip clearing a
                // dialog input.
                getValidateCode(null, null, null);
                break;
            case R.id.bind_mobile_validate_code_clean:// 验证码
                inputCode.setText("");
                inputCode.requestFocus();
                codeClean.setVisibility(View.GONE);
                break;
            case R.id.bind_mobile_submit:
                switchToNextPage();
                JPUtils.getInstance().hideSoftInput(v);
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginRefreshManager.getInstance().unRegister(this);
        // Stops the countdown timer and cancels the code, bind and check requests.
        cancleTask();
        // Dropping pending messages keeps a countdown tick or a reset from touching views after
        // the activity is destroyed.
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
        }
    }


    /**
     * 终止正在执行的Task
     */
    private void cancleTask() {
        // The registration query in registerTask is not cancelled here; cancleRegisterTask handles
        // it.
        stopTimeTask();
        if (codeTask != null) {
            codeTask.cancel(true);
            codeTask = null;
        }
        if (bindTask != null) {
            bindTask.cancel(true);
            bindTask = null;
        }
        if (checkTask != null) {
            checkTask.cancel(true);
            checkTask = null;
        }
    }

    /**
     * 切换到下一步操作（检查用户输入的验证码或输入的用户名和密码）
     */
    private void switchToNextPage() {
        // isSetPwd is true only after showPasswordArea and false after showValideCodeArea, so
        // submit matches the area on screen.
        if (isSetPwd) {
            thirdBindLogin();
        } else {
            checkRegisterCode();
        }

    }

    /**
     * One watcher is shared by all three inputs, so any edit recomputes every field copy, clear
     * icon and submit state.
     */
    private TextWatcher textChangedListener = new TextWatcher() {
        // Re-entry guard: setText on the code and password fields below fires this watcher again,
        // and the flag keeps those nested calls from running the reset branch a second time.
        private boolean isChanged = false;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Phone and code are trimmed, the password is kept as typed.
            phoneNum = inputPhone.getText().toString().trim();
            validateCode = inputCode.getText().toString().trim();
            password = inputPwd.getText().toString();
            if (!TextUtils.isEmpty(phoneNum) && isPhoneEditOnFocus) {
                phoneClean.setVisibility(View.VISIBLE);
            } else {
                phoneClean.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(validateCode) && isCodeEditOnFocus) {
                codeClean.setVisibility(View.VISIBLE);
            } else {
                codeClean.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(password) && isPwdEditOnFocus) {
                pwdClean.setVisibility(View.VISIBLE);
            } else {
                pwdClean.setVisibility(View.GONE);
            }
            // Example: "13800138000" has length 11 and takes this branch; removing one digit gives
            // length 10 and falls to the reset branch below.
            if (!TextUtils.isEmpty(phoneNum) && phoneNum.trim().length() == 11) {
                // Only edits in the phone field start the number query, and getRegInfoByMobile
                // skips the call while a query is still unfinished.
                if (isPhoneEditOnFocus) {
                    getRegInfoByMobile();
                }
                // Submit follows whichever container is visible: enabled once its field has text,
                // disabled while it is empty.
                if (!TextUtils.isEmpty(validateCode) && validateContainer.getVisibility() == View.VISIBLE) {
                    submitPhone.setEnabled(true);
                } else if (validateContainer.getVisibility() == View.VISIBLE) {
                    submitPhone.setEnabled(false);
                }
                if (!TextUtils.isEmpty(password) && passwordContainer.getVisibility() == View.VISIBLE) {
                    submitPhone.setEnabled(true);
                } else if (passwordContainer.getVisibility() == View.VISIBLE) {
                    submitPhone.setEnabled(false);
                }

            } else {
                // Any phone text that is not 11 characters hides the password area, shows the code
                // area and stops the countdown and number query.
                if (!isChanged) {
                    passwordContainer.setVisibility(View.GONE);
                    validateContainer.setVisibility(View.VISIBLE);
                    cancleRegisterTask();
                    isChanged = true;
                    // Code and password are cleared only when the user is editing the phone, not
                    // when this branch is reached from edits in the other fields.
                    if (isPhoneEditOnFocus) {
                        inputCode.setText("");
                        inputPwd.setText("");
                    }

                    isChanged = false;
                }


            }


        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Runs on the main thread. Case 0 resets phone and code entry; this handler is also passed to
     * JPDialogUtils.showThirdPhoneUsed in initRegisterCallback. Case 1 is the countdown tick.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    InputMethodManager m = (InputMethodManager) inputPhone.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is forced open only when the input method is not already
                    // active.
                    if (!m.isActive()) {
                        m.showSoftInput(inputPhone, InputMethodManager.SHOW_FORCED);
                        m.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                    inputPhone.setText("");
                    inputCode.setText("");
                    inputPhone.requestFocus();
                    phoneClean.setVisibility(View.GONE);
                    codeClean.setVisibility(View.GONE);
                    break;

                case 1:// 验证码倒计时
                    // Ticks from a task that has since been cancelled or replaced are ignored.
                    if (msg.obj != task) {
                        break;
                    }
                    // Example: the first tick arrives right after scheduling and shows 59; after
                    // 60 ticks TIME reaches 0 and the button reads "重新获取" again.
                    TIME--;
                    getValidateCode.setText(TIME + "s后重新获取");
                    getValidateCode.setEnabled(false);
                    // The check uses <= and clamps to 0, so an extra tick already queued cannot
                    // show a negative count.
                    if (TIME <= 0) {
                        TIME = 0;
                        task.cancel();
                        getValidateCode.setEnabled(true);
                        getValidateCode.setText("重新获取");
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Initial value of task; startTimeTask replaces it with a new instance before each schedule,
     * because a TimerTask can be scheduled only once.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            message.obj = this;
            handler.sendMessage(message);
        }
    };
    /*
     * 监听“显示密码”处理
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton compoundbutton,
                                     boolean isChecked) {
            // Focus moves to the password field first so the cursor change below applies to it.
            inputPwd.requestFocus();
            if (isChecked) { // 显示密码
                inputPwd.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
                // Swapping the transformation method can move the cursor, so it is put back at the
                // end of the text in both branches.
                inputPwd.setSelection(password.length());
            } else {
                inputPwd.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
                inputPwd.setSelection(password.length());
            }
        }
    };


    /**
     * 启动验证码倒计时
     */
    private void startTimeTask() {
        // Each countdown restarts from 60 with a new task object; the handler ignores ticks whose
        // obj is not this task.
        TIME = 60;
        task = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread. The tick is posted to the handler so the
                // decrement and the view update run on the main thread.
                Message message = new Message();
                message.what = 1;
                message.obj = this;
                handler.sendMessage(message);
            }
        };
        // Zero delay and a 1000 ms period: the first tick fires at once, then one per second.
        timer.schedule(task, 0, 1000);
        getValidateCode.setEnabled(false);
    }


    /**
     * 停止验证码倒计时
     */
    private void stopTimeTask() {
        // Cancelling the Timer itself ends its thread, and a cancelled Timer cannot schedule
        // again; this is reached only through cancleTask in onDestroy.
        if (timer != null) {
            if (task != null) {
                task.cancel();

            }
            timer.cancel();
        }
    }

    /**
     * 获取验证码
     */
    public void getValidateCode(ProgressBar progressBar, EditText etCode, ImageView closeClear) {
        // A tap while a code request is pending does nothing.
        if (codeTask == null || AsyncTask.Status.FINISHED.equals(codeTask.getStatus())) {
            // A non-null progress bar means the request comes from the captcha dialog, so its own
            // spinner is shown instead of the page loadingView.
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.VISIBLE);
            }
            // The callback is rebuilt on each request so it holds the dialog views of the current
            // call, or nulls for the main button.
            initCodeCallback(progressBar, etCode, closeClear);
            codeTask = UserManager.getInstance().requestRegisterCodeData(JPUrl.Message_Code_Send, phoneNum, verifyid, validatecode, referer, codeCallback);
        }
    }

    private void initCodeCallback(final ProgressBar progressBar, final EditText etCode, final ImageView closeClear) {
        codeCallback = new BaseCallBack() {
            @Override
            public void handleResponse(String stateCode, MapBean mapBean) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    loadingView.setVisibility(View.GONE);
                    JPUtils.getInstance().showSoftInput(inputCode);
                }
                // When handle returns true, the reply counts as failed: a network toast shows and
                // the branches below are skipped.
                if (handle(stateCode, mapBean)) {
                    JPUtils.getInstance().showShort("你的网络好像不太给力\n请稍后再试", mContext);
                    return;
                }
                String info = mapBean.getMsg();
                // State 1000 closes any captcha dialog, starts the countdown and shows the server
                // message.
                if ("1000".equals(stateCode)) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    startTimeTask();
                    JPUtils.getInstance().showShort(info, mContext);
                } else if ("2110".equals(stateCode)) {
                    String url = mapBean.getString("imgurl");
                    // No dialog yet: keep the new id and show the first captcha.
                    if (dialog == null) {
                        verifyid = mapBean.getString("verifyid");
                        showCodeDialog(url);
                    } else {
                        // The close button empties verifyid, so an empty id here means the old
                        // dialog was closed; it is replaced with the new captcha.
                        if (TextUtils.isEmpty(verifyid)) {
                            verifyid = mapBean.getString("verifyid");
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            showCodeDialog(url);
                        } else {
                            // A dialog with a known id means the captcha text was wrong: the
                            // dialog input is cleared for another try.
                            clearCodeContent(etCode, closeClear);
                            JPUtils.getInstance().showShort("验证码错误，请重新输入", mContext);
                        }

                    }


                } else {
                    // Any other state clears the dialog input, if there is one, and shows the
                    // server message.
                    clearCodeContent(etCode, closeClear);
                    JPUtils.getInstance().showShort(info, mContext);
                }
            }
        };
    }

    /**
     * 核对验证码
     */
    private void checkRegisterCode() {// 核对验证码
        // Sends the typed code with action and the third-party bean; a second tap while the check
        // runs is ignored.
        if (checkTask == null || AsyncTask.Status.FINISHED.equals(checkTask.getStatus())) {
            mProggressBar.setVisibility(View.VISIBLE);
            codeClean.setVisibility(View.GONE);
            initCheckCallback();
            checkTask = LoginManager.getInstance().requestThirdBindMobileData(phoneNum, validateCode, action, bean, checkCallback);
        }

    }

    private void initCheckCallback() {
        checkCallback = new BaseCallBack() {
            @Override
            public void handleResponse(String code, MapBean mapBean) {
                mProggressBar.setVisibility(View.GONE);
                // A failed request or a failure state clears the code field and brings the
                // keyboard back so the user can type the code again.
                if (handle(code, mapBean)) {
                    JPUtils.getInstance().showShort("你的网络好像不太给力\n请稍后再试", mContext);
                    clearCodeInput();
                    return;
                }
                String info = mapBean.getMsg();
                // State 1000 only shows the server message here; closing the screen is left to the
                // login event received by updateLoginUI.
                if ("1000".equals(code)) {
                    JPUtils.getInstance().showShort(info, mContext);
                } else {
                    JPUtils.getInstance().showShort(info, mContext);
                    clearCodeInput();
                }

            }
        };
    }

    /**
     * 绑定手机号(通过第三方账号)
     */
    private void thirdBindLogin() {// 核对手机号和密码
        if (bindTask == null || AsyncTask.Status.FINISHED.equals(bindTask.getStatus())) {
            // Without third-party data no bind request is made; the user only sees an error toast.
            if (bean == null) {
                mProggressBar.setVisibility(View.GONE);
                JPUtils.getInstance().showShort("数据错误,绑定手机失败", mContext);
            } else {
                pwdClean.setVisibility(View.GONE);
                mProggressBar.setVisibility(View.VISIBLE);
                initBindCallback();
                // Sends phone and password with the third-party bean.
                bindTask = LoginManager.getInstance().requestThirdBindLoginData(phoneNum, password, bean, bindCallback);
            }
        }
    }

    private void initBindCallback() {
        bindCallback = new BaseCallBack() {
            // On failure the password clear icon is restored, since it was hidden when the request
            // started.
            public void handleResponse(String code, MapBean mapBean) {
                mProggressBar.setVisibility(View.GONE);
                if (handle(code, mapBean)) {
                    showPasswordClean();
                    JPUtils.getInstance().showShort("你的网络好像不太给力\n请稍后再试", mContext);
                    return;
                }
                String info = mapBean.getMsg();
                if ("1000".equals(code)) {
                    JPUtils.getInstance().showShort(info, mContext);
                } else {
                    showPasswordClean();
                    JPUtils.getInstance().showShort(info, mContext);
                }
            }
        };
    }

    /**
     * 是否显示密码清除按钮（x）
     */
    private void showPasswordClean() {
        // The icon returns only if the password field still has focus and text.
        if (isPwdEditOnFocus && !TextUtils.isEmpty(password)) {
            pwdClean.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 验证码弹框
     *
     * @param imageUrl
     */
    private void showCodeDialog(String imageUrl) {
        // Builds a captcha dialog each time; the result is stored in the dialog field, which the
        // code callback and close button use.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        View view = LayoutInflater.from(mContext).inflate(R.layout.jp_verification_code, null);
        builder.setView(view);
        builder.setTitleVisible(false);
        final RelativeLayout submit = (RelativeLayout) view.findViewById(R.id.register_validate_commit);
        ImageView close = (ImageView) view.findViewById(R.id.close_code_image);
        final ImageView image = (ImageView) view.findViewById(R.id.register_validate_image);
        final ImageView closeClear = (ImageView) view.findViewById(R.id.register_validate_code_clean);
        final EditText etCode = (EditText) view.findViewById(R.id.register_validate_code_input);
        // A local spinner that shadows the activity field; it is passed to getValidateCode so the
        // dialog shows its own progress.
        final ProgressBar mProggressBar = (ProgressBar) view.findViewById(R.id.progress);
        submit.setEnabled(false);
        final String url = imageUrl;
        // Tapping the image reloads the same URL; the verifyid stays unchanged.
        JPUtils.getInstance().showCodeImage(image, url);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JPUtils.getInstance().showCodeImage(image, url);
            }
        });
        // Keeps validatecode in step with the dialog input and enables submit only while it is
        // non-empty.
        etCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validatecode = etCode.getText().toString();
                if (TextUtils.isEmpty(validatecode)) {
                    submit.setEnabled(false);
                    closeClear.setVisibility(View.GONE);
                } else {
                    submit.setEnabled(true);
                    closeClear.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        closeClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                etCode.setText("");
                etCode.requestFocus();
                closeClear.setVisibility(View.GONE);
                submit.setEnabled(false);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the trimmed captcha text with the stored verifyid through the normal code
                // request, passing the dialog views for feedback.
                validatecode = etCode.getText().toString().trim();
                getValidateCode(mProggressBar, etCode, closeClear);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Closing keeps the dialog reference but empties the id, which the 2110 branch
                // uses to replace the dialog.
                if (dialog != null) {
                    dialog.dismiss();
                }
                validatecode = "";
                verifyid = "";
            }
        });
        dialog = builder.create();
        // Touching outside also dismisses the dialog, but unlike the close button it leaves
        // validatecode and verifyid set.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * 根据手机号查询是否存在
     */
    private void getRegInfoByMobile() {
        // Sends the number with the bean's client value; unfinished queries block new ones, so
        // repeated edits at 11 characters do not stack requests.
        if (registerTask == null || AsyncTask.Status.FINISHED.equals(registerTask.getStatus())) {
            loadingView.setVisibility(View.VISIBLE);
            initRegisterCallback();
            registerTask = UserManager.getInstance().requestRegistInfoByMobile(phoneNum, bean.getClient(), registerCallback);
        }

    }

    private void initRegisterCallback() {
        registerCallback = new BaseCallBack() {
            @Override
            public void handleResponse(String stateCode, MapBean mapBean) {
                loadingView.setVisibility(View.GONE);
                // On a failed reply no area is shown, so the layout stays as it was.
                if (handle(stateCode, mapBean)) {
                    JPUtils.getInstance().showShort("你的网络好像不太给力\n请稍后再试", mContext);
                    return;
                }
                String info = mapBean.getMsg();
                // On state 1000 three flags decide the next step: is_reg, is_passwd_set and
                // is_bind_sametype, each compared against "1".
                if ("1000".equals(stateCode)) {
                    String is_reg = mapBean.getString("is_reg");// 手机号是否注册过，1表示注册
                    // 0：手机号未注册
                    String is_passwd_set = mapBean.getString("is_passwd_set");// 手机号是否设置过密码
                    String is_bind_sametype = mapBean.getString("is_bind_sametype");
                    if ("1".equals(is_reg)) {
                        // A number already bound for the same client type goes to
                        // JPDialogUtils.showThirdPhoneUsed, which receives this activity's
                        // handler.
                        if ("1".equals(is_bind_sametype)) {
                            JPDialogUtils.getInstance().showThirdPhoneUsed(JPBindMobileAccountActivity.this, bean.getClient(), phoneNum, is_passwd_set, handler);
                        } else {
                            // Registered with a password: bind by password instead of an SMS code.
                            if ("1".equals(is_passwd_set)) {
                                JPUtils.getInstance().showShort("手机号已注册\n输入密码直接绑定账号", mContext);
                                showPasswordArea();
                            } else {
                                // Registered without a password uses referer "9" and action "1";
                                // an unregistered number uses referer "10" and action "2", sent
                                // with the later code request and code check.
                                referer = "9";
                                action = "1";
                                showValideCodeArea();
                            }
                        }

                    } else {
                        referer = "10";
                        action = "2";
                        showValideCodeArea();
                    }
                } else {
                    JPUtils.getInstance().showShort(info, mContext);
                }
            }
        };
    }

    /**
     * Switches to password entry and sets isSetPwd so submit calls thirdBindLogin.
     */
    private void showPasswordArea() {
        validateContainer.setVisibility(View.GONE);
        passwordContainer.setVisibility(View.VISIBLE);
        inputPwd.requestFocus();
        // Resets the show-password box so the new password area starts masked.
        showPassword.setChecked(false);
        inputPwd.setText("");
        isSetPwd = true;
    }

    /**
     * Switches to code entry, sets isSetPwd to false so submit calls checkRegisterCode, and
     * enables the get-code button.
     */
    private void showValideCodeArea() {
        validateContainer.setVisibility(View.VISIBLE);
        passwordContainer.setVisibility(View.GONE);
        inputCode.requestFocus();
        inputCode.setText("");
        isSetPwd = false;
        getValidateCode.setEnabled(true);
    }

    /**
     * Resets the code side of the screen: stops the countdown task, restores the button label,
     * disables code and submit, and cancels a running number query.
     */
    private void cancleRegisterTask() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        // The next countdown starts from the full 60 seconds and the label goes back to "获取验证码".
        TIME = 60;
        getValidateCode.setText("获取验证码");
        getValidateCode.setEnabled(false);
        submitPhone.setEnabled(false);
        // Only a RUNNING query is cancelled; the loading view it showed is hidden first so it does
        // not stay on screen.
        if (registerTask != null && AsyncTask.Status.RUNNING.equals(registerTask.getStatus())) {
            if (loadingView != null && loadingView.isShown()) {
                loadingView.setVisibility(View.GONE);
            }
            registerTask.cancel(true);
            registerTask = null;
        }
    }

    /**
     * Hides the keyboard before leaving the screen.
     */
    @Override
    public void onBackPressed() {
        JPUtils.getInstance().hideSoftInput(inputPhone);
        super.onBackPressed();
    }

    /**
     * Does nothing when called from the main-page path, which passes null views.
     */
    private void clearCodeContent(EditText etCode, ImageView closeClear) {
        if (etCode != null && closeClear != null) {
            etCode.setText("");
            etCode.requestFocus();
            closeClear.setVisibility(View.GONE);
        }
    }

    /**
     * Used after a failed code check: clears the code, refocuses it and reopens the keyboard.
     */
    private void clearCodeInput() {
        phoneClean.setVisibility(View.GONE);
        codeClean.setVisibility(View.GONE);
        inputCode.setText("");
        inputCode.requestFocus();
        JPUtils.getInstance().showSoftInput(inputCode);
    }
}
