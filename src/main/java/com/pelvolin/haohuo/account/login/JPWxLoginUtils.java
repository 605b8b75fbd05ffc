/*
 * Sends a WeChat authorization request through the WeChat SDK, using one shared instance. The
 * constructor builds an IWXAPI from the share app id and registers it; wxLogin then builds a
 * SendAuth request with user-info scope and sends it. The reply is not handled in this class.
 */
package com.pelvolin.haohuo.account.login;

import android.app.Activity;

import com.pelvolin.haohuo.utils.JPShareUtils;
import com.pelvolin.lib.utils.Utils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登录类
 *
 */
public class JPWxLoginUtils {

    public IWXAPI api;
    static JPWxLoginUtils instance;

    /**
     * The first activity passed builds the instance; later calls ignore their argument.
     */
    public static JPWxLoginUtils getInstances(Activity mContext) {
        if (instance == null) {
            instance = new JPWxLoginUtils(mContext);
        }
        return instance;
    }

    private void initWeiXing(Activity mContext) {
        String appId = JPShareUtils.getInstances(mContext).getWxShareKey();
        api = WXAPIFactory.createWXAPI(mContext, appId, false);
        api.registerApp(appId);
    }

    /**
     * 构造函数
     *
     * @param mContext
     */
    public JPWxLoginUtils(Activity mContext) {
        initWeiXing(mContext);
    }

    /**
     * 微信授权登录
     */
    public void wxLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // A fixed state string sent with each request.
        req.state = "wechat_pelvolin";
        req.transaction = Utils.buildTransaction("0", "");
        api.sendReq(req);
    }
}
