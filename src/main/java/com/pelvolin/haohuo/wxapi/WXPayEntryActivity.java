/*
 * Receives the WeChat SDK callback after a payment and forwards the outcome to the payment result
 * screen. The pending pay and order numbers are read from the sell preferences and passed on with
 * a result code, then cleared. A broadcast announces that the order flow is done before the
 * activity closes.
 */
package com.pelvolin.haohuo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelvolin.haohuo.sell.pay.ui.JPPayResultActivity;
import com.pelvolin.haohuo.sell.util.SellApiPrefs;
import com.pelvolin.haohuo.utils.ThirdKeys;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信终端回调接口，包括：
 * 微信支付
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, ThirdKeys.AppID);

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns the new one when this activity is
        // reused, then lets the SDK dispatch it.
        this.setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: pay response type
        if (resp.getType() == 5) {
            String client_pay_code = "";
            // Maps 0 to SUCCESS, -2 to CANCEL and -1 to FAIL; any other code leaves an empty
            // string, which is still passed to the result screen.
            switch (resp.errCode) {
                case 0:
                    client_pay_code = "SUCCESS";
                    break;
                case -2:
                    client_pay_code = "CANCEL";
                    break;
                case -1:
                    client_pay_code = "FAIL";
                    break;
                default:
                    break;
            }
            SellApiPrefs apiPrefs = SellApiPrefs.getInstance(this);
            String pay_no = apiPrefs.getPay_no();
            String order_no = apiPrefs.getOrder_no();
            JPPayResultActivity.startJPPayResultActivity(this, pay_no, order_no, client_pay_code);
            sendFinishReceiver();
            // Cleared after the result screen starts, so a later callback would read empty numbers
            // rather than these.
            apiPrefs.setPay_no("");
            apiPrefs.setOrder_no("");
            finish();
        }
    }

    /**
     * 微信支付完毕广播发送
     */
    public void sendFinishReceiver() {
        // Carries no extras; receivers registered for this action are told that the payment is
        // over.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.order.finish_action");
        sendBroadcast(intent);
    }

}
