/*
 * Screen where the user types a verification code sent to a phone number (or, for type 3, by
 * email) and submits it to one of four server checks chosen by the integer "type" extra. onCreate
 * reads type plus a deliverInfo, mobile or userBean extra, then sets the title, tips, button
 * labels and statistics page name to match. Sending a code goes through getValidateCode and
 * mCallBack; a 2110 reply opens a picture-code dialog whose submit sends again with verifyid and
 * validatecode. After a successful send, the resend button is locked for 60 seconds, either by a
 * Timer posting what=1 messages to handler or, for type 4, by the shared JPValidateCodeHandle
 * calling onTick and onFinish. Submitting routes by type to one of the check methods, each of
 * which allows only one request of its kind at a time; onDestroy cancels timers, tasks and queued
 * messages.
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
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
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
import com.pelvolin.haohuo.account.manager.LoginRefreshManager;
import com.pelvolin.haohuo.account.manager.UserManager;
import com.pelvolin.haohuo.account.util.JPValidateCodeHandle;
import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.manager.BaseCallBack;
import com.pelvolin.haohuo.goods.bean.JPDeliverInfo;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.JPNewOrderConfirmActivity;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.JPDialogUtils;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUrl;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.view.CustomDialog;
import com.pelvolin.lib.utils.MyAsyncTask;
import com.pelvolin.lib.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.Subscriber;

public class JPUserRegisterValidateActivity extends BaseActivity implements JPValidateCodeHandle.OnDownTimeListener {
    private Context mContext;
    /**
     * onCreate overwrites this in every type branch, so the initial value only applies before
     * onCreate runs.
     */
    private String page_name = "page_temai_freeregcode";
    private String mobile;
    private TextView validateMobileText;
    private TextView validateBtn;
    private EditText validateCodeEdit;
    private TextView bottomTip;
    private ImageView cleanBut;
    private RelativeLayout submitBtn;
    private TextView submitText;
    /**
     * Trimmed text of the main code field, kept current by onChildTextChanged and sent by every
     * check method; not to be confused with validatecode, which holds the picture-code input.
     */
    private String validateCode;
    /**
     * Only set for type 12, from userBean; otherwise stays empty and is passed to statistics that
     * way.
     */
    private String uid = "";

    private JPDeliverInfo info;
    /**
     * Drives almost every branch here: UI text, which URL and request method is used to send,
     * which check runs on submit, and how back and swipe gestures behave.
     */
    private int type;
    private ProgressBar mProggressBar;
    private View loadingView;
    /**
     * Guard for code sending: a new send starts only when this is null or FINISHED.
     */
    private AsyncTask<Void, Void, MapBean> netTask;
    private MyAsyncTask<Void, Void, MapBean> registerTask;
    private MyAsyncTask<Void, Void, MapBean> noRegisterTask;
    private MyAsyncTask<Void, Void, MapBean> identityTask;
    private MyAsyncTask<Void, Void, MapBean> multDeviceTask;
    /**
     * Rebuilt by initCallBack before each send, so the response handler works on the views of
     * whoever triggered it: the main screen (all nulls) or the picture-code dialog.
     */
    private MyAsyncTask.CallBack<MapBean> mCallBack;
    private BaseCallBack noRegisterCallback;
    private BaseCallBack registerCallback;
    private BaseCallBack identityCallback;
    private BaseCallBack multDeviceCallback;
    /**
     * Picture-code session id taken from a 2110 reply; empty means no picture code is pending. It
     * is cleared on the main send button and on the dialog close button.
     */
    private String verifyid = "";
    private String validatecode = "";
    /**
     * Touch positions used by onTouchEvent to detect a rightward swipe.
     */
    private int startX = 0, startY = 0, endX = 0, endY = 0;
    /**
     * Picture-code dialog; null means none has been shown since the last main send tap, which is
     * how initCallBack tells a first 2110 reply from a repeat.
     */
    CustomDialog dialog;
    /**
     * Seconds left on the resend countdown. It is decremented on the Timer thread and read on the
     * main thread in handler.
     */
    private int TIME = 60;
    /**
     * One Timer for the activity's life; once stopTimeTask cancels it in onDestroy it can no
     * longer schedule tasks.
     */
    private Timer timer = new Timer();
    /**
     * When true, back for types outside 4, 8, 11 and 12 asks for confirmation first; cleared by
     * the what=2 message before finishing.
     */
    private boolean showBackNotice = true;
    private UserBean userBean;

    /**
     * what=1 refreshes the countdown label; what=2 leaves the screen. This handler is passed to
     * the back-confirmation dialog in onBackPressed and onTouchEvent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    validateBtn.setText(TIME + "s后重新获取");
                    validateBtn.setEnabled(false);
                    // The first tick fires at once and turns 60 into 59, so after 60 ticks TIME
                    // reaches 0 and the button unlocks. The clamp keeps a late extra tick from
                    // showing a negative number.
                    if (TIME <= 0) {
                        TIME = 0;
                        // A cancelled TimerTask can never be scheduled again, which is why
                        // startTimeTask builds a new one for each countdown.
                        task.cancel();
                        validateBtn.setEnabled(true);
                        validateBtn.setText("重新获取");
                    }
                    break;
                case 2:
                    // Clearing the flag first makes onBackPressed call super instead of showing
                    // the confirmation dialog again.
                    showBackNotice = false;
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * First countdown task, scheduled by startCountTime when onCreate assumes the code was already
     * sent before this screen opened.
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
     * Launcher used with delivery info: onCreate takes the mobile from deliverInfo and does not
     * start a countdown itself. FLAG_ACTIVITY_NEW_TASK is needed because paramAct may be a plain
     * Context, not an Activity.
     */
    public static void startUserRegisterValidateAct(Context paramAct, JPDeliverInfo deliverInfo, int type, String state) {
        Intent intent = new Intent(paramAct, JPUserRegisterValidateActivity.class);
        intent.putExtra("deliverInfo", deliverInfo);
        intent.putExtra("type", type);
        intent.putExtra("state", state);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        paramAct.startActivity(intent);
    }

    /**
     * Launcher with a bare number; for types other than 8, 11 and 12, onCreate treats the code as
     * already sent and starts the 60-second lock at once.
     */
    public static void startUserRegisterValidateAct(Activity paramAct, String mobile, int type) {
        Intent intent = new Intent(paramAct, JPUserRegisterValidateActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("type", type);
        paramAct.startActivity(intent);
    }

    /**
     * Launcher for type 12; onCreate dereferences userBean for its uid and username, so it must be
     * non-null for that type.
     */
    public static void startUserRegisterValidateAct(Activity paramAct, UserBean userBean, int type) {
        Intent intent = new Intent(paramAct, JPUserRegisterValidateActivity.class);
        intent.putExtra("userBean", userBean);
        intent.putExtra("type", type);
        paramAct.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jp_register_validate);
        // Registers so the @Subscriber methods below receive events; onDestroy unregisters.
        LoginRefreshManager.getInstance().register(this);
        mContext = this;
        setSwipeBackEnable(false);
        // Views must be bound before the type branches below write to them.
        initViews();
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        info = (JPDeliverInfo) intent.getSerializableExtra("deliverInfo");
        if (type == 8 || type == 11 || type == 12) {
            getTitleBar().showCenterText("身份验证");
        } else {
            getTitleBar().showCenterText("填写验证码");
        }
        if (type == 0) {
            bottomTip.setVisibility(View.VISIBLE);
            bottomTip.setText("点击下一步，验证成功后即可注册");
            page_name = "page_info_verifycode";
        } else if (type == 1) {
            bottomTip.setText("点击下一步，验证成功后即可修改密码");
            page_name = "page_info_verifycode";
        } else if (type == 4) {
            bottomTip.setVisibility(View.VISIBLE);
            bottomTip.setText("手机验证通过后，将自动登录");
            bottomTip.setGravity(Gravity.CENTER);
            submitText.setText("提交");
            page_name = "page_temai_freeregcode";
        } else if (type == 8) {
            String tiptext = "每月仅限修改1次，请谨慎修改！";
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(tiptext);
            // The span [6,7) colors exactly one character of the tip with the app color.
            stringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.common_app)), 6, 7, 0);
            bottomTip.setText(stringBuilder);
            bottomTip.setVisibility(View.VISIBLE);
            submitText.setText("下一步");
            validateBtn.setText("获取验证码");
            validateBtn.setEnabled(true);
            page_name = "page_info_verifycode";
        } else if (type == 11) {
            submitText.setText("下一步");
            validateBtn.setText("获取验证码");
            validateBtn.setEnabled(true);
            page_name = "page_info_verifycode";
        } else if (type == 12) {
            submitText.setText("确定");
            validateBtn.setText("获取验证码");
            validateBtn.setEnabled(true);
            bottomTip.setVisibility(View.VISIBLE);
            bottomTip.setText("其他方式验证");
            bottomTip.setGravity(Gravity.RIGHT);
            bottomTip.setOnClickListener(this);
            page_name = "page_verification_phone";
        } else {
            submitText.setText("认证");
            page_name = "page_info_verifycode";
        }

        // Without deliverInfo the number comes from userBean (type 12) or the mobile extra. With
        // deliverInfo the code is only sent when the user taps the button.
        if (info == null) {
            if (type == 12) {
                userBean = (UserBean) intent.getSerializableExtra("userBean");
                uid = userBean.getUid();
                mobile = userBean.getUsername();
            } else {
                mobile = intent.getStringExtra("mobile");
            }
            if (!TextUtils.isEmpty(mobile)) {
                // Type 3 reports an emailed code and starts the countdown. Types 8, 11 and 12 show
                // a masked number and wait for a tap. Every other type assumes an SMS already went
                // out.
                if (type == 3) {
                    validateMobileText.setText("验证码邮箱已发往" + mobile);
                    startCountTime();
                } else if (type == 8 || type == 11 || type == 12) {
                    String mobileTip = "当前手机号码  " + Utils.convertHiddenText(mobile);
                    validateMobileText.setText(mobileTip);
                } else {
                    validateMobileText.setText("验证短信已发往" + mobile);
                    startCountTime();
                }
            }
        } else {
            mobile = info.getMobile();
            validateMobileText.setText("验证短信将发往手机号：" + mobile);
            validateBtn.setText("");
            // If the shared countdown from an earlier screen is still running, show its remaining
            // seconds (42500 ms shows 42) and pass this activity, an OnDownTimeListener, to
            // postCodeHandler with 0 so further ticks reach onTick and onFinish.
            if (JPValidateCodeHandle.getInstance().isDowning()) {
                onTick("" + JPValidateCodeHandle.getInstance().getMillTime() / 1000);
                JPValidateCodeHandle.getInstance().postCodeHandler(0, this);
                validateBtn.setEnabled(false);
            } else {
                validateBtn.setText("获取验证码");
                validateBtn.setEnabled(true);
            }
        }
    }

    /**
     * 验证码已发送，开始倒计时
     */
    private void startCountTime() {
        // Zero delay and a one-second period; the label is set here too because the first tick
        // arrives asynchronously through handler.
        timer.schedule(task, 0, 1000);
        validateBtn.setText(TIME + "s后重新获取");
        validateBtn.setEnabled(false);
    }

    /**
     * Binds views and listeners. Submit starts disabled until onChildTextChanged sees a non-blank
     * code.
     */
    private void initViews() {
        validateMobileText = (TextView) findViewById(R.id.register_validate_mobile);
        validateCodeEdit = (EditText) findViewById(R.id.register_validate_code);
        validateCodeEdit.addTextChangedListener(new EditInputTextListener());
        bottomTip = (TextView) findViewById(R.id.register_validate_bottom_tip);
        cleanBut = (ImageView) findViewById(R.id.register_validate_clean);
        cleanBut.setOnClickListener(JPUserRegisterValidateActivity.this);
        validateBtn = (TextView) findViewById(R.id.register_validate_btn);
        validateBtn.setOnClickListener(JPUserRegisterValidateActivity.this);
        submitBtn = (RelativeLayout) findViewById(R.id.register_validate_submit);
        submitBtn.setEnabled(false);
        submitBtn.setOnClickListener(JPUserRegisterValidateActivity.this);
        submitText = (TextView) findViewById(R.id.register_validate_text);
        mProggressBar = (ProgressBar) findViewById(R.id.progress);
        mProggressBar.setVisibility(View.GONE);
        loadingView = findViewById(R.id.loading);
        JPUtils.getInstance().showSoftInput(validateCodeEdit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this page, under page_name and uid, as entered.
        JPStatistParams.getInstance().setPageInfo(true, page_name, uid);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Re-asserts the page info, reports the page's start and end times kept by the base class,
        // then marks the page as left.
        JPStatistParams.getInstance().setPageInfo(true, page_name, uid);
        JPStatistical.getInstance().pageStatic(starttime, endtime);
        JPStatistParams.getInstance().setPageInfo(false, page_name, uid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer and cancelling requests here keeps ticks and callbacks from touching
        // views after the activity is gone.
        stopTimeTask();
        cancleTask();
        LoginRefreshManager.getInstance().unRegister(this);
        // Drops countdown updates or a back request still queued, so none run after destroy.
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
    }

    private void stopTimeTask() {
        if (timer != null) {
            if (task != null) {
                task.cancel();
            }
            timer.cancel();
        }
    }


    /**
     * Any UserBean event closes this screen, which covers a login finished elsewhere.
     */
    @Subscriber
    public void updateLoginUI(UserBean data) {
        finish();
    }

    /**
     * Closes this screen on the modify_password tag; type 11 leaves it open after moving on, so
     * this is what ends it.
     */
    @Subscriber(tag = "modify_password")
    public void closeIdentityPage(String data) {
        finish();
    }


    @Override
    public void singleClick(View v) {
        switch (v.getId()) {
            case R.id.register_validate_btn:
                // A tap on the main send button starts a fresh round: no picture code, no id, no
                // dialog. The callback is bound to the main loadingView.
                validatecode = "";
                verifyid = "";
                dialog = null;
                initCallBack(null, null, null);
                getValidateCode(null);
                break;
            case R.id.register_validate_clean:
                validateCodeEdit.setText("");
                validateCodeEdit.requestFocus();
                cleanBut.setVisibility(View.GONE);
                break;
            case R.id.register_validate_submit:
                // Each check's callback hides this again. If a check of that kind is still
                // running, the call does nothing and the spinner waits for that earlier reply.
                mProggressBar.setVisibility(View.VISIBLE);
                if (type == 4) {
                    checkNoOrderRegisterCode();
                } else if (type == 8 || type == 11) {
                    checkMobileIdentity();
                } else if (type == 12) {
                    checkMultDeviceIdentity();
                } else {
                    checkRegisterCode();
                }
                JPUtils.getInstance().hideSoftInput(v);
                break;
            case R.id.register_validate_bottom_tip:
                // Only reachable for type 12, the one branch that sets this click listener.
                JPSelectIdentityActivity.startSelectIdentityAct(this, userBean);
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码成功后，开始计时
     */
    public void startTimeTask() {
        // Starts each new countdown from a full 60 seconds.
        TIME = 60;
        // 如果是无单下单需要一分钟后可以重新获取
        if (type == 4) {
            // Type 4 uses the shared JPValidateCodeHandle with 60000 ms, so the lock outlives this
            // screen and reports back through onTick and onFinish.
            JPValidateCodeHandle.getInstance().postCodeHandler(TIME * 1000, this);
        } else {
            // A fresh task is required because the previous one was cancelled when its countdown
            // hit zero.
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
        }

        // The label is not set here; the first tick or onTick writes it almost at once.
        validateBtn.setEnabled(false);

    }

    @Override
    protected void onChildTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming means input made only of spaces keeps submit disabled and the clear button
        // hidden.
        validateCode = validateCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(validateCode)) {
            cleanBut.setVisibility(View.GONE);
            submitBtn.setEnabled(false);
        } else {
            cleanBut.setVisibility(View.VISIBLE);
            submitBtn.setEnabled(true);
        }
    }

    /**
     * p, etCode and closeClear come from the picture-code dialog, or are all null for a
     * main-screen send; p decides which spinner to hide. Reply codes: 1000 means sent, so close
     * the dialog and start the countdown; 2110 means a picture code is needed; anything else shows
     * the server message.
     */
    private void initCallBack(final ProgressBar p, final EditText etCode, final ImageView closeClear) {
        mCallBack = new BaseCallBack() {
            @Override
            public void handleResponse(String httpCode, MapBean response) {
                JPLog.i(TAG, "response  httpcode=" + response.getHttpCode());
                if (p != null) {
                    p.setVisibility(View.GONE);
                    etCode.requestFocus();
                } else {
                    loadingView.setVisibility(View.GONE);
                    JPUtils.getInstance().showSoftInput(validateCodeEdit);
                }
                // A true result from the inherited handle check is treated as a network failure,
                // and only the generic toast is shown.
                if (handle(httpCode, response)) {
                    JPUtils.getInstance().showShort("你的网络好像不太给力\n请稍后再试", mContext);
                } else {
                    String info = response.getMsg();
                    if ("1000".equals(httpCode)) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        startTimeTask();
                        JPUtils.getInstance().showShort(info, JPUserRegisterValidateActivity.this);
                    } else if ("2110".equals(httpCode)) {
                        String url = response.getString("imgurl");
                        // First 2110 of a round: keep its verifyid and open the dialog with the
                        // picture URL.
                        if (dialog == null) {
                            verifyid = response.getString("verifyid");
                            showCodeDialog(url);
                        } else {
                            // 出现图形验证码后，若输入验证码错误会再次获取图形验证码。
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
                        clearTextContent(etCode, closeClear);
                        JPUtils.getInstance().showShort(info, mContext);
                    }
                }
            }
        };
    }

    /**
     * 清空输入内容
     */
    private void clearTextContent(final EditText etCode, final ImageView closeClear) {
        // Main-screen sends pass nulls, so their failures leave the main field untouched.
        if (etCode != null && closeClear != null) {
            etCode.setText("");
            etCode.requestFocus();
            closeClear.setVisibility(View.GONE);
        }
    }

    /**
     * 获取验证码
     */
    private void getValidateCode(ProgressBar p) {
        JPLog.i(TAG, "getValidateCode begin!" + type);
        // Only one send at a time; a tap while one is running is ignored without showing any
        // spinner.
        if (netTask == null || AsyncTask.Status.FINISHED.equals(netTask.getStatus())) {
            JPLog.i(TAG, "getValidateCode requestData");

            if (p != null) {
                p.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.VISIBLE);
            }

            // Types 1, 2, 4 and 0 each pick a dedicated URL; every other type falls back to
            // Message_Code_Send.
            String url;
            if (type == 1) {
                url = JPUrl.Forget_PassWord_Mobile_Code;
            } else if (type == 2) {
                url = JPUrl.Register_Bind_Code;
            } else if (type == 4) {
                url = JPUrl.Message_Code_Send;
            } else if (type == 0) {
                url = JPUrl.Register_Mobile_Code;
            } else {
                url = JPUrl.Message_Code_Send;
            }

            // These types also send the type as a string through requestRegisterCodeData. All
            // others use requestValidateData, which takes no type.
            if (type == 4 || type == 7 || type == 8 || type == 11 || type == 12) {
                netTask = UserManager.getInstance().requestRegisterCodeData(url, mobile,
                        verifyid, validatecode, String.valueOf(type), mCallBack);
            } else {
                netTask = UserManager.getInstance().requestValidateData(url, mobile,
                        verifyid, validatecode, mCallBack);
            }
        }

    }


    /***显示验证码*/
    private void showCodeDialog(final String url) {
        // Builds the picture-code dialog. Tapping the image reloads it from the same URL, and
        // submit sends the code again with the typed text, sharing validatecode, verifyid and
        // dialog with the response handler.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        View view = LayoutInflater.from(mContext).inflate(R.layout.jp_verification_code, null);
        builder.setView(view);
        builder.setTitleVisible(false);
        final RelativeLayout submit = (RelativeLayout) view.findViewById(R.id.register_validate_commit);
        ImageView close = (ImageView) view.findViewById(R.id.close_code_image);
        final ImageView image = (ImageView) view.findViewById(R.id.register_validate_image);
        final ImageView closeClear = (ImageView) view.findViewById(R.id.register_validate_code_clean);
        final EditText etCode = (EditText) view.findViewById(R.id.register_validate_code_input);
        // This local spinner hides the field of the same name; it belongs to the dialog and is
        // what initCallBack hides for dialog sends.
        final ProgressBar mProggressBar = (ProgressBar) view.findViewById(R.id.progress);
        submit.setEnabled(false);
        JPUtils.getInstance().showCodeImage(image, url);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JPUtils.getInstance().showCodeImage(image, url);
            }

        });
        etCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copied on every change, untrimmed; submit trims it again before sending.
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
                // Rebinding first makes the reply hide the dialog spinner and clear the dialog
                // input, not the main screen's.
                initCallBack(mProggressBar, etCode, closeClear);
                getValidateCode(mProggressBar);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Resetting means the next send carries no picture code; dialog stays non-null,
                // which is the case initCallBack handles by reopening.
                validatecode = "";
                verifyid = "";
            }
        });
        // Assigned only here, after building, so initCallBack sees null until the first dialog
        // exists.
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 验证无单注册验证码
     */
    private void checkNoOrderRegisterCode() {
        // Skips the request while an earlier one is still running.
        if (noRegisterTask == null || AsyncTask.Status.FINISHED.equals(noRegisterTask.getStatus())) {
            initNoRegisterCallback();
            // Relies on info, so type 4 is expected to arrive through the deliverInfo launcher.
            noRegisterTask = LoginManager.getInstance().requestNoRegisterCode(info, validateCode, noRegisterCallback);
        }
    }

    /**
     * 初始化无单注册验证码回调
     */
    private void initNoRegisterCallback() {
        noRegisterCallback = new BaseCallBack() {
            @Override
            public void handleResponse(String httpCode, MapBean response) {
                mProggressBar.setVisibility(View.GONE);
                if (handle(httpCode, response)) {
                    JPUtils.getInstance().showShort("你的网络好像不太给力\n请稍后再试", mContext);
                    clearCodeInput();
                } else {
                    String info = response.getMsg();
                    // Codes 1000 through 1005 all count as success: show the message and open
                    // order confirmation with "" and "1", leaving this screen open.
                    if ("1000".equals(httpCode) || "1001".equals(httpCode) || "1002".equals(httpCode) ||
                            "1003".equals(httpCode) || "1004".equals(httpCode) || "1005".equals(httpCode)) {
                        JPUtils.getInstance().showShort(info, JPUserRegisterValidateActivity.this);
                        JPNewOrderConfirmActivity.startOrderConfirmAct(JPUserRegisterValidateActivity.this, "", "1");
                    } else {
                        JPUtils.getInstance().showShort(info, mContext);
                        clearCodeInput();
                    }
                }
            }
        };
    }

    /**
     * 验证注册验证码
     */
    private void checkRegisterCode() {
        // Fallback check for every type not routed elsewhere; the type itself is sent with the
        // request.
        if (registerTask == null || AsyncTask.Status.FINISHED.equals(registerTask.getStatus())) {
            initRegisterCallback();
            registerTask = UserManager.getInstance().requestCheckCode(type, mobile, validateCode, registerCallback);
        }
    }

    /**
     * 初始化注册回调
     */
    private void initRegisterCallback() {
        registerCallback = new BaseCallBack() {
            @Override
            public void handleResponse(String httpCode, MapBean response) {
                mProggressBar.setVisibility(View.GONE);
                if (handle(httpCode, response)) {
                    JPUtils.getInstance().showShort("你的网络好像不太给力\n请稍后再试", mContext);
                    clearCodeInput();
                } else {
                    String info = response.getMsg();
                    if ("1000".equals(httpCode)) {
                        JPUtils.getInstance().showShort(info, mContext);
                        // Only type 3 stores the returned sign and closes. Other types just show
                        // the message on success.
                        if (type == 3) {
                            setSignData(response, info);
                            finish();
                        }

                    } else {
                        JPUtils.getInstance().showShort(info, mContext);
                        clearCodeInput();
                    }
                }
            }
        };
    }

    /**
     * 替换sign
     */
    private void setSignData(MapBean response, String info) {
        // Replaces the stored sign in prefs and in JPAPP.sign only when the reply has a non-empty
        // one; the message is shown either way.
        String signJson = response.getString("sign");
        if (!TextUtils.isEmpty(signJson)) {
            UserPrefs.getInstance(mContext).setSign(signJson);
            JPAPP.sign = signJson;
        }
        JPUtils.getInstance().showShort(info, mContext);
    }

    /**
     * 修改手机号码或修改密码验证
     */
    private void checkMobileIdentity() {
        if (identityTask == null || AsyncTask.Status.FINISHED.equals(identityTask.getStatus())) {
            initIdentityCallback();
            // Types 8 and 11 check the code against Message_Code_Check, with the type sent as a
            // string.
            identityTask = UserManager.getInstance().requestMobileIdentityCode(JPUrl.Message_Code_Check, mobile, validateCode, String.valueOf(type), identityCallback);
        }
    }

    /**
     * 初始化回调
     */
    private void initIdentityCallback() {
        identityCallback = new BaseCallBack() {
            @Override
            public void handleResponse(String httpCode, MapBean response) {
                mProggressBar.setVisibility(View.GONE);
                if (handle(httpCode, response)) {
                    JPUtils.getInstance().showShort("你的网络好像不太给力\n请稍后再试", mContext);
                    clearCodeInput();
                } else {
                    String info = response.getMsg();
                    if ("1000".equals(httpCode)) {
                        // Type 8 opens the phone screen with 7 and the current number, then
                        // closes. Type 11 opens the password screen with 1 and stays open.
                        if (type == 8) {//修改手机号码
                            JPUserRegisterPhoneActivity.startUserRegisterPhoneAct(JPUserRegisterValidateActivity.this, 7, mobile);
                            finish();
                        } else if (type == 11) {//修改密码
                            JPModifyPasswordActivity.startModifyPasswordAct(JPUserRegisterValidateActivity.this, 1);
                        }
                    } else {
                        // Failures here use a centered toast held for 3000 ms, unlike the short
                        // toasts elsewhere.
                        JPUtils.getInstance().showCenterToast(info, null, JPUserRegisterValidateActivity.this, 3000);
                        clearCodeInput();
                    }
                }
            }
        };
    }

    /**
     * 多设备登录验证
     */
    private void checkMultDeviceIdentity() {
        if (multDeviceTask == null || AsyncTask.Status.FINISHED.equals(multDeviceTask.getStatus())) {
            initMultDeviceCallback();
            // Sends userBean and the code with fixed "0" and "" arguments; the success branch does
            // not navigate.
            multDeviceTask = LoginManager.getInstance().requestMultiDeviceLoginData(userBean, validateCode, "0", "", multDeviceCallback);
        }
    }

    /**
     * 初始化多设备登录验证回调
     */
    private void initMultDeviceCallback() {
        multDeviceCallback = new BaseCallBack() {
            @Override
            public void handleResponse(String httpCode, MapBean response) {
                mProggressBar.setVisibility(View.GONE);
                if (handle(httpCode, response)) {
                    JPUtils.getInstance().showShort("你的网络好像不太给力\n请稍后再试", mContext);
                    clearCodeInput();
                } else {
                    String info = response.getMsg();
                    JPUtils.getInstance().showShort(info, mContext);
                    // On success only the message is shown and the input kept. Closing relies on
                    // updateLoginUI receiving a UserBean event.
                    if (!"1000".equals(httpCode)) {
                        clearCodeInput();
                    }
                }
            }
        };
    }

    /**
     * 取消任务
     */
    private void cancleTask() {
        // The MyAsyncTask fields are stopped through cancelTask and netTask through
        // AsyncTask.cancel. Nulling each lets the null-or-FINISHED guards treat it as idle.
        if (identityTask != null) {
            identityTask.cancelTask(true);
            identityTask = null;
        }
        if (multDeviceTask != null) {
            multDeviceTask.cancelTask(true);
            multDeviceTask = null;
        }
        if (registerTask != null) {
            registerTask.cancelTask(true);
            registerTask = null;
        }
        if (noRegisterTask != null) {
            noRegisterTask.cancelTask(true);
            noRegisterTask = null;
        }
        if (netTask != null) {
            netTask.cancel(true);
            netTask = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (validateCodeEdit != null) {
            JPUtils.getInstance().hideSoftInput(validateCodeEdit);
        }
        // These types leave directly. The rest ask first through the back dialog, which is wired
        // to handler for the what=2 exit.
        if (type == 4 || type == 8 || type == 11 || type == 12) {
            super.onBackPressed();
        } else {
            if (showBackNotice) {
                JPDialogUtils.getInstance().showBackDialog(this, handler);
            } else {
                super.onBackPressed();
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = (int) event.getX();
                startY = (int) event.getY();
                endX = startX;
                endY = startY;
                break;
            case MotionEvent.ACTION_UP:
                // Types 0 to 3 treat a rightward swipe as back. For example, down at (100,300) and
                // up at (200,320) gives dx 100 > 68 and dy 20 < 68, so the dialog appears.
                // Returning true consumes every touch that reaches the activity.
                if (type == 0 || type == 1 || type == 2 || type == 3) {
                    if ((endX - startX > 68) && (Math.abs(endY - startY) < 68)) {
                        JPDialogUtils.getInstance().showBackDialog(this, handler);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                endX = (int) event.getX();
                endY = (int) event.getY();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onFinish(boolean isCancleTask) {
        validateBtn.setText("重新获取");
        validateBtn.setEnabled(true);
    }

    @Override
    public void onTick(String millisUntilFinished) {
        validateBtn.setText(millisUntilFinished + "s后重新获取");
        validateBtn.setEnabled(false);
    }

    /**
     * Used after a failed check so the user can retype at once: clears the field, hides the clear
     * button and reopens the keyboard.
     */
    private void clearCodeInput() {
        cleanBut.setVisibility(View.GONE);
        validateCodeEdit.setText("");
        validateCodeEdit.requestFocus();
        JPUtils.getInstance().showSoftInput(validateCodeEdit);
    }

}
