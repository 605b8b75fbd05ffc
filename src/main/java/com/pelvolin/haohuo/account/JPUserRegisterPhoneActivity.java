/*
 * Drives a phone-number screen whose behaviour is chosen by an integer mode from the Intent:
 * register, find password, bind or authenticate a phone, or replace a bound number. Typing an
 * 11-character number into the focused phone field fires a mobile check, and a 1000 reply enables
 * the get-code button. The get-code request may first demand an image captcha in a CustomDialog;
 * once it is accepted, a 60-second countdown runs on a Timer and updates views through the
 * main-thread Handler. Submitting sends the typed SMS code to the code-check request, or in mode 7
 * to the mobile-update request, and each success branch stores the returned sign, posts a refresh
 * event or opens the next screen. Each of the four AsyncTask fields is started only when it is
 * null or FINISHED, so a second tap while one is running does nothing.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.bean.JPValidateCodeBean;
import com.pelvolin.haohuo.account.bean.UserBean;
import com.pelvolin.haohuo.account.manager.LoginManager;
import com.pelvolin.haohuo.account.manager.LoginRefreshManager;
import com.pelvolin.haohuo.account.manager.UserManager;
import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.manager.BaseCallBack;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.ControllerUtil;
import com.pelvolin.haohuo.utils.JPDialogUtils;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUrl;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.view.CustomDialog;
import com.pelvolin.lib.utils.MyAsyncTask;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.Subscriber;

public class JPUserRegisterPhoneActivity extends BaseActivity implements View.OnFocusChangeListener {

    private EditText inputCode;
    private TextView getValidateCode;//获取验证码按钮
    private RelativeLayout submitBtn;//提交按钮
    private TextView submitText;//提交按钮文字
    private EditText phoneEdit;
    private ImageView codeClean;//清除输入验证码
    private ImageView phoneClean;//清除输入手机
    private TextView tvTip;
    private ProgressBar mProggressBar;
    private View loadingView;//checkmobile loading

    private Context mContext;
    /**
     * Screen mode set in setQimiType. It chooses the title, hint, statistics page name, request
     * URL, mobile-check type and what a successful submit does. Mode 9 is reached only through the
     * string-typed "43" entry.
     */
    private int type;
    /**
     * Set only in mode 7, from the "oldMobile" extra, and sent alongside the new number by
     * updateBindMobile; it stays null in every other mode.
     */
    private String oldMobile;
    /**
     * Optional serialized extra. A non-empty getMobile() fills and locks the phone field, and a
     * non-empty getMobile_text() replaces the typed number in both the code request and the code
     * check.
     */
    private JPValidateCodeBean codeBean;
    /**
     * Each task is kept so that a new request of the same kind starts only when the previous one
     * is null or FINISHED. checkMobileTask is also cancelled when the number stops being 11
     * characters long.
     */
    private AsyncTask<Void, Void, MapBean> codeTask,registerTask,updateMobileTask,checkMobileTask;
    private TextView emailFindPass;

    /**
     * SMS code typed into inputCode. The text watcher refreshes it, and checkRegisterCode and
     * updateBindMobile send it. It is distinct from validatecode, which holds the image captcha
     * text.
     */
    private String validateCode;// 验证码
    /**
     * Last number taken from the phone field or from codeBean. The watcher rewrites it on every
     * keystroke, and the code and check requests overwrite it just before sending.
     */
    private String mobile = "";// 手机号码
    /**
     * Read from the "tip" extra only for the "43" entry, and shown in tvTip when non-empty.
     */
    private String mobileTip = "";// 提示文字

    /**
     * Single shared callback for the get-code request. initCallBack rebuilds it before every
     * request so the handler knows whether the captcha dialog or the main screen started the
     * request.
     */
    private MyAsyncTask.CallBack<MapBean> mCallBack;
    private BaseCallBack registerCallback,updateMobileCallback,checkMobileCallback;

    /**
     * Page name reported to statistics in onResume and onPause; onCreate replaces it for each
     * mode.
     */
    private String page_name = "page_register";

    /**
     * Seconds left in the resend countdown. It is decremented on the Timer thread, read on the
     * main thread by the Handler, and reset to 60 by cancleCheckTask and startTimeTask.
     */
    private int TIME = 60;

    /**
     * One Timer for the activity's whole life; every countdown is scheduled on it.
     */
    private Timer timer = new Timer();
    /**
     * startTimeTask schedules a new instance rather than this one, because a java.util.TimerTask
     * that has been scheduled or cancelled cannot be scheduled again.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            TIME--;
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    /**
     * Runs on the main thread so that Timer ticks can touch views. Message 1 is a countdown tick;
     * message 0 empties both fields and refocuses the phone input. This handler is also handed to
     * the JPDialogUtils dialogs.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Example: the first tick runs at once, so TIME goes from 60 to 59 and the
                    // label reads "59s后重新获取". When TIME reaches 0 it is clamped, the task is
                    // cancelled, and the button returns as "重新获取".
                    getValidateCode.setText(TIME + "s后重新获取");
                    getValidateCode.setEnabled(false);
                    if (TIME <= 0) {
                        TIME = 0;
                        task.cancel();
                        getValidateCode.setEnabled(true);
                        getValidateCode.setText("重新获取");
                    }
                    break;
                case 0:
                    InputMethodManager inputManager = (InputMethodManager) phoneEdit
                            .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Asks for the keyboard only when the input method is not already active, then
                    // clears both inputs so the user starts over from the phone number.
                    if (!inputManager.isActive()) {
                        inputManager.showSoftInput(phoneEdit, 2);
                        inputManager.toggleSoftInput(2, 1);
                    }
                    phoneEdit.setText("");
                    inputCode.setText("");
                    phoneEdit.requestFocus();
                    phoneClean.setVisibility(View.GONE);
                    codeClean.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Opens the screen in the given mode with no old number and no codeBean.
     */
    public static void startUserRegisterPhoneAct(Activity paramAct, int type) {
        Intent i = new Intent(paramAct, JPUserRegisterPhoneActivity.class);
        i.putExtra("type", type);
        paramAct.startActivity(i);
    }

    /**
     * Mode 7 entry: the old number travels as the "oldMobile" extra, which onCreate reads only
     * when type is 7.
     */
    public static void startUserRegisterPhoneAct(Activity paramAct, int type,String oldMobile) {
        Intent i = new Intent(paramAct, JPUserRegisterPhoneActivity.class);
        i.putExtra("type", type);
        i.putExtra("oldMobile", oldMobile);
        paramAct.startActivity(i);
    }

    /**
     * Passes a JPValidateCodeBean, which setQimiType reads back with getSerializableExtra.
     */
    public static void startUserRegisterPhoneAct(Activity paramAct, int type,JPValidateCodeBean codeBean) {
        Intent i = new Intent(paramAct, JPUserRegisterPhoneActivity.class);
        i.putExtra("type", type);
        i.putExtra("codeBean", codeBean);
        paramAct.startActivity(i);
    }

    /**
     * Focus flags kept by onFocusChange. The watcher shows the phone clear icon, fires the mobile
     * check or clears the code only while the phone field has focus, so a setText on an unfocused
     * field does none of this.
     */
    private boolean isPhoneEditOnFocus;//标识手机号输入是否获取焦点
    private boolean isCodeEditOnFocus;//标识验证码输入是否获取焦点
    /**
     * Shared by both EditTexts, so an edit in either field recomputes mobile, validateCode, both
     * clear icons and the submit state.
     */
    private TextWatcher textChangedListener = new TextWatcher() {
        // Re-entry guard. Clearing inputCode below fires this same watcher again, and the flag
        // stops that nested call from running the reset a second time.
        private boolean isChanged = false;
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mobile = phoneEdit.getText().toString().trim();
            validateCode = inputCode.getText().toString().trim();
            if (!TextUtils.isEmpty(mobile) && isPhoneEditOnFocus) {
                if (codeBean != null) {
                    if (!TextUtils.isEmpty(codeBean.getMobile())) {
                        phoneClean.setVisibility(View.GONE);
                    } else {
                        phoneClean.setVisibility(View.VISIBLE);
                    }
                } else {
                    phoneClean.setVisibility(View.VISIBLE);
                }
            } else {
                phoneClean.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(validateCode) && isCodeEditOnFocus){
                codeClean.setVisibility(View.VISIBLE);
            }else{
                codeClean.setVisibility(View.GONE);
            }

            // Only an exactly 11-character number counts as complete, and submit is enabled only
            // when it is complete and a code has been typed. Example: a 10-character entry falls
            // to the else branch, while an 11-character one passes.
            if (!TextUtils.isEmpty(mobile) && mobile.trim().length() == 11) {
                if(isPhoneEditOnFocus){
                    // getMobileCheck ignores the call while an earlier check is still running, so
                    // typing does not stack requests.
                    getMobileCheck();
                }
                if (!TextUtils.isEmpty(validateCode)) {
                    submitBtn.setEnabled(true);
                } else {
                    submitBtn.setEnabled(false);
                }
            } else {
                // The number is incomplete, so this branch cancels the countdown and any running
                // check and disables get-code and submit. If the user is editing the phone field,
                // it also drops the now-stale SMS code.
                if(!isChanged){
                    cancleCheckTask();
                    isChanged = true;
                    if (isPhoneEditOnFocus) {
                        inputCode.setText("");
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jp_register_phone);
        // Registers for the @Subscriber methods below; the unRegister call in onDestroy pairs with
        // this.
        LoginRefreshManager.getInstance().register(this);
        mContext = this;
        initViews();

        Intent intent = getIntent();
        // Must run before the mode switch, because it sets type, codeBean and mobileTip.
        setQimiType(intent);

        // Mode 3 has no branch here, so it keeps the layout defaults and the initial page_register
        // name.
        if (type==1) {
            getTitleBar().showCenterText(R.string.find_pass);
            phoneEdit.setHint("请输入手机号码");
            page_name = "page_forget";
        } else if (type == 0) {
            getTitleBar().showCenterText(R.string.regist);
            phoneEdit.setHint("请输入手机号码");
            page_name = "page_register";
        } else if (type == 2 || type == 8 || type == 10) {
            getTitleBar().showCenterText(R.string.bindphone);
            phoneEdit.setHint("请输入手机号码");
            page_name = "page_code";
            submitText.setText("认证");
        } else if (type == 7) {
            getTitleBar().showCenterText(R.string.bindphone);
            oldMobile = intent.getStringExtra("oldMobile");
            phoneEdit.setHint("请输入新的手机号码");
            page_name = "page_info_verifyphone";
            submitText.setText("认证");
        } else if (type == 9) {
            getTitleBar().showCenterText(R.string.bindphone);
            phoneEdit.setHint("请输入新的手机号码");
            page_name = "page_code";
            submitText.setText("认证");
        }
        // With a preset number, the field is filled and locked and get-code is enabled at once, so
        // this number does not have to pass the mobile check first.
        if (codeBean != null) {
            if (!TextUtils.isEmpty(codeBean.getMobile())) {
                tvTip.setText(R.string.anti_robot_unbind_txt);
                phoneEdit.setText(codeBean.getMobile());
                phoneClean.setVisibility(View.GONE);
                getValidateCode.setEnabled(true);
                phoneEdit.setEnabled(false);
                submitBtn.setEnabled(false);
            } else {
                tvTip.setText(R.string.anti_robot_unbind_txt);
                submitBtn.setEnabled(false);
            }
        } else {
            // Only mode 9 uses the passed tip, and it falls back to a fixed string when the tip is
            // empty.
            if (type == 9) {
                if (!TextUtils.isEmpty(mobileTip)) {
                    tvTip.setText(mobileTip);
                } else {
                    tvTip.setText(R.string.activity_verification_txt);
                }
            } else {
                tvTip.setText(R.string.anti_robot_unbind_txt);
            }
            submitBtn.setEnabled(false);
        }
    }

    /**
     * A String "type" extra equal to "43" selects mode 9 and its "tip". The start helpers put an
     * int under the same key, which getStringExtra returns as null, so those intents fall through
     * to getIntExtra with 0 as the default.
     */
    private void setQimiType(Intent intent) {
        String urlType = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(urlType) && "43".equals(urlType)) {
            mobileTip = getIntent().getStringExtra("tip");
            type = 9;
        } else {
            type = intent.getIntExtra("type", 0);
        }
        codeBean = (JPValidateCodeBean) intent.getSerializableExtra("codeBean");
    }

    /**
     * Rebuilds mCallBack for the next get-code response. Non-null arguments mean the request came
     * from the captcha dialog, so that dialog's spinner, input and clear icon are used. Null
     * arguments mean the main button sent it, so the page loading view and inputCode are used.
     */
    private void initCallBack(final ProgressBar progressBar,final EditText etCode,final ImageView closeClear) {
        mCallBack = new BaseCallBack(){
            @Override
            public void handleResponse(String code, MapBean response) {
                JPLog.i(TAG, "response  httpcode=" + response.getHttpCode());
                if(progressBar != null){
                    progressBar.setVisibility(View.GONE);
                    etCode.requestFocus();
                }else{
                    loadingView.setVisibility(View.GONE);
                    JPUtils.getInstance().showSoftInput(inputCode);
                }
                // A true result from handle is treated as a network failure and only shows a
                // toast; every other case is read as the server's answer.
                if (handle(code, response)) {
                    JPUtils.getInstance().showShort("你的网络好像不太给力\n请稍后再试",mContext);
                } else {
                    String info = response.getMsg();
                    // 1000 means the code was sent: close any captcha dialog and start the
                    // 60-second resend countdown.
                    if ("1000".equals(code)) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if(inputCode != null){
                            inputCode.requestFocus();
                        }
                        startTimeTask();
                        JPUtils.getInstance().showShort(info,mContext);
                    } else if ("2002".equals(code)) {
                        if (type == 0) {
                            if(dialog != null){
                                dialog.dismiss();
                            }
                            JPDialogUtils.getInstance().showPhoneUsed(JPUserRegisterPhoneActivity.this, info, handler,mobile);
                        } else {
                            JPUtils.getInstance().showShort(info, mContext);
                        }
                    }else if ("2100".equals(code)) {
                        if (type == 0) {
                            if(dialog != null){
                                dialog.dismiss();
                            }
                            JPDialogUtils.getInstance().showNoRegistPhoneUsed(JPUserRegisterPhoneActivity.this, info,handler, mobile);
                        } else {
                            clearTextContent(etCode, closeClear);
                            JPUtils.getInstance().showShort(info, mContext);
                        }
                    }else if ("2110".equals(code)) {
                        String url = response.getString("imgurl");
                        if(dialog == null){
                            verifyid = response.getString("verifyid");
                            showCodeDialog(url);
                        }else{
                            if(TextUtils.isEmpty(verifyid)){
                                verifyid = response.getString("verifyid");
                                if(dialog != null){
                                    dialog.dismiss();
                                }
                                showCodeDialog(url);
                            }else{
                                clearTextContent(etCode, closeClear);
                                JPUtils.getInstance().showShort("验证码错误，请重新输入", mContext);
                            }
                        }
                    }else {
                        clearTextContent(etCode, closeClear);
                        JPUtils.getInstance().showShort(info, mContext);
                    }
                }
            }

        };
    }

    /**
     * Empties the captcha input and hides its clear icon. It does nothing on the main-button path,
     * where both arguments are null.
     */
    private void clearTextContent(EditText etCode,ImageView closeClear){
        if(etCode != null && closeClear != null){
            etCode.setText("");
            etCode.requestFocus();
            closeClear.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the views and hooks up listeners. Both inputs share one watcher and one focus
     * listener, and the phone field uses a number input type.
     */
    private void initViews() {
        tvTip = (TextView) findViewById(R.id.register_nobindphone_title);
        phoneEdit = (EditText) findViewById(R.id.register_phone);
        inputCode = (EditText) findViewById(R.id.register_phone_validate_code);
        phoneEdit.addTextChangedListener(textChangedListener);
        inputCode.addTextChangedListener(textChangedListener);
        loadingView = findViewById(R.id.loading);
        phoneClean = (ImageView) findViewById(R.id.register_phone_clean);
        codeClean = (ImageView) findViewById(R.id.register_phone_validate_code_clean);
        getValidateCode = (TextView) findViewById(R.id.register_phone_validate_tv);
        submitBtn = (RelativeLayout) findViewById(R.id.register_phone_submit);
        submitText = (TextView) findViewById(R.id.register_phone_text);
        mProggressBar = (ProgressBar) findViewById(R.id.progress);
        emailFindPass = (TextView) findViewById(R.id.email_findpass);

        mProggressBar.setVisibility(View.GONE);
        phoneEdit.setOnFocusChangeListener(this);
        inputCode.setOnFocusChangeListener(this);
        phoneClean.setOnClickListener(this);
        codeClean.setOnClickListener(this);
        emailFindPass.setOnClickListener(this);
        getValidateCode.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputCode.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Image captcha state. validatecode is the typed captcha and verifyid is the id returned with
     * a 2110 response. Both go out with every get-code request, and both are blanked before a
     * request from the main button.
     */
    String validatecode = "";
    String verifyid = "";
    /**
     * Current captcha dialog, or null when none has been shown since the last get-code tap. The
     * 2110 branch in initCallBack uses this to decide whether to open a new one.
     */
    CustomDialog dialog;
    /**
     * Builds the captcha dialog from the image URL of a 2110 response. Tapping the image reloads
     * it from the same URL, and submit stays disabled while the input is empty. Pressing submit
     * re-sends the get-code request with the typed captcha, through a callback bound to this
     * dialog's views.
     */
    private void showCodeDialog(final String url){
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        View v = LayoutInflater.from(mContext).inflate(R.layout.jp_verification_code, null);
        builder.setView(v);
        builder.setTitleVisible(false);
        final RelativeLayout submit = (RelativeLayout) v.findViewById(R.id.register_validate_commit);
        final ImageView close = (ImageView) v.findViewById(R.id.close_code_image);
        final ImageView image = (ImageView) v.findViewById(R.id.register_validate_image);
        final ImageView closeClear = (ImageView) v.findViewById(R.id.register_validate_code_clean);
        final EditText etCode = (EditText) v.findViewById(R.id.register_validate_code_input);
        final ProgressBar mProggressBar = (ProgressBar) v.findViewById(R.id.progress);

        submit.setEnabled(false);
        JPUtils.getInstance().showCodeImage(image,url);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JPUtils.getInstance().showCodeImage(image,url);
            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validatecode = etCode.getText().toString();
                if(TextUtils.isEmpty(validatecode)){
                    submit.setEnabled(false);
                    closeClear.setVisibility(View.GONE);
                }else{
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
                validatecode = etCode.getText().toString().trim();
                initCallBack(mProggressBar,etCode,closeClear);
                getValidateCode(mProggressBar);
            }
        });
        // Closing forgets the captcha and its id, so the next 2110 reopens the dialog instead of
        // reporting a wrong captcha.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null){
                    dialog.dismiss();
                }
                validatecode = "";
                verifyid = "";
            }
        });
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Any UserBean event delivered through the registration in onCreate closes this screen.
     */
    @Subscriber
    public void updateLoginUI(UserBean bean){
        finish();
    }

    /**
     * Closes the screen when an event tagged "forget_password" arrives.
     */
    @Subscriber(tag = "forget_password")
    public void setPasswordSuccess(String succeed){
        finish();
    }

    @Override
    public void singleClick(View v) {
        // Dispatches the click by view id.
        switch (v.getId()) {
            case R.id.register_phone_clean:
                phoneEdit.setText("");
                inputCode.setText("");
                phoneEdit.requestFocus();
                phoneClean.setVisibility(View.GONE);
                cancleCheckTask();
                break;
            case R.id.register_phone_validate_tv: // 获取验证码
                // A main-button request starts with no captcha and no dialog, so a 2110 reply
                // opens a fresh dialog.
                validatecode = "";
                verifyid = "";
                dialog = null;
                initCallBack(null, null, null);
                getValidateCode(null);
                if (type == 0) {
                    JPStatistical.getInstance().actionStatist("click_reg_requet_verifycode", mobile);
                } else if (type == 1) {
                    JPStatistical.getInstance().actionStatist("click_findpwd_request_verify_code", mobile);
                }
                break;
            case R.id.register_phone_submit:
                // Mode 7 submits to the mobile-update request. Every other mode goes through the
                // code check, whose callback then acts per mode.
                if(type == 7) {
                    updateBindMobile();
                }else{
                    checkRegisterCode();
                    if (type == 0) {
                        JPStatistical.getInstance().actionStatist("click_reg_nextstep1_btn", mobile);
                    } else if (type == 1) {
                        JPStatistical.getInstance().actionStatist("click_findpwd_nextstep1_btn", mobile);
                    }
                }
                JPUtils.getInstance().hideSoftInput(v);
                break;
            case R.id.register_phone_validate_code_clean:
                inputCode.setText("");
                inputCode.requestFocus();
                codeClean.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the get-code button to its initial disabled state. It stops the countdown and
     * removes queued ticks so none rewrites the label, restores 60 seconds, and cancels a running
     * mobile check along with its loading view. The button stays disabled until a later mobile
     * check returns 1000.
     */
    private void cancleCheckTask(){
        if (task != null) {
            task.cancel();
        }
        handler.removeMessages(1);
        TIME = 60;
        getValidateCode.setText("获取验证码");
        getValidateCode.setEnabled(false);
        submitBtn.setEnabled(false);
        if(checkMobileTask != null && AsyncTask.Status.RUNNING.equals(checkMobileTask.getStatus())){
            if (loadingView != null && loadingView.isShown()) {
                loadingView.setVisibility(View.GONE);
            }
            checkMobileTask.cancel(true);
            checkMobileTask = null;
        }
    }

    /**
     * Starts the resend countdown from 60, with a tick every 1000 ms and the first tick at once.
     * The button stays disabled until the Handler sees TIME reach 0.
     */
    private void startTimeTask(){
        TIME = 60;
        task = new TimerTask() {
            @Override
            public void run() {
                TIME--;
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        timer.schedule(task, 0, 1000);
        getValidateCode.setEnabled(false);
    }

    /**
     * Called from onDestroy. Once the Timer is cancelled it cannot schedule tasks again, so this
     * must not run while the screen is still in use.
     */
    private void stopTimeTask(){
        if(timer != null){
            if(task != null){
                task.cancel();
            }
            timer.cancel();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.register_phone:
                if (hasFocus) {
                    isPhoneEditOnFocus = true;
                    if (codeBean == null || TextUtils.isEmpty(codeBean.getMobile())) {
                        if (!TextUtils.isEmpty(mobile)) {
                            phoneClean.setVisibility(View.VISIBLE);
                        }
                    } else {
                        inputCode.requestFocus();
                        phoneClean.setVisibility(View.GONE);
                    }
                } else {
                    phoneClean.setVisibility(View.GONE);
                    isPhoneEditOnFocus = false;
                }
                break;
            case R.id.register_phone_validate_code:
                if(hasFocus){
                    isCodeEditOnFocus = true;
                    if(!TextUtils.isEmpty(validateCode)){
                        codeClean.setVisibility(View.VISIBLE);
                    }
                }else{
                    isCodeEditOnFocus = false;
                    codeClean.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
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
        // Reports the page to statistics with starttime and endtime, between a setPageInfo call
        // with true and one with false.
        JPStatistical.getInstance().pageStatic(starttime,endtime);
        JPStatistParams.getInstance().setPageInfo(false, page_name, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown, cancels the code and check tasks, unregisters from refresh events,
        // and removes queued messages so no tick or reset reaches the views after destruction.
        stopTimeTask();
        cancleTask();
        LoginRefreshManager.getInstance().unRegister(this);
        if(handler != null){
            handler.removeMessages(0);
            handler.removeMessages(1);
        }
    }

    private void cancleTask(){
        if(codeTask != null){
            codeTask.cancel(true);
            codeTask = null;
        }
        if(checkMobileTask != null){
            checkMobileTask.cancel(true);
            checkMobileTask = null;
        }
    }

    /**
     * Maps the mode to the check type sent to the server: 0 to "1", 1 to "2", 2, 8, 9 and 10 to
     * "3", 7 to "4", and any other mode to an empty string. Skipped while a previous check is
     * still running.
     */
    public void getMobileCheck(){
        if(checkMobileTask == null || AsyncTask.Status.FINISHED.equals(checkMobileTask.getStatus())) {
            loadingView.setVisibility(View.VISIBLE);
            String strType = "";
            if(type == 0){
                strType = "1";
            }else if(type == 1){
                strType = "2";
            }else if(type == 2 || type == 8  || type == 9  || type == 10 ){
                strType = "3";
            }else if(type == 7 ){
                strType = "4";
            }
            initCheckMobileCallback();
            checkMobileTask = LoginManager.getInstance().requestMobileChcekInfo(mobile,strType,checkMobileCallback);
        }
    }

    private void initCheckMobileCallback() {
        // A 1000 reply means the number may proceed, so get-code is enabled and focus moves to the
        // code input. In register mode, 2002 and 2100 open the JPDialogUtils dialogs; every other
        // failure shows the server message.
        checkMobileCallback = new BaseCallBack() {

            @Override
            public void handleResponse(String code, MapBean response) {
                loadingView.setVisibility(View.GONE);
                if (handle(code, response)) {
                    JPUtils.getInstance().showShort("你的网络好像不太给力\n请稍后再试",mContext);
                } else {
                    String msg = response.getMsg();
                    if ("1000".equals(code)) {
                        getValidateCode.setEnabled(true);
                        inputCode.requestFocus();
                    } else {
                        if (type == 0) {
                            if ("2002".equals(code)) {
                                JPDialogUtils.getInstance().showPhoneUsed(JPUserRegisterPhoneActivity.this,msg,handler,mobile);
                            }else if ("2100".equals(code)) {
                                JPDialogUtils.getInstance().showNoRegistPhoneUsed(JPUserRegisterPhoneActivity.this, msg, handler, mobile);
                            } else {
                                JPUtils.getInstance().showShort(msg, mContext);
                            }
                        } else {
                            JPUtils.getInstance().showShort(msg, mContext);
                        }
                    }
                }
            }

        };
    }

    /**
     * Sends the SMS-code request for the current mode together with the captcha fields. The
     * progressBar argument picks which spinner is shown, matching the callback that initCallBack
     * built just before. Mode 7 uses a separate request that also carries the mode as a string.
     */
    public void getValidateCode(final ProgressBar progressBar) {
        if(codeTask == null || AsyncTask.Status.FINISHED.equals(codeTask.getStatus())) {
            JPLog.i(TAG, "getValidateCode requestData");
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.VISIBLE);
            }
            // 获取验证码
            if (codeBean != null && !TextUtils.isEmpty(codeBean.getMobile_text())) {
                mobile = codeBean.getMobile_text();
            } else {
                mobile = phoneEdit.getText().toString().trim();
            }
            String url = "";
            if (type == 1) {
                url = JPUrl.Forget_PassWord_Mobile_Code;
            } else if (type == 0) {
                url = JPUrl.Register_Mobile_Code;
            } else if (type == 2 || type == 8  || type == 9  || type == 10) {
                url = JPUrl.Register_Bind_Code;
            } else if(type == 7){
                url = JPUrl.Message_Code_Send;
            }
            // 获取验证码接口请求 参数 手机号码
            if (type == 7) {
                codeTask = UserManager.getInstance().requestRegisterCodeData(url, mobile,verifyid,validatecode,String.valueOf(type),mCallBack);
            } else {
                codeTask = UserManager.getInstance().requestValidateData(url, mobile,verifyid,validatecode,mCallBack);
            }
        }
    }

    /**
     * Sends the typed SMS code for checking. The number comes from codeBean's getMobile_text when
     * that is present, and otherwise from the phone field.
     */
    private void checkRegisterCode() {
        if(registerTask == null || AsyncTask.Status.FINISHED.equals(registerTask.getStatus())) {
            mProggressBar.setVisibility(View.VISIBLE);
            if (codeBean != null && !TextUtils.isEmpty(codeBean.getMobile_text())) {
                mobile = codeBean.getMobile_text();
            } else {
                mobile = phoneEdit.getText().toString().trim();
            }
            initRegisterCallback();
            registerTask = UserManager.getInstance().requestCheckCode(type,mobile,validateCode,registerCallback);
        }
    }

    private void initRegisterCallback() {
        // On 1000 the mode decides the next step. Modes 1 and 0 open the password or profile
        // screen and stay open. The binding modes store the sign, post their refresh tag where
        // they have one, and finish; mode 8 also opens the password screen. Any failure shows the
        // message and clears the code for retyping.
        registerCallback = new BaseCallBack() {
            @Override
            public void handleResponse(String code, MapBean response) {
                mProggressBar.setVisibility(View.GONE);
                if (handle(code, response)) {
                    JPUtils.getInstance().showShort("你的网络好像不太给力\n请稍后再试",mContext);
                    clearCodeInput();
                } else {
                    String msg = response.getMsg();
                    if ("1000".equals(code)) {
                        if (type == 1) {
                            JPUserModifyPasswordActivity.startUserModifyPasswordAct(
                                    JPUserRegisterPhoneActivity.this, mobile,validateCode);
                        } else if (type == 0) {
                            JPUserRegisterInfoActivity.startUserRegisterInfoAct(
                                    JPUserRegisterPhoneActivity.this, mobile,validateCode);
                        } else if (type == 2) {
                            setSignData(response, msg);
                            LoginRefreshManager.getInstance().post("user_change","user_change");
                            finish();
                        } else if (type == 3) {
                            setSignData(response, msg);
                            finish();
                        } else if (type == 8) {
                            setSignData(response, msg);
                            JPModifyPasswordActivity.startModifyPasswordAct(JPUserRegisterPhoneActivity.this, 0);
                            finish();
                        } else if (type == 9) {
                            setSignData(response, msg);
                            LoginRefreshManager.getInstance().post("author_mobile","author_mobile");
                            finish();
                        } else if (type == 10) {
                            setSignData(response, msg);
                            LoginRefreshManager.getInstance().post("protect_change","protect_change");
                            finish();
                        }
                    } else {
                        JPUtils.getInstance().showShort(msg,mContext);
                        clearCodeInput();
                    }
                }
            }


        };
    }

    /**
     * Mode 7 submit: sends the new number, the old one and the SMS code. On success, a non-empty
     * returned username replaces JPAPP.username, the sign is stored and user_change is posted
     * before the screen closes. Failures show a 3-second centered toast and clear the code.
     */
    private void updateBindMobile() {
        if(updateMobileTask == null || AsyncTask.Status.FINISHED.equals(updateMobileTask.getStatus())) {
            mProggressBar.setVisibility(View.VISIBLE);
            updateMobileCallback = new BaseCallBack() {
                @Override
                public void handleResponse(String code, MapBean response) {
                    mProggressBar.setVisibility(View.GONE);
                    if (handle(code, response)) {
                        JPUtils.getInstance().showShort("你的网络好像不太给力\n请稍后再试",mContext);
                        clearCodeInput();
                    } else {
                        String msg = response.getMsg();
                        if ("1000".equals(code)) {
                            String username = response.getString("username");
                            if(!TextUtils.isEmpty(username)){
                                JPAPP.username = username;
                            }
                            setSignData(response, msg);
                            LoginRefreshManager.getInstance().post("user_change","user_change");
                            finish();
                        } else {
                            JPUtils.getInstance().showCenterToast(msg,null,JPUserRegisterPhoneActivity.this,3000);
                            clearCodeInput();
                        }
                    }
                }

            };
            updateMobileTask = UserManager.getInstance().requestUpdateMobile(JPUrl.Member_User_Remobile, mobile, oldMobile,validateCode, updateMobileCallback);
        }
    }

    /**
     * An empty sign leaves the stored one untouched, but the message is shown either way.
     */
    private void setSignData(MapBean response, String msg) {
        String sign = response.getString("sign");
        if (!TextUtils.isEmpty(sign)) {
            UserPrefs.getInstance(mContext).setSign(sign);
            JPAPP.sign = sign;
        }
        JPUtils.getInstance().showShort(msg,mContext);
    }

    /**
     * Resets the SMS-code input after a failed submit and reopens the keyboard on it.
     */
    private void clearCodeInput(){
        codeClean.setVisibility(View.GONE);
        inputCode.setText("");
        inputCode.requestFocus();
        JPUtils.getInstance().showSoftInput(inputCode);
    }

    @Override
    public void onBackPressed() {
        if(phoneEdit != null){
            JPUtils.getInstance().hideSoftInput(phoneEdit);
        }
        // When push_noti is positive, the main activity is started before the normal back
        // handling.
        if (push_noti > 0) {
            ControllerUtil.startMainActivity();
        }
        super.onBackPressed();
    }

}
