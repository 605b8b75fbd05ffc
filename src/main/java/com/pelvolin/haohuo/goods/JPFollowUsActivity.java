/*
 * Shows a step-by-step guide for following via Qzone or Weixin, and fetches a personal follow code
 * from the server. The "flag" extra picks the branch: init sets the title, icons, step texts and
 * page name, and getFollowCode picks the request path. The request callback writes followCode and,
 * for Qzone, qzoneUrl. singleClick reads those fields to copy the code or to open the follow
 * target, so until the response arrives both are still null. onResume and onPause report the page
 * under page_name to the statistics singletons.
 */
package com.pelvolin.haohuo.goods;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.manager.BaseCallBack;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.goods.manager.SignManager;
import com.pelvolin.haohuo.statist.JPStatistParams;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.utils.JPUrl;
import com.pelvolin.haohuo.utils.JPUtils;

public class JPFollowUsActivity extends BaseActivity {
    private Context mContext;
    /**
     * Every branch compares only against FOLLOW_QZONE, so any flag other than 1 takes the Weixin
     * path, not just FOLLOW_WEIXIN.
     */
    public static final int FOLLOW_QZONE = 1;
    public static final int FOLLOW_WEIXIN = 2;
    private int flag;

    private LinearLayout codeLy;
    private TextView codeText;
    private ImageView iconStep2;
    private TextView step2;
    private LinearLayout qzoneStep2;
    private RelativeLayout weixinStep2;
    private ImageView iconStep3;
    private TextView step3;
    private Button toFollow;
    private View loadingView;

    /**
     * Written only by the request callback on code "1000"; read by the copy click.
     */
    private String followCode;
    /**
     * Stays null for Weixin, because the callback stores "url" only in Qzone mode.
     */
    private String qzoneUrl;

    /**
     * Kept so that a new request is not started while the previous one is still running.
     */
    private AsyncTask<Void, Void, MapBean> task;
    private BaseCallBack mCallback;

    /**
     * Default for the statistics page name; init replaces it to match the flag before onResume
     * first reports it.
     */
    public String page_name = "page_task_userqq";

    /**
     * The flag travels as the "flag" int extra, which onCreate reads back.
     */
    public static void startFollowUsAct(Context paramAct, int flag) {
        Intent localIntent = new Intent(paramAct, JPFollowUsActivity.class);
        localIntent.putExtra("flag", flag);
        paramAct.startActivity(localIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jp_follow_us);
        ScrollView sv = (ScrollView) findViewById(R.id.scroll_view);
        JPUtils.getInstance().setOverScrollMode(sv);
        mContext = this;
        // A missing extra falls back to Qzone mode.
        flag = getIntent().getIntExtra("flag", FOLLOW_QZONE);
        init();
        // Must run after init, because the request path depends on flag and the callback uses
        // loadingView and codeText, which init looks up.
        getFollowCode();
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
        // starttime and endtime are inherited from BaseActivity; the page info is set to true
        // before the report and to false after it.
        JPStatistical.getInstance().pageStatic(starttime, endtime);
        JPStatistParams.getInstance().setPageInfo(false, page_name, "");
    }

    private void init() {
        codeLy = (LinearLayout) findViewById(R.id.jp_follow_codeLy);
        codeText = (TextView) findViewById(R.id.jp_follow_code);
        iconStep2 = (ImageView) findViewById(R.id.jp_follow_icon2);
        step2 = (TextView) findViewById(R.id.jp_follow_step2);
        qzoneStep2 = (LinearLayout) findViewById(R.id.jp_follow_step2_qzone);
        weixinStep2 = (RelativeLayout) findViewById(R.id.jp_follow_step2_weixin);
        iconStep3 = (ImageView) findViewById(R.id.jp_follow_icon3);
        step3 = (TextView) findViewById(R.id.jp_follow_step3);
        toFollow = (Button) findViewById(R.id.jp_follow_toget);
        loadingView = findViewById(R.id.loading);

        // Both step-2 containers are toggled, so exactly one of the Qzone and Weixin instructions
        // is visible.
        if (flag == FOLLOW_QZONE) {
            page_name = "page_task_userqq";
            getTitleBar().showCenterText(R.string.follow_qzone);
            iconStep2.setBackgroundResource(R.drawable.follow_qzone_icon);
            step2.setText(getResources().getString(R.string.follow_step2_qzone));
            qzoneStep2.setVisibility(View.VISIBLE);
            weixinStep2.setVisibility(View.GONE);
            iconStep3.setBackgroundResource(R.drawable.follow_send_qzone);
            step3.setText(getResources().getString(R.string.follow_step3_qzdes));
        } else {
            page_name = "page_task_userweixin";
            getTitleBar().showCenterText(R.string.follow_weixin);
            iconStep2.setBackgroundResource(R.drawable.follow_weixin_icon);
            step2.setText(getResources().getString(R.string.follow_step2_weixin));
            weixinStep2.setVisibility(View.VISIBLE);
            qzoneStep2.setVisibility(View.GONE);
            iconStep3.setBackgroundResource(R.drawable.follow_send_weixin);
            step3.setText(getResources().getString(R.string.follow_step3_wxdes));
        }

        codeLy.setOnClickListener(this);
        toFollow.setOnClickListener(this);

        ScrollView sv = (ScrollView) findViewById(R.id.scroll_view);
        JPUtils.getInstance().setOverScrollMode(sv);
    }

    /**
     * Maps the mode to the last path segment, e.g. Weixin gives URL_HEADER_PAD + "task/weixin".
     */
    private void getFollowCode() {
        if (flag == FOLLOW_QZONE) {
            getFollowCodeRequest("qqzone");
        } else {
            getFollowCodeRequest("weixin");
        }
    }

    private void getFollowCodeRequest(String urlParam) {
        // A call made while the task is pending or running is dropped, and no second loading
        // indicator is shown.
        if (task == null || AsyncTask.Status.FINISHED.equals(task.getStatus())) {
            // 请求
            loadingView.setVisibility(View.VISIBLE);
            mCallback = new BaseCallBack() {
                @Override
                public void handleResponse(String code, MapBean response) {
                    loadingView.setVisibility(View.GONE);
                    // When handle returns true, the user sees a generic failure toast and no
                    // fields change.
                    if (handle(code, response)) {
                        JPUtils.getInstance().showShort("获取邀请码失败,请稍后再试", mContext);
                    } else {
                        String msg = response.getMsg();
                        // Only code "1000" is treated as success; any other code shows the
                        // server's message as a toast.
                        if ("1000".equals(code)) {
                            followCode = (String) response.get("code");
                            // An empty code leaves whatever the code view already shows, but
                            // followCode is still overwritten.
                            if (!TextUtils.isEmpty(followCode)) {
                                codeText.setText(followCode);
                            }
                            if (flag == FOLLOW_QZONE) {
                                qzoneUrl = (String) response.get("url");
                            }
                        } else {
                            JPUtils.getInstance().showShort(msg, mContext);
                        }
                    }
                }
            };
            task = SignManager.requestFollowCode(JPAPP.uid, JPUrl.URL_HEADER_PAD + "task/" + urlParam, mCallback);
        }
    }

    @Override
    public void singleClick(View v) {
        switch (v.getId()) {
            case R.id.jp_follow_codeLy:
                // API 11 and later use android.content.ClipboardManager; older versions use the
                // android.text one registered under the same service name.
                if (Build.VERSION.SDK_INT >= 11) {
                    ClipboardManager copy = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    copy.setText(followCode);
                } else {
                    android.text.ClipboardManager copy = (android.text.ClipboardManager) mContext
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    copy.setText(followCode);
                }
                // The copied-notice layout is inflated each time and passed to a centered toast
                // helper.
                View view = getLayoutInflater().inflate(R.layout.jp_copycode_toast, null);
                JPUtils.getInstance().showCenterToast(view, this, 0);
                break;
            case R.id.jp_follow_toget:
                if (flag == FOLLOW_QZONE) {
                    // Opens the URL from the response in the in-app web view; the remaining
                    // arguments are fixed here.
                    JPWebViewActivity.startWebViewAct(mContext, qzoneUrl, 0, false, -1);
                } else {
                    // openApp returns false when the app cannot be launched, which produces the
                    // failure toast.
                    if (!JPUtils.getInstance().openApp(mContext, "com.tencent.mm")) {
                        JPUtils.getInstance().showShort("应用启动失败", mContext);
                    }
                }
                break;
            default:
                break;
        }
    }

}
