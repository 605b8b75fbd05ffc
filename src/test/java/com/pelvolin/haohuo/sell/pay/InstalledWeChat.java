/*
 * Shadows WXAPIFactory.createWXAPI so the app sees WeChat as installed and supported. A pay
 * request comes back as a cancel. sendReq with a PayReq starts WXPayEntryActivity carrying errCode
 * ERR_USER_CANCEL. When that activity passes its intent to handleIntent, a BaseResp with that code
 * reaches handler.onResp. Robolectric instruments the class body, so the two-argument createWXAPI,
 * which calls this overload, also returns this API.
 */
package com.pelvolin.haohuo.sell.pay;

import android.content.Context;
import android.content.Intent;

import com.pelvolin.haohuo.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test only: a device with WeChat installed. A pay request opens the app's WXPayEntryActivity with WeChat's
 * answer, which is always "cancelled by the user": nothing is paid.
 */
@Implements(WXAPIFactory.class)
public class InstalledWeChat {

    @Implementation
    protected static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                return 570425345;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req instanceof PayReq) {
                    // FLAG_ACTIVITY_NEW_TASK is needed because the captured context may not be an
                    // Activity, and Android refuses to start an activity from such a context
                    // without it.
                    context.startActivity(new Intent(context, WXPayEntryActivity.class)
                            .putExtra("errCode", BaseResp.ErrCode.ERR_USER_CANCEL).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
                // Any other request type starts nothing but still reports success.
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // An intent without errCode did not come from sendReq above, so it is declined and
                // the handler is not called.
                if (!intent.hasExtra("errCode")) {
                    return false;
                }
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return 5;
                    }
                };
                // The default 0 is never used, because the extra was checked just above.
                resp.errCode = intent.getIntExtra("errCode", 0);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
