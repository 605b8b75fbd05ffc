/*
 * Tries each third-party sign-in from the login form when neither client app is installed. The
 * WeChat request must start nothing and show no toast. The QQ request must end in its failure
 * toast. The web sign-in screen must load the OAuth URL, carrying an API sign computed from its
 * type. The WeChat callback screen must turn a user-cancelled response into a failure toast,
 * finish itself and leave the app logged out.
 */
package com.pelvolin.haohuo.account;

import android.content.Intent;
import android.webkit.WebView;

import com.pelvolin.haohuo.AppRun;
import com.pelvolin.haohuo.R;
import com.pelvolin.haohuo.account.login.JPQQLoginUtils;
import com.pelvolin.haohuo.account.login.JPWxLoginUtils;
import com.pelvolin.haohuo.basic.JPAPP;
import com.pelvolin.haohuo.basic.JPMainActivity;
import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.utils.JPUrl;
import com.pelvolin.haohuo.wxapi.WXEntryActivity;
import com.pelvolin.lib.utils.Utils;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {

    @Before
    public void server() throws Exception {
        AppRun.freshServer();
    }

    /**
     * WeChat and QQ are not installed (their stand-ins): WeChat's request goes nowhere, QQ's fails with the
     * app's message. The web sign-in page loads its signed URL, and WeChat's callback screen handles a
     * cancelled sign-in.
     */
    @Test
    public void theThirdPartySignInsAnswerAsTheirCodeDoesWithoutTheirClients() {
        JPMainActivity main = AppRun.toMain();
        JPUserLoginActivity login = AppRun.loginForm(main);

        // The count is taken before the WeChat request, so the later equality proves that request
        // showed no toast at all.
        int toasts = ShadowToast.shownToastCount();
        JPWxLoginUtils.getInstances(login).wxLogin();
        // Half a second is allowed for anything the request might start; a null next started
        // intent then means nothing was launched.
        AppRun.idle(500);
        assertNull(AppRun.nextStarted());
        assertEquals(toasts, ShadowToast.shownToastCount());
        new JPQQLoginUtils(login).qqLogin();
        AppRun.waitToast("QQ授权失败，请稍后再试");

        JPThirdLoginActivity.startThirdLoginAct(login, "taobao");
        JPThirdLoginActivity web = AppRun.follow(JPThirdLoginActivity.class);
        // The expected sign comes from the same NetEngine.getApiSign over the single parameter
        // type=taobao, so the assertion follows the signing rather than a fixed value.
        String sign = NetEngine.getApiSign(Collections.singletonMap("type", "taobao"));
        assertEquals(JPUrl.Oauth_Web + "?apisign=" + sign + "&type=taobao",
                shadowOf((WebView) web.findViewById(R.id.jp_third_login_web)).getLastLoadedUrl());

        WXEntryActivity callback = (WXEntryActivity) AppRun.open(new Intent()
                .setClass(RuntimeEnvironment.getApplication(), WXEntryActivity.class));
        SendAuth.Resp cancelled = new SendAuth.Resp();
        // The response carries a transaction from Utils.buildTransaction and the SDK's user-cancel
        // code; the test expects the callback to report it as a failed sign-in.
        cancelled.transaction = Utils.buildTransaction("0", "");
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        callback.onResp(cancelled);
        AppRun.waitToast("微信授权失败，请稍后再试");
        assertTrue(callback.isFinishing());
        assertFalse(JPAPP.isLogin);
    }
}
