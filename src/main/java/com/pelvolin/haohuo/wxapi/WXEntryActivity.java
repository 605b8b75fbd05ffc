/*
 * Receives the WeChat SDK's callback and handles two kinds of result, told apart by a type code
 * parsed from the response's transaction string: share results and login authorisation. A share
 * result becomes a toast plus a status reported through the share utility, and the activity
 * closes. A login result starts a two-step chain: the authorisation code is exchanged for an
 * access token, then the token and open id fetch the user's profile, and the merged data goes to
 * the app's login task. Each step runs as an AsyncTask started by the login manager and reports
 * back through a callback.
 */
package com.pelvolin.haohuo.wxapi;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.bean.ThirdLoginBean;
import com.pelvolin.haohuo.account.bean.UserBean;
import com.pelvolin.haohuo.account.login.JPLoginTask;
import com.pelvolin.haohuo.account.manager.LoginManager;
import com.pelvolin.haohuo.account.manager.LoginRefreshManager;
import com.pelvolin.haohuo.basic.BaseActivity;
import com.pelvolin.haohuo.basic.manager.BaseCallBack;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.statist.manager.LoginStatistic;
import com.pelvolin.haohuo.utils.JPShareUtils;
import com.pelvolin.haohuo.utils.JPUtils;
import com.pelvolin.lib.utils.Utils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.simple.eventbus.Subscriber;

/**
 * 微信终端回调接口，包括：
 * 登陆授权
 * 分享
 * */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Created in onCreate; it dispatches the launching intent to onReq or onResp.
     */
    private IWXAPI api;
    /**
     * Collects login data across both steps: expiry, token and open id from the token step, then
     * client name, picture, nickname and union id from the profile step.
     */
    private ThirdLoginBean mThirdLoginBean = new ThirdLoginBean();
    /**
     * Kept so a second token request is not started while one is still pending or running.
     */
    private AsyncTask<Void, Void, MapBean> wxAccessTask;
    /**
     * Profile task, guarded the same way as the token task.
     */
    private AsyncTask<Void, Void, MapBean> wxUserInfoTask;
    private BaseCallBack wxAccessCallback;
    private BaseCallBack wxUserInfoCallback;
    /**
     * The token-step dialog, stored so onDestroy can dismiss it if it is still showing; the
     * profile-step dialog is not stored here.
     */
    private ProgressDialog mAccessProgress;

    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_entry);
        // Registered before the intent is handled, so updateLoginUI can receive events for as long
        // as this screen is open.
        LoginRefreshManager.getInstance().register(WXEntryActivity.this);

        api = WXAPIFactory.createWXAPI(this, JPShareUtils.getInstances(this).getWBShareKey(), false);
        getTitleBar().showCenterText(R.string.login);
        // The SDK reads the launching intent and calls back onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; dismissing the dialog keeps it from staying
        // attached to a destroyed window.
        LoginRefreshManager.getInstance().unRegister(WXEntryActivity.this);
        if (mAccessProgress != null && mAccessProgress.isShowing()) {
            mAccessProgress.dismiss();
        }
    }

    /**
     * Incoming requests from WeChat are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        String transaction = resp.transaction;
        // The transaction string carries both a type and an action; type "1" is handled as a share
        // result and "0" as a login.
        String type = Utils.getTransactionType(transaction);
        String action = Utils.getTransactionAction(transaction);
        if ("1".equals(type)) {
            String str = null;
            // Stays -2 for any error code not matched below: then str stays null, no toast is
            // shown, but sharePost still gets -2 and the activity closes. ERR_OK gives 1 with the
            // success toast, a user cancel gives -1.
            int status = -2;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    str = "取消分享";
                    status = -1;
                    break;

                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    str = "分享失败";
                    status = 0;
                    break;

                case BaseResp.ErrCode.ERR_OK:
                    status = 1;
                    str = "分享成功";
                    break;
            }

            if (!TextUtils.isEmpty(str)) {
                JPUtils.getInstance().showShort(str, this);
            }
            // Reports the outcome together with the action parsed from the transaction.
            JPShareUtils.getInstances(this).sharePost(action, status);
            WXEntryActivity.this.finish();
        } else if ("0".equals(type)) {
            // Only a SendAuth.Resp carries an authorisation code; any other response, or any
            // non-zero error code, ends as a failed login with a toast, a failure statistic and
            // the activity closing.
            if (resp instanceof SendAuth.Resp) {
                SendAuth.Resp sr = (SendAuth.Resp) resp;
                // On success the one-time code is exchanged for an access token, with the app id,
                // app secret and code as query parameters.
                if (sr.errCode == 0) {
                    String code = sr.code;
                    StringBuffer urlBuffer = new StringBuffer("https://api.weixin.qq.com/sns/oauth2/access_token?");
                    urlBuffer.append("appid=").append(JPShareUtils.getInstances(this).getWxShareKey());
                    urlBuffer.append("&secret=").append(JPShareUtils.getInstances(this).getWxSecret(this));
                    urlBuffer.append("&code=").append(code);
                    urlBuffer.append("&grant_type=authorization_code");

                    // The activity stays open while this runs; it is finished later by a callback
                    // or by updateLoginUI.
                    getAccessTask(urlBuffer.toString());
                } else if (sr.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                    JPUtils.getInstance().showShort("微信授权失败，请稍后再试", this);
                    LoginStatistic.getInstance().doLoginFailure();
                    WXEntryActivity.this.finish();
                } else {
                    JPUtils.getInstance().showShort("微信授权失败，请稍后再试", this);
                    LoginStatistic.getInstance().doLoginFailure();
                    WXEntryActivity.this.finish();
                }
            } else {
                JPUtils.getInstance().showShort("微信授权失败，请稍后再试", this);
                LoginStatistic.getInstance().doLoginFailure();
                WXEntryActivity.this.finish();
            }
        }
    }

    /**
     * Closes this screen whenever a UserBean event arrives.
     */
    @Subscriber
    public void updateLoginUI(UserBean bean) {
        WXEntryActivity.this.finish();
    }

    /**
     * 通过code获取access_token
     *
     * @param url access_token的url地址
     */
    private void getAccessTask(final String url) {
        // Starts a request only when none exists or the last one has finished; a repeat call while
        // a task is pending or running is dropped.
        if (wxAccessTask == null || AsyncTask.Status.FINISHED.equals(wxAccessTask.getStatus())) {
            final ProgressDialog loginProgress = new ProgressDialog(mContext);
            mAccessProgress = loginProgress;
            loginProgress.setMessage("登录中，请稍候...");
            loginProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Skipped if the activity is already closing, so no dialog is shown on a window that
            // is going away.
            if (!isFinishing()) {
                loginProgress.show();
            }
            wxAccessCallback = new BaseCallBack() {
                @Override
                public void handleResponse(String url, MapBean response) {
                    // When the activity is finishing the dialog is left for onDestroy, which
                    // dismisses it through mAccessProgress.
                    if (!isFinishing()) {
                        loginProgress.dismiss();
                    }
                    // The parsed bean comes from the result map under "thirdBean"; if it is
                    // missing, the login fails.
                    ThirdLoginBean thirdBean = (ThirdLoginBean) response.get("thirdBean");
                    if (thirdBean == null) {
                        JPUtils.getInstance().showShort("微信授权失败，请稍后再试", mContext);
                        LoginStatistic.getInstance().doLoginFailure();
                        finish();
                    } else {
                        // The profile request uses this response's token and open id; the same
                        // values are copied into mThirdLoginBean, which the profile step later
                        // adds to.
                        StringBuffer urlBuffer = new StringBuffer("https://api.weixin.qq.com/sns/userinfo?");
                        urlBuffer.append("access_token=").append(thirdBean.getToken());
                        urlBuffer.append("&openid=").append(thirdBean.getThirdUid());
                        mThirdLoginBean.setExpires_in(thirdBean.getExpires_in());
                        mThirdLoginBean.setToken(thirdBean.getToken());
                        mThirdLoginBean.setThirdUid(thirdBean.getThirdUid());

                        getWeixinLoginInfo(urlBuffer.toString());
                    }
                }
            };
            // The returned task is stored so the guard above can tell whether it is still running.
            wxAccessTask = LoginManager.getInstance().requestWXLoginInfo(url, wxAccessCallback);
        }
    }

    /**
     * 通过access_token获取用户个人信息
     *
     * @param url getUserInfo的url地址
     */
    private void getWeixinLoginInfo(final String url) {
        // Same guard as the token step: a call while the previous profile task is unfinished does
        // nothing.
        if (wxUserInfoTask == null || AsyncTask.Status.FINISHED.equals(wxUserInfoTask.getStatus())) {
            // Local only, so onDestroy cannot dismiss it; on success it is handed to the login
            // task instead.
            final ProgressDialog loginProgress = new ProgressDialog(mContext);
            loginProgress.setMessage("正在获取登录配置信息，请稍候...");
            loginProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (!isFinishing()) {
                loginProgress.show();
            }
            wxUserInfoCallback = new BaseCallBack() {
                @Override
                public void handleResponse(String url, MapBean response) {
                    if (!isFinishing()) {
                        loginProgress.dismiss();
                    }
                    ThirdLoginBean thirdBean = (ThirdLoginBean) response.get("thirdBean");
                    if (thirdBean == null) {
                        JPUtils.getInstance().showShort("微信授权失败，请稍后再试", mContext);
                        LoginStatistic.getInstance().doLoginFailure();
                        finish();
                    } else if (TextUtils.isEmpty(thirdBean.getErrorCode())) {
                        mThirdLoginBean.setClient("weixin");
                        mThirdLoginBean.setPicurl(thirdBean.getPicurl());
                        mThirdLoginBean.setThirdNick(thirdBean.getThirdNick());
                        mThirdLoginBean.setThirdUnionid(thirdBean.getThirdUnionid());
                        // The activity finishes before getLoginConfig is called, and that call
                        // gets this activity, the merged login bean and the profile dialog.
                        WXEntryActivity.this.finish();
                        JPLoginTask.getInstance().getLoginConfig(WXEntryActivity.this, mThirdLoginBean, loginProgress);
                    } else {
                        JPUtils.getInstance().showShort("微信授权失败，请稍后再试", mContext);
                        LoginStatistic.getInstance().doLoginFailure();
                        finish();
                    }
                }
            };
            wxUserInfoTask = LoginManager.getInstance().requestWXLoginInfo(url, wxUserInfoCallback);
        }
    }
}
