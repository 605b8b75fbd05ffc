/*
 * Hosts the settings screen, with rows for clearing cache, checking for a new version, opening
 * feedback, and logging out. Clicks go through singleClick, which sends each row to its helper:
 * JPClearCache, JPVersionCheckUtil, a web page, or a confirm dialog. Login state arrives from
 * LoginRefreshManager events and sets whether the logout button is shown. When the screen is
 * opened from a notification, the push_noti extra runs a version check at once, and pressing back
 * later opens the main screen.
 */
package com.pelvolin.haohuo.account;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.bean.UserBean;
import com.pelvolin.haohuo.account.manager.LoginManager;
import com.pelvolin.haohuo.account.manager.LoginRefreshManager;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.goods.JPWebViewActivity;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.JPClearCache;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.haohuo.utils.JPVersionCheckUtil;
import com.pelvolin.haohuo.view.CustomDialog;
import com.pelvolin.lib.utils.Utils;

import org.simple.eventbus.Subscriber;

/**
 * Implements JPClearCache.onSetTextData so the cache helper can write its result text back into
 * the clear-data label through setTextData.
 */
public class JPSettingActivity extends BaseActivity implements JPClearCache.onSetTextData {

    /**
     * Page key passed to JPStatistParams in onResume and onPause, so both calls report under the
     * same name.
     */
    private String page_name = "page_fit";
    private RelativeLayout jp_feedback;
    private RelativeLayout clearData;
    private JPClearCache clearCache;
    private RelativeLayout checkVer;
    private TextView logout;
    private TextView clearDateText;
    private TextView verText;
    /**
     * True only when started through the notification overload; it triggers an automatic version
     * check in init and a jump to the main screen on back.
     */
    private boolean push_noti = false;

    public static void startSettingAct(Activity act) {
        Intent in = new Intent(act, JPSettingActivity.class);
        act.startActivity(in);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the caller may pass a non-Activity context, such as
     * one from a notification handler, and starting an activity from that context needs a new
     * task.
     */
    public static void startSettingAct(Context mContext, boolean update_noti) {
        Intent intent = new Intent(mContext, JPSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("push_noti", update_noti);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jp_setting);

        // Registers this activity for updateLoginUI events; onDestroy unregisters it so the
        // manager does not keep calling a destroyed activity.
        LoginRefreshManager.getInstance().register(this);
        // Overwrites mContext with the application context, which is later used for the version
        // name and for exitLogin.
        mContext = AppEngine.getApplication();

        // push_noti must be read before init() runs, because init uses it to decide whether to
        // click the version row at once.
        Intent intent = getIntent();
        if (intent != null) {
            push_noti = intent.getBooleanExtra("push_noti", false);
        }

        getTitleBar().showCenterText(R.string.setting);
        init();

        // clearCache is created inside init, so this call has to come after init(); the helper
        // then reports its text through setTextData.
        if (clearCache != null) {
            String packagename = "com.pelvolin.haohuo";
            clearCache.getpkginfo(packagename);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume so the label reflects a status that the version check may have
        // changed while another screen was on top; status 1 shows the new-version text and icon,
        // and any other value shows the installed version name.
        int status = prefs.getVersionStatus();
        if (status == 1) {
            verText.setText("有新版本可用");
            verText.setCompoundDrawablesWithIntrinsicBounds
                    (0, 0, R.drawable.default_icon_new, 0);
        } else {
            String verName = Utils.getVerName(mContext);
            verText.setText("已是最新版本V" + verName);
            verText.setCompoundDrawablesWithIntrinsicBounds
                    (0, 0, 0, 0);
        }

        JPStatistParams.getInstance().setPageInfo(true, page_name, "");
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Marks the page as shown again, reports the visit span from starttime to endtime, then
        // marks the page as left; the call order matters for the reported state.
        JPStatistParams.getInstance().setPageInfo(true, page_name, "");
        JPStatistical.getInstance()
                .pageStatic(starttime, endtime);

        JPStatistParams.getInstance().setPageInfo(false, page_name, "");
    }

    private void init() {
        clearDateText = (TextView) findViewById(R.id.jp_setting_clearData_label);
        clearData = (RelativeLayout) findViewById(R.id.jp_setting_clearData);
        clearData.setOnClickListener(this);

        clearCache = new JPClearCache(this);

        checkVer = (RelativeLayout) findViewById(R.id.jp_setting_checkVersion);
        checkVer.setOnClickListener(this);
        verText = (TextView) findViewById(R.id.jp_setting_ver);

        // performClick goes through the click listener set just above, so checkVer's listener must
        // be attached before this line.
        if (push_noti) {
            checkVer.performClick();
        }

        jp_feedback = (RelativeLayout) findViewById(R.id.jp_feedback);
        jp_feedback.setOnClickListener(this);
        logout = (TextView) findViewById(R.id.jp_setting_logout);
        logout.setOnClickListener(this);

        // Sets the starting visibility of the logout button from the global JPAPP.isLogin flag.
        setLogInOrOutState();
    }

    private void setLogInOrOutState() {
        if (JPAPP.isLogin) {
            logout.setVisibility(View.VISIBLE);
        } else {
            logout.setVisibility(View.GONE);
        }
    }

    @Override
    public void singleClick(View v) {
        switch (v.getId()) {
            case R.id.jp_setting_clearData:
                clearCache.clearData();
                break;

            case R.id.jp_setting_checkVersion:
                JPVersionCheckUtil versionCheck = new JPVersionCheckUtil(this);
                versionCheck.checkVerData(true);
                break;

            case R.id.jp_feedback://意见反馈
                // The feedback page opens only when isLogin() returns true.
                if (isLogin()) {
                    JPWebViewActivity.startWebViewAct(this, "http://feedback.shop.example/userfeedback/ask", 0, false, -1);
                }
                break;

            case R.id.jp_setting_logout://退出登录
                JPStatistical.getInstance().actionStatist("click_fit_out", "");
                // Guards against showing a dialog on an activity that is already finishing,
                // because its window can no longer host one.
                if (!isFinishing()) {
                    CustomDialog.Builder localBuilder = new CustomDialog.Builder(this);
                    localBuilder.setTitle(R.string.notice_title_exit)
                            .setIcon(R.drawable.exit_icon)
                            .setMessage(R.string.sure_to_logout)
                            .setPositiveButton(R.string.logout, new DialogInterface
                                    .OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    JPUtils.getInstance()
                                            .showShort("退出登录成功！", JPSettingActivity.this);
                                    // Clears the session first, then refreshes the button, opens
                                    // the login screen and closes this one, so the login screen
                                    // starts without a signed-in user.
                                    LoginManager.getInstance().exitLogin(mContext);
                                    setLogInOrOutState();

                                    JPUserLoginActivity.startUserLoginActivity(JPSettingActivity
                                            .this);
                                    finish();
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface
                                    .OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    CustomDialog alert = localBuilder.create();
                    alert.setCanceledOnTouchOutside(true);
                    alert.show();
                }
                break;
        }
    }

    /**
     * Called by the event bus whenever a UserBean is posted; the bean is ignored, and only the
     * global login flag is read again.
     */
    @Subscriber
    public void updateLoginUI(UserBean bean) {
        setLogInOrOutState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginRefreshManager.getInstance().unRegister(this);

        // clearCache is always set in init during onCreate, so it is non-null here.
        clearCache.destory();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Clearing the flag first keeps a second back press from starting the main screen twice;
        // this path gives a notification launch, which may have no screen behind it, a way back to
        // the main screen.
        if (push_noti) {
            push_noti = false;

            JPMainActivity.startMainAct(this);
        }
    }

    /**
     * Callback from JPClearCache; it writes the text it is given, such as a cache size, into the
     * clear-data label.
     */
    @Override
    public void setTextData(String data) {
        clearDateText.setText(data);
    }
}
