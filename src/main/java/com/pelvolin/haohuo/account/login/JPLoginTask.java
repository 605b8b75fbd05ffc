/*
 * Runs the server side of third-party login and related account requests through a single shared
 * instance. getLoginConfig asks whether the third-party account is bound: an empty or "0" uid goes
 * to the bind-account screen, and any other uid goes on to getThirdLogin. getThirdLogin logs the
 * user in locally, then either sends them to bind a mobile number or broadcasts success. Each
 * request stores its callback and AsyncTask in fields, so a new call replaces the earlier
 * references. exitLoginRequest and getUserConfig send logout and user-configuration requests; the
 * latter saves unexpired cart state and shows a pending coupon tip once.
 */
package com.pelvolin.haohuo.account.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelvolin.haohuo.account.JPBindMobileAccountActivity;
import com.pelvolin.haohuo.account.JPBindMobileActivity;
import com.pelvolin.haohuo.account.bean.JPLoginConfiBean;
import com.pelvolin.haohuo.account.bean.ThirdLoginBean;
import com.pelvolin.haohuo.account.bean.UserBean;
import com.pelvolin.haohuo.account.manager.LoginManager;
import com.pelvolin.haohuo.account.manager.UserManager;
import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.manager.BaseCallBack;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.bean.CartBean;
import com.pelvolin.haohuo.sell.bean.JPGoodsSkuIncrease;
import com.pelvolin.haohuo.sell.shoppingbag.manager.ShoppingBagManager;
import com.pelvolin.haohuo.statist.manager.LoginStatistic;
import com.pelvolin.haohuo.utils.ConfigPrefs;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUtils;

/**
 * 接口请求
 */
public class JPLoginTask {
    private BaseCallBack loginConfigCallback;
    private BaseCallBack thirdLoginCallback;
    private BaseCallBack exitCallback;
    private BaseCallBack userConfigueCallback;
    private AsyncTask loginConfigTask;
    private AsyncTask thirdLoginTask;
    private AsyncTask exitTask;
    private AsyncTask userConfigueTask;
    /**
     * Created lazily by getInstance and then shared by all callers.
     */
    private static JPLoginTask loginTaskInstance = null;

    public static JPLoginTask getInstance() {
        if (loginTaskInstance == null) {
            loginTaskInstance = new JPLoginTask();
        }
        return loginTaskInstance;
    }

    /**
     * 请求登录配置接口，判断是否绑定
     *
     * @param mContext
     */
    public void getLoginConfig(final Activity mContext, final ThirdLoginBean bean, final ProgressDialog loginProgress) {
        // Without a bean no request is sent; the progress dialog is cancelled only when the
        // activity is present and not finishing, and a failure toast is shown.
        if (bean == null) {
            if (null != mContext && !mContext.isFinishing()) {
                loginProgress.cancel();
            }
            JPUtils.getInstance().showShort("登录失败", mContext);
            return;
        }
        loginConfigCallback = new BaseCallBack() {
            @Override
            public void handleResponse(String code, MapBean response) {
                if (null != mContext && !mContext.isFinishing()) {
                    loginProgress.cancel();
                }
                // A true result from handle counts as failure, whatever the code.
                if (handle(code, response)) {
                    JPUtils.getInstance().showShort("登录失败", mContext);
                    LoginStatistic.getInstance().doLoginFailure();
                } else if ("1000".equals(code)) {
                    JPLoginConfiBean configBean = (JPLoginConfiBean) response.get("configBean");
                    if (configBean != null) {
                        String uid = configBean.getUid();
                        // An empty or "0" uid means the third-party account has no bound user yet,
                        // so the bean goes to the bind-account screen instead of a second request.
                        if (TextUtils.isEmpty(uid) || "0".equals(uid)) {
                            JPBindMobileAccountActivity.startBindMobileAccountActivity(mContext, bean);
                        } else {
                            // Marks the bean as a login before it is sent in the second request.
                            bean.setLoginType("login");
                            getThirdLogin(mContext, bean, loginProgress, configBean);
                        }
                    } else {
                        JPUtils.getInstance().showShort("登录失败", mContext);
                        LoginStatistic.getInstance().doLoginFailure();
                    }
                } else {
                    JPUtils.getInstance().showShort("登录失败", mContext);
                    LoginStatistic.getInstance().doLoginFailure();
                }
            }
        };
        loginConfigTask = LoginManager.getInstance().requestLoginConfig(bean, loginConfigCallback);
    }

    private void getThirdLogin(final Activity mContext, ThirdLoginBean bean, final ProgressDialog loginProgress, final JPLoginConfiBean configBean) {
        if (bean == null) {
            if (null != mContext && !mContext.isFinishing()) {
                loginProgress.cancel();
            }
            JPUtils.getInstance().showShort("登录失败", mContext);
            return;
        }
        thirdLoginCallback = new BaseCallBack() {
            @Override
            public void handleResponse(String code, MapBean response) {
                if (null != mContext && !mContext.isFinishing()) {
                    loginProgress.cancel();
                }
                if (handle(code, response)) {
                    JPUtils.getInstance().showShort("登录失败", mContext);
                    LoginStatistic.getInstance().doLoginFailure();
                } else {
                    // The server message is shown on both the success and the failure path.
                    String msg = response.getMsg();
                    if ("1000".equals(code)) {
                        final UserBean userBean = (UserBean) response.get("userBean");
                        // The local login runs before the mobile check, so the user is already
                        // logged in even when sent on to bind a mobile number.
                        LoginManager.getInstance().loginUtil(mContext, userBean);
                        String mobile = configBean.getMobile();
                        String login_relate = configBean.getLogin_relate();
                        // Only mobile "0" together with login_relate "1" leads to the bind-mobile
                        // screen; e.g. mobile "0" with login_relate "2", or any mobile other than
                        // "0", takes the success path.
                        if ("0".equals(mobile)) {
                            if ("1".equals(login_relate)) {
                                JPUtils.getInstance().showShort(msg, mContext);
                                JPBindMobileActivity.startBindMobileActivity(mContext);
                            } else {
                                sendSuccessSwitch(response, userBean, mContext, msg);
                            }
                        } else {
                            sendSuccessSwitch(response, userBean, mContext, msg);
                        }
                    } else {
                        JPUtils.getInstance().showShort(msg, mContext);
                        LoginStatistic.getInstance().doLoginFailure();
                    }
                }
            }
        };
        thirdLoginTask = LoginManager.getInstance().requestThirdLoginData(bean, thirdLoginCallback);
    }

    /**
     * Broadcasts the login success first, then shows the server message.
     */
    private void sendSuccessSwitch(MapBean response, UserBean userBean, Activity mContext, String msg) {
        LoginManager.getInstance().sendLoignSuccessBroadcast(mContext, userBean);
        JPUtils.getInstance().showShort(msg, mContext);
    }

    /**
     * Sends a server logout for uid; nothing is shown to the user whatever the response.
     */
    public void exitLoginRequest(Context mContext, String uid) {
        exitCallback = new BaseCallBack() {

            @Override
            public void handleResponse(String code, MapBean response) {
                if (handle(code, response)) {
                }
            }
        };
        exitTask = LoginManager.getInstance().requestExitLoginData(uid, exitCallback);
    }

    public void getUserConfig(final Context mContext) {
        // The request is made only when the personal config flag is 1; for any other value nothing
        // is sent.
        int switchOpen = ConfigPrefs.getInstance(mContext).getPersonalConfig();
        if (switchOpen == 1) {
            userConfigueCallback = new BaseCallBack() {
                @Override
                public void handleResponse(String code, MapBean response) {
                    if (handle(code, response)) {
                        bingXiaoMiTipAndCleanData(mContext, "优惠券绑定失败！");
                    } else if ("1000".equals(code)) {
                        CartBean bean = (CartBean) response.get("cartBean");
                        if (null != bean) {
                            long stoptime = bean.getStopTime();
                            long servertime = bean.getSystemTime();// 服务器当前最新时间
                            // The cart is saved only when its stop time is after the server's time
                            // and it holds items; e.g. stop 1000, server 900, count 2 is saved,
                            // but count 0 or stop 900 is skipped.
                            if ((stoptime - servertime) > 0 && bean.getShopcarNum() > 0) {// 购物车商品未过期
                                ConfigPrefs.getInstance(mContext).setShopCarNum(bean.getShopcarNum());
                                JPGoodsSkuIncrease mJpGoodsSkuIncrease = new JPGoodsSkuIncrease();
                                mJpGoodsSkuIncrease.setServer_current_time(servertime);
                                mJpGoodsSkuIncrease.setCart_time_out(stoptime);
                                mJpGoodsSkuIncrease.setCart_sku(bean.getShopcarNum());
                                ShoppingBagManager.getInstance().setmJpGoodsSkuIncrease(mJpGoodsSkuIncrease);
                            }
                        }
                        // The coupon text is read even when no cart bean came back.
                        String miCoupon = response.getString("miCoupon");
                        bingXiaoMiTipAndCleanData(mContext, miCoupon);

                    } else {
                        bingXiaoMiTipAndCleanData(mContext, "优惠券绑定失败！");
                    }
                }

                // Shows the tip only while getXiaoMiKabaoData holds a non-empty value, then clears
                // that value so the tip appears once.
                private void bingXiaoMiTipAndCleanData(Context mContext, String tipInfo) {

                    if (!TextUtils.isEmpty(UserPrefs.getInstance(mContext).getXiaoMiKabaoData())) {
                        JPLog.i("xiaomikabao", "绑定操作的提示信息" + tipInfo);
                        JPUtils.getInstance().showShortAfterFinish(tipInfo, mContext);
                        UserPrefs.getInstance(mContext).setXiaoMiKabaoData("");
                    }
                }
            };
            userConfigueTask = UserManager.getInstance().requestUserConfigData(userConfigueCallback);
        }
    }


}
