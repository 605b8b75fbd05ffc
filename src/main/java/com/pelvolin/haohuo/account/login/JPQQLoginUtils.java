/*
 * Runs QQ login through the Tencent SDK for one activity. qqLogin creates a Tencent instance, logs
 * out any valid session, then asks for authorization. When that completes, it fills a
 * ThirdLoginBean with openid, token and expiry, fetches the user's nickname and avatar through
 * UserInfo, and passes the bean and a spinner dialog to JPLoginTask.getLoginConfig. Each error or
 * cancel path toasts a failure and cancels the spinner where one is shown; all but the
 * null-response path also record a login failure.
 */
package com.pelvolin.haohuo.account.login;

import android.app.Activity;
import android.app.ProgressDialog;

import com.pelvolin.haohuo.account.bean.ThirdLoginBean;
import com.pelvolin.haohuo.statist.manager.LoginStatistic;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPShareUtils;
import com.pelvolin.haohuo.utils.JPUtils;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ登录相关类
 *
 */
public class JPQQLoginUtils {

    private Tencent tencent;
    private static final String SCOPE = "all";
    /**
     * One bean per instance, reused across calls, so a later login overwrites the earlier fields.
     */
    private ThirdLoginBean mThirdLoginBean = new ThirdLoginBean();
    private Activity mContext;

    /**
     * 构造函数
     *
     * @param mContext
     */
    public JPQQLoginUtils(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * QQ授权登录
     */
    public void qqLogin() {

        // A new Tencent instance is made on each call; qqLogout needs qqLogin to have run first,
        // since this is the only place tencent is set.
        tencent = Tencent.createInstance(JPShareUtils.getInstances(mContext).getQQShareKey(), mContext);
        // Ends any still-valid session before authorizing, so the login starts without a previous
        // session.
        if (tencent.isSessionValid()) {
            tencent.logout(mContext);
        }
        tencent.login(mContext, SCOPE, new IUiListener() {

            @Override
            public void onError(UiError error) {
                JPUtils.getInstance().showShort("QQ授权失败，请稍后再试", mContext);
                LoginStatistic.getInstance().doLoginFailure();

            }

            @Override
            public void onComplete(Object response) {
                // If the activity is finishing, the result is dropped and no spinner is shown.
                if (!mContext.isFinishing()) {
                    final ProgressDialog loginProgress = new ProgressDialog(mContext);
                    loginProgress.setMessage("正在登录，请稍候...");
                    loginProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    loginProgress.show();
                    if (response != null) {
                        JSONObject qqdata = (JSONObject) response;
                        mThirdLoginBean.setClient("qq");
                        // optString returns an empty string for missing keys, so absent fields are
                        // stored as "".
                        mThirdLoginBean.setThirdUid(qqdata.optString("openid"));
                        mThirdLoginBean.setToken(qqdata.optString("access_token"));
                        mThirdLoginBean.setExpires_in(qqdata.optString("expires_in"));
                    } else {
                        loginProgress.cancel();
                        JPUtils.getInstance().showShort("QQ授权失败，请稍后再试", mContext);
                        return;
                    }
                    // Built from the token that the just-finished login stored in tencent.
                    UserInfo info = new UserInfo(mContext, tencent.getQQToken());
                    info.getUserInfo(new IUiListener() {

                        @Override
                        public void onError(UiError error) {
                            loginProgress.cancel();
                            JPUtils.getInstance().showShort("QQ授权失败，请稍后再试", mContext);
                            LoginStatistic.getInstance().doLoginFailure();
                        }

                        @Override
                        public void onComplete(Object result) {
                            if (result != null) {
                                JSONObject infoData = (JSONObject) result;
                                // Only ret 0 is treated as success; any other value takes the
                                // failure path.
                                if (infoData.optInt("ret") == 0) {
                                    mThirdLoginBean.setThirdNick(infoData.optString("nickname"));
                                    mThirdLoginBean.setPicurl(infoData.optString("figureurl_2"));

                                    JPLog.i("QQLogin", "ThirdLogin ThirdLoginBean= " + mThirdLoginBean.toString());

                                    // The spinner stays open and is handed on; JPLoginTask cancels
                                    // it when its request answers.
                                    JPLoginTask.getInstance().getLoginConfig(mContext, mThirdLoginBean, loginProgress);
                                } else {
                                    loginProgress.cancel();
                                    JPUtils.getInstance().showShort("QQ授权失败，请稍后再试", mContext);
                                    LoginStatistic.getInstance().doLoginFailure();
                                }
                            } else {
                                loginProgress.cancel();
                                JPUtils.getInstance().showShort("QQ授权失败，请稍后再试", mContext);
                                LoginStatistic.getInstance().doLoginFailure();
                            }
                        }

                        @Override
                        public void onCancel() {
                            loginProgress.cancel();
                            JPUtils.getInstance().showShort("QQ授权失败，请稍后再试", mContext);
                            JPLog.i("QQLogin", "获取用户信息取消！ ");
                            LoginStatistic.getInstance().doLoginFailure();
                        }
                    });
                }
            }

            @Override
            public void onCancel() {
                JPLog.i("QQLogin", "登录取消！ ");
                JPUtils.getInstance().showShort("QQ授权失败，请稍后再试", mContext);
                LoginStatistic.getInstance().doLoginFailure();
            }
        });
    }

    /**
     * QQ退出登录
     */
    public void qqLogout() {
        // Logs out the Tencent instance created by the latest qqLogin.
        tencent.logout(mContext);
    }
}
