/*
 * Runs the screen where a user binds a mobile number by entering the number and an SMS code, then
 * leaves through backToEnterPage. The shared TextWatcher copies both fields into phoneNum and
 * validateCode on each edit. Once the number reaches 11 characters while its field has focus, it
 * asks LoginManager to check the number, and a "1000" reply enables the get-code button. The code
 * request goes through UserManager and may return "2110", which opens an image-code dialog whose
 * submit repeats the request with verifyid and validatecode. A successful code request starts a
 * 60-second countdown: a Timer thread decrements TIME and posts to the main-thread handler, which
 * updates the button.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.bean.UserBean;
import com.pelvolin.haohuo.account.manager.LoginManager;
import com.pelvolin.haohuo.account.manager.UserManager;
import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.fragment.TitleBar;
import com.pelvolin.haohuo.basic.manager.BaseCallBack;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.JPUrl;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.view.CustomDialog;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * singleClick overrides a BaseActivity hook and switches on the view ids that initViews registers
 * with setOnClickListener(this).
 */
public class JPBindMobileActivity extends BaseActivity implements View.OnFocusChangeListener, TitleBar.TitleItemClickLinstener {

    /*************************** 基本属性 ***************************/
    private Context mContext;
    /**
     * Page key passed to the statistics calls in onResume and onPause.
     */
    private String page_name = "page_verifynumber_old";
    /*************************** view属性 ***************************/
    private RelativeLayout submitPhone;
    private TextView getValidateCode;
    private EditText inputPhone;
    private EditText inputCode;
    private ImageView phoneClean;
    private ImageView codeClean;
    private ProgressBar mProggressBar;
    private TextView skipPhone;
    /**
     * Shared spinner for the number check and for code requests started from the main button;
     * requests from the image-code dialog use the dialog's own progress bar instead.
     */
    private View loadingView;
    /*************************** 输入框焦点 ***************************/
    private boolean isPhoneEditOnFocus;
    private boolean isCodeEditOnFocus;
    /*************************** callback ***************************/
    private BaseCallBack registerMobileCallback, codeCallback, checkCallback;
    /*************************** task ***************************/
    private AsyncTask<Void, Void, MapBean> checkMobileTask, codeTask, checkTask;
    /*************************** 行为 ***************************/
    private String phoneNum, validateCode;

    public static void startBindMobileActivity(Activity paramAct) {
        Intent intent = new Intent(paramAct, JPBindMobileActivity.class);
        paramAct.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_mobile);
        getTitleBar().showCenterText(R.string.bind_mobile_title);
        mContext = this;
        // initViews calls findViewById, so it has to run after setContentView.
        initViews();
    }

    private void initViews() {

        inputPhone = (EditText) findViewById(R.id.bind_input_phone);
        phoneClean = (ImageView) findViewById(R.id.bind_phone_clean);
        inputCode = (EditText) findViewById(R.id.bind_validate_code);
        codeClean = (ImageView) findViewById(R.id.bind_validate_code_clean);
        getValidateCode = (TextView) findViewById(R.id.bind_validate_tv);
        submitPhone = (RelativeLayout) findViewById(R.id.bind_phone_submit);
        mProggressBar = (ProgressBar) submitPhone.findViewById(R.id.progress);
        skipPhone = (TextView) findViewById(R.id.bind_phone_skip);
        loadingView = findViewById(R.id.loading);

        mProggressBar.setVisibility(View.GONE);
        inputPhone.addTextChangedListener(textChangedListener);
        inputCode.addTextChangedListener(textChangedListener);

        submitPhone.setOnClickListener(this);
        skipPhone.setOnClickListener(this);
        getValidateCode.setOnClickListener(this);
        phoneClean.setOnClickListener(this);
        codeClean.setOnClickListener(this);
        inputPhone.setOnFocusChangeListener(this);
        inputCode.setOnFocusChangeListener(this);

        // Get-code is enabled only by a "1000" reply to the number check; submit is enabled by the
        // TextWatcher once the phone has 11 characters and the code is non-empty.
        submitPhone.setEnabled(false);
        getValidateCode.setEnabled(false);

        setSwipeBackEnable(false);

        // Number keypad for the phone field; the code field takes plain text.
        inputPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputCode.setInputType(InputType.TYPE_CLASS_TEXT);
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
        // Marks the page, reports the page stay with BaseActivity's start and end times, then
        // marks the page as left.
        JPStatistical.getInstance().pageStatic(starttime, endtime);
        JPStatistParams.getInstance().setPageInfo(false, page_name, "");
    }

    @Override
    public void singleClick(View v) {
        switch (v.getId()) {
            case R.id.bind_phone_clean:
                // Clearing the phone also re-enters the TextWatcher, whose short-number branch
                // resets the countdown and buttons as well.
                inputPhone.setText("");
                inputCode.setText("");
                inputPhone.requestFocus();
                phoneClean.setVisibility(View.GONE);
                cancleCheckTask();
                break;
            case R.id.bind_validate_tv:
                // Resets the image-code state so the request goes out without captcha data, and so
                // a "2110" reply opens a new dialog instead of being treated as a wrong image
                // code. The null arguments make the callback use loadingView and inputCode.
                validatecode = "";
                verifyid = "";
                dialog = null;
                getValidateCode(null, null, null);
                break;
            case R.id.bind_validate_code_clean:
                inputCode.setText("");
                inputCode.requestFocus();
                codeClean.setVisibility(View.GONE);
                break;
            case R.id.bind_phone_submit:
                checkRegisterCode();
                JPUtils.getInstance().hideSoftInput(v);
                JPStatistical.getInstance().actionStatist("click_set_complete", "");
                break;
            case R.id.bind_phone_skip:
                backToEnterPage();
                JPUtils.getInstance().hideSoftInput(v);
                JPStatistical.getInstance().actionStatist("click_set_skip", "");
                break;
        }
    }

    /**
     * Resets everything tied to the current number: it stops the countdown, restores TIME and the
     * button label, and disables both buttons. It also cancels a running number check and hides
     * its spinner.
     */
    private void cancleCheckTask() {
        if (task != null) {
            task.cancel();
        }
        handler.removeMessages(TIME_CHANGED);
        TIME = 60;
        getValidateCode.setText("获取验证码");
        getValidateCode.setEnabled(false);
        submitPhone.setEnabled(false);
        if (checkMobileTask != null && AsyncTask.Status.RUNNING.equals(checkMobileTask.getStatus())) {
            if (loadingView != null && loadingView.isShown()) {
                loadingView.setVisibility(View.GONE);
            }
            // Nulling the reference lets the next getMobileCheck start a fresh check at once.
            checkMobileTask.cancel(true);
            checkMobileTask = null;
        }
    }

    private void startTimeTask() {
        // timer is null only after stopTimeTask, so no countdown can start once the screen is
        // leaving.
        if (timer == null) {
            return;
        }
        TIME = 60;
        // A new TimerTask is needed each time because java.util.Timer rejects a task that was
        // already scheduled or cancelled.
        task = new TimerTask() {
            @Override
            public void run() {
                TIME--;
                Message message = new Message();
                // 1 is TIME_CHANGED, so each tick makes the handler redraw the label.
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // With no delay, the first tick runs at once, so the label shows "59s" immediately. Tick n
        // leaves TIME at 60 - n, and at n = 60 the handler re-enables the button.
        timer.schedule(task, 0, 1000);
        getValidateCode.setEnabled(false);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Shows a clear icon on focus only if its field already holds text, and hides it on blur,
        // matching what the TextWatcher does while typing.
        switch (v.getId()) {
            case R.id.bind_input_phone:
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
            case R.id.bind_validate_code:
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
        }
    }

    public void getMobileCheck() {

        // A task that is pending or running makes this call do nothing; only a missing or finished
        // task allows a new check.
        if (checkMobileTask == null || AsyncTask.Status.FINISHED.equals(checkMobileTask.getStatus())) {
            loadingView.setVisibility(View.VISIBLE);
            initCheckMobileCallback();
            // The callback is rebuilt before each request, so the request gets a fresh callback
            // instance.
            checkMobileTask = LoginManager.getInstance().requestMobileChcekInfo(
                    phoneNum, "3", registerMobileCallback);
        }
    }

    private void initCheckMobileCallback() {
        registerMobileCallback = new BaseCallBack() {
            @Override
            public void handleResponse(String code, MapBean response) {
                loadingView.setVisibility(View.GONE);

                // When handle returns true, the reply counts as failed and only the network toast
                // is shown.
                if (handle(code, response)) {
                    JPUtils.getInstance().showShort("你的网络好像不太给力\n请稍后再试",
                            mContext);
                } else {
                    String msg = response.getMsg();
                    // "1000" opens the code step. Any other code shows the server message, and
                    // "2004" also empties the phone field, which through the TextWatcher resets
                    // the countdown and buttons.
                    if ("1000".equals(code)) {
                        //手机号可以使用
                        getValidateCode.setEnabled(true);
                        inputCode.requestFocus();
                    } else {
                        //手机号不可使用
                        if ("2004".equals(code)) {
                            inputPhone.setText("");
                            inputPhone.requestFocus();
                        }
                        JPUtils.getInstance().showShort(msg, mContext);
                    }
                }
            }
        };
    }

    /*********************************** 获取验证码 ***********************************/
    /***
     * 图片验证码信息
     * ***/
    private String validatecode = "";
    private String verifyid = "";
    /**
     * Current image-code dialog. Null means no image code has been requested since the last tap on
     * the main get-code button.
     */
    CustomDialog dialog;

    /**
     * Called with null views from the main button, or with the dialog's progress bar, input and
     * clear icon from the dialog's submit. The views decide which spinner and field the callback
     * updates.
     */
    public void getValidateCode(final ProgressBar progressBar, final EditText etCode, final ImageView closeClear) {
        if (codeTask == null || AsyncTask.Status.FINISHED.equals(codeTask.getStatus())) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.VISIBLE);
            }
            initCodeCallback(progressBar, etCode, closeClear);
            codeTask = UserManager.getInstance().requestBindRegisterCodeData(
                    JPUrl.Register_Bind_Code, phoneNum, verifyid, validatecode, codeCallback);
        }
    }

    private void initCodeCallback(final ProgressBar progressBar, final EditText etCode, final ImageView closeClear) {
        codeCallback = new BaseCallBack() {
            @Override
            public void handleResponse(String code, MapBean response) {

                // Hides whichever spinner getValidateCode showed, then puts focus back on the
                // field the user came from.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    etCode.requestFocus();
                } else {
                    loadingView.setVisibility(View.GONE);
                    JPUtils.getInstance().showSoftInput(inputCode);
                }

                if (handle(code, response)) {
                    JPUtils.getInstance().showShort("你的网络好像不太给力\n请稍后再试",
                            mContext);
                } else {
                    final String info = response.getMsg();
                    if ("1000".equals(code)) {
                        //获取到验证码
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        if (inputCode != null) {
                            inputCode.requestFocus();
                        }

                        startTimeTask();
                        //限制60秒后再点击开始计时
                        JPUtils.getInstance().showShort(info, mContext);
                    } else if ("2110".equals(code)) {
                        //图片验证码
                        final String url = response.getString("imgurl");
                        // Example: the user taps get-code, dialog is null, and the reply is
                        // "2110", so verifyid is stored and the dialog opens. A wrong entry then
                        // returns "2110" again with dialog set and verifyid non-empty, so the
                        // input is cleared and the error toast is shown. An empty verifyid with a
                        // dialog set, as after the close icon, takes the new id and shows the
                        // dialog again.
                        if (dialog == null) {
                            //弹出验证码
                            verifyid = response.getString("verifyid");
                            showCodeDialog(url);
                        } else {
                            //提示验证码错误
                            if (TextUtils.isEmpty(verifyid)) {
                                verifyid = response.getString("verifyid");
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                showCodeDialog(url);
                            } else {
                                clearTextContent(etCode, closeClear);
                                JPUtils.getInstance().showShort("验证码错误，请重新输入", mContext);
                            }
                        }
                    } else {
                        // clearTextContent does nothing for requests from the main button, since
                        // those pass null views.
                        clearTextContent(etCode, closeClear);
                        JPUtils.getInstance().showShort(info, mContext);
                    }
                }
            }
        };
    }

    // 填写验证码
    private void showCodeDialog(final String url) {
        // Builds the image-code dialog from its own layout; its views are local and reach the
        // request only through getValidateCode's arguments.
        CustomDialog.Builder builder = new CustomDialog.Builder(JPBindMobileActivity.this);
        View view = LayoutInflater.from(mContext).inflate(R.layout.jp_verification_code, null);
        builder.setView(view);
        builder.setTitleVisible(false);

        final RelativeLayout submit = (RelativeLayout) view.findViewById(R.id.register_validate_commit);
        final ImageView close = (ImageView) view.findViewById(R.id.close_code_image);
        final ImageView image = (ImageView) view.findViewById(R.id.register_validate_image);
        final ImageView closeClear = (ImageView) view.findViewById(R.id.register_validate_code_clean);
        final EditText etCode = (EditText) view.findViewById(R.id.register_validate_code_input);
        final ProgressBar mProggressBar = (ProgressBar) view.findViewById(R.id.progress);
        // Submit stays disabled until the text watcher sees some input.
        submit.setEnabled(false);
        JPUtils.getInstance().showCodeImage(image, url);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 图片验证码
                JPUtils.getInstance().showCodeImage(image,url);
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // validatecode follows every keystroke, not only the submit tap.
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
                validatecode = etCode.getText().toString().trim();
                // Passing the dialog's views routes the reply's spinner, focus and clearing back
                // into this dialog.
                getValidateCode(mProggressBar, etCode, closeClear);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon clears both values, so a later request carries no image-code
                // data.
                if (dialog != null) {
                    dialog.dismiss();
                }
                validatecode = "";
                verifyid =  "";
            }
        });

        dialog = builder.create();
        // Touching outside dismisses the dialog without clearing verifyid and validatecode, unlike
        // the close icon.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /*********************************** 提交 ***********************************/
    // 验证验证码
    private void checkRegisterCode() {

        // Same guard as the other requests: a pending or running check makes a repeated submit tap
        // do nothing.
        if (checkTask == null || AsyncTask.Status.FINISHED.equals(checkTask.getStatus())) {

            mProggressBar.setVisibility(View.VISIBLE);
            initCheckCallback();
            checkTask = UserManager.getInstance().requestCheckCode(2, phoneNum,
                    validateCode, checkCallback);
        }
    }

    private void initCheckCallback() {
        checkCallback = new BaseCallBack() {
            @Override
            public void handleResponse(String code, MapBean response) {

                // The submit spinner is hidden before the outcome is handled, on every reply.
                mProggressBar.setVisibility(View.GONE);
                // res检测验证码信息
                if (handle(code, response)) {
                    JPUtils.getInstance().showShort("你的网络好像不太给力\n请稍后再试", mContext);
                    clearCodeInput();
                } else {
                    String msg = response.getMsg();
                    if ("1000".equals(code)) {
                        // The sign is saved in UserPrefs and in JPAPP.sign only when present, so
                        // an empty value leaves the earlier sign in place.
                        String sign = response.getString("sign");
                        if (!TextUtils.isEmpty(sign)) {
                            UserPrefs.getInstance(mContext).setSign(sign);
                            JPAPP.sign = sign;
                        }
                        JPUtils.getInstance().showShort(msg, mContext);
                        // Verification success leaves the screen the same way skip and back do.
                        backToEnterPage();
                    } else {
                        //验证码错误
                        JPUtils.getInstance().showShort(msg, mContext);
                        // On a wrong code, the field is cleared and the keyboard reopened for
                        // another try.
                        clearCodeInput();
                    }
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer and removing queued messages keeps the handler from touching views
        // after the activity is destroyed.
        stopTimeTask();
        if (codeTask != null) {
            codeTask.cancel(true);
            codeTask = null;
        }
        if (handler != null) {
            handler.removeMessages(TIME_CHANGED);
            handler.removeMessages(BACK);
        }
    }

    private void stopTimeTask() {
        if (timer != null) {
            if (task != null) {
                task.cancel();
            }
            // This Timer is cancelled for good. It is only called on the way out in
            // backToEnterPage and onDestroy.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; it posts BACK, so the screen closes through backToEnterPage
        // after the current event has been handled.
        if (inputPhone != null) {
            JPUtils.getInstance().hideSoftInput(inputPhone);
        }
        handler.sendEmptyMessage(BACK);
    }

    /**
     * The Timer runs tasks on its own background thread, so ticks only change TIME and post
     * messages; the views are updated on the handler.
     */
    private Timer timer = new Timer();
    private static final int TIME_CHANGED = 1;
    private static final int BACK = 2;
    /**
     * Seconds left in the countdown. It is decremented on the Timer thread and read on the main
     * thread through the handler.
     */
    private int TIME = 60;
    /**
     * startTimeTask replaces this instance before anything is scheduled; the field exists so the
     * cancel calls always have a target.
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
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_CHANGED:
                    // 更新倒计时
                    getValidateCode.setText(TIME + "s后重新获取");
                    getValidateCode.setEnabled(false);
                    // When the count reaches zero, TIME is held at 0, the repeating task is
                    // stopped, and the button is offered again as "重新获取".
                    if (TIME <= 0) {
                        TIME = 0;
                        task.cancel();
                        getValidateCode.setEnabled(true);
                        getValidateCode.setText("重新获取");
                    }
                    break;
                case BACK:
                    backToEnterPage();
                    break;
            }
        }
    };

    private int startX = 0;
    private int startY = 0;
    private int endX = 0;
    private int endY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Records touch coordinates and always returns true, so every touch that reaches the
        // activity counts as consumed.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                startX = (int) event.getX();
                startY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                endX = (int) event.getX();
                endY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return true;
    }


    /**
     * One watcher serves both fields and re-reads both of them on any change, so phoneNum and
     * validateCode always reflect the current text.
     */
    private TextWatcher textChangedListener = new TextWatcher() {
        // Guards against re-entry. inputCode.setText("") below calls this watcher again while
        // isChanged is true, and the nested call then skips the reset. For example, a 10-digit
        // phone runs cancleCheckTask once and clears the code; the nested call sees the flag and
        // returns.
        private boolean isChanged = false;
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            phoneNum = inputPhone.getText().toString()
                    .trim();
            validateCode = inputCode.getText().toString()
                    .trim();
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
            Pattern p_tel = Pattern
                    .compile("^(1(([3578][0-9])|(47)))\\d{8}$");
            p_tel.matcher(phoneNum);
            // Only the length is checked here: an 11-character number proceeds, and anything else
            // resets the code step.
            if (!TextUtils.isEmpty(phoneNum)
                    && phoneNum.length() == 11) {

                // The check runs only while the phone field has focus, so typing in the code field
                // does not resend it.
                if (isPhoneEditOnFocus) {
                    getMobileCheck();
                }
                if (!TextUtils.isEmpty(validateCode)) {
                    submitPhone.setEnabled(true);
                } else {
                    submitPhone.setEnabled(false);
                }

            } else {
                if (!isChanged){
                    cancleCheckTask();
                    isChanged = true;
                    // The code is cleared only when the phone field is the one being edited.
                    if (isPhoneEditOnFocus) {
                        inputCode.setText("");
                    }
                    isChanged = false;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void disposeTitleBarBtn(int resId) {
        // The title-bar button leaves the same way as skip and back.
        backToEnterPage();
    }

    /**
     * 返回引导页
     */
    private void backToEnterPage() {
        // Every exit path comes here. It stops the timer for good, sends the login-success
        // broadcast with a new empty UserBean, then finishes the activity.
        stopTimeTask();
        LoginManager.getInstance().sendLoignSuccessBroadcast(this, new UserBean());
        finish();
    }

    private void clearTextContent(final EditText etCode, final ImageView closeClear) {
        // Does nothing unless both dialog views are given.
        if (etCode != null && closeClear != null) {
            etCode.setText("");
            etCode.requestFocus();
            closeClear.setVisibility(View.GONE);
        }
    }

    /**
     * 清空输入框重新输入
     */
    private void clearCodeInput() {
        // Resets the main code field after a failed check and reopens the keyboard on it.
        codeClean.setVisibility(View.GONE);
        inputCode.setText("");
        inputCode.requestFocus();
        JPUtils.getInstance().showSoftInput(inputCode);
    }
}
