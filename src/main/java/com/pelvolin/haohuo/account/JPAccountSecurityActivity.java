/*
 * Screen for turning login protection on or off, started with two flag strings, mobile_auth and
 * switch_protect, that are read in onCreate. Tapping the switch row either sends a change request
 * to the server through UserManager or, if the phone is not verified, offers to open phone
 * registration. Turning protection off first asks for confirmation in a dialog. The activity
 * registers with LoginRefreshManager from onCreate to onDestroy, and a back press after any
 * accepted change posts user_change.
 */
package com.pelvolin.haohuo.account;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.jiajixin.nuwa.Hack;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.manager.LoginRefreshManager;
import com.pelvolin.haohuo.account.manager.UserManager;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.manager.SignCallBack;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.view.CustomDialog;
import com.pelvolin.haohuo.view.switchbuttom.SwitchButton;
import com.pelvolin.lib.utils.MyAsyncTask;

import org.simple.eventbus.Subscriber;

public class JPAccountSecurityActivity extends BaseActivity {
    private Context mContext;
    private SwitchButton mSecuritySwitch;
    /**
     * At most one request runs at a time: checkMobileIdentity starts a new one only when this is
     * null or FINISHED, and onDestroy cancels it.
     */
    private MyAsyncTask<Void, Void, MapBean> task;
    private View loadingView;
    private String switch_protect;
    private String mobile_auth;
    private SignCallBack signCallBack;
    private LinearLayout llswitch;
    /**
     * Set when the server accepts a change or a protect_change event arrives; onBackPressed then
     * posts user_change.
     */
    private boolean isRequested;

    public JPAccountSecurityActivity() {
        Hack.class.getClass();
    }

    public static void startAccountSecurityAct(Activity paramAct, String mobile_auth, String switch_protect) {
        Intent localIntent = new Intent(paramAct, JPAccountSecurityActivity.class);
        localIntent.putExtra("mobile_auth", mobile_auth);
        localIntent.putExtra("switch_protect", switch_protect);
        paramAct.startActivity(localIntent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jp_account_security);
        getTitleBar().showCenterText(R.string.account_security);
        LoginRefreshManager.getInstance().register(this);
        mContext = this;
        mobile_auth = getIntent().getStringExtra("mobile_auth");
        switch_protect = getIntent().getStringExtra("switch_protect");
        initViews();
    }

    private void initViews() {
        mSecuritySwitch = (SwitchButton) findViewById(R.id.jp_security_switch);
        loadingView = findViewById(R.id.loading);
        llswitch = (LinearLayout) findViewById(R.id.jp_switch_ll);
        // A checked switch stands for protection off: switch_protect "1" shows it unchecked, and
        // any other value, null included, shows it checked.
        if ("1".equals(switch_protect)) {
            mSecuritySwitch.setChecked(false);
        } else {
            mSecuritySwitch.setChecked(true);
        }
        llswitch.setOnClickListener(new View.OnClickListener() {
            {
                Hack.class.getClass();
            }

            public void onClick(View v) {
                // Checked means protection is off, so a tap turns it on, directly when mobile_auth
                // is "1" and through the verification dialog otherwise; unchecked means it is on,
                // so a tap asks for confirmation before turning it off.
                if (mSecuritySwitch.isChecked()) {
                    if ("1".equals(mobile_auth)) {
                        checkMobileIdentity("1");
                    } else {
                        openProtectSwitch();
                    }
                } else {
                    closeProtectSwitch();
                }
            }
        });
    }

    private void closeProtectSwitch() {
        if (!isFinishing()) {
            CustomDialog.Builder localBuilder = new CustomDialog.Builder(mContext);
            localBuilder.setTitleVisible(false).setMessage(R.string.close_identity_tip);
            localBuilder.setPositiveButton(R.string.confirm_title, new DialogInterface.OnClickListener() {
                {
                    Hack.class.getClass();
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    checkMobileIdentity("0");
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                {
                    Hack.class.getClass();
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            CustomDialog alert = localBuilder.create();
            alert.setCanceledOnTouchOutside(true);
            alert.show();
        }
    }

    private void openProtectSwitch() {
        if (!isFinishing()) {
            CustomDialog.Builder localBuilder = new CustomDialog.Builder(mContext);
            localBuilder.setTitleVisible(false).setMessage(R.string.security_identity_tip);
            localBuilder.setPositiveButton(R.string.instant_identity_tip, new DialogInterface.OnClickListener() {
                {
                    Hack.class.getClass();
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Opens phone verification with 10 as its argument. mobile_auth only becomes
                    // "1" when a protect_change event arrives, and after that a tap sends the
                    // request directly.
                    JPUserRegisterPhoneActivity.startUserRegisterPhoneAct(JPAccountSecurityActivity.this, 10);
                }
            }).setNegativeButton(R.string.not_identity_tip, new DialogInterface.OnClickListener() {
                {
                    Hack.class.getClass();
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            CustomDialog alert = localBuilder.create();
            alert.setCanceledOnTouchOutside(true);
            alert.show();
        }
    }

    /**
     * 开启登录保护（1）、关闭登录保护（0）
     * @param type
     */
    private void checkMobileIdentity(final String type) {
        // Taps while a request is pending or running are ignored, because this check skips
        // whenever task exists and is not FINISHED.
        if (task == null || AsyncTask.Status.FINISHED.equals(task.getStatus())) {
            loadingView.setVisibility(View.VISIBLE);
            signCallBack = new SignCallBack() {
                {
                    Hack.class.getClass();
                }

                @Override
                public void handleResponse(String code, MapBean response) {
                    loadingView.setVisibility(View.GONE);
                    // The base class handle sees the response first, and only when it returns
                    // false is the code checked here.
                    if (!handle(code, response)) {
                        String msg = response.getMsg();
                        // Only code "1000" updates the switch and marks a change, for example type
                        // "1" leaves the switch unchecked and type "0" checks it; any other code
                        // shows the server message as a toast.
                        if ("1000".equals(code)) {
                            isRequested = true;
                            if ("1".equals(type)) {
                                mSecuritySwitch.setChecked(false);
                            } else {
                                mSecuritySwitch.setChecked(true);
                            }
                        } else {
                            JPUtils.getInstance().showShort(msg, mContext);
                        }
                    }
                }
            };
            // The returned task is kept so the guard above and onDestroy can see it.
            task = UserManager.getInstance().requestOpenLoginCheckData(type, signCallBack);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        LoginRefreshManager.getInstance().unRegister(this);
        if (task != null) {
            task.cancelTask(true);
            task = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Only a back press posts user_change; leaving the screen any other way skips it.
        if (isRequested) {
            LoginRefreshManager.getInstance().post("user_change", "user_change");
        }
        super.onBackPressed();
    }

    @Subscriber(tag = "protect_change")
    public void updateState(String info) {
        // Marks the phone as verified, so the next enabling tap skips the verification dialog, and
        // flags a change for onBackPressed.
        isRequested = true;
        mobile_auth = "1";
    }
}
