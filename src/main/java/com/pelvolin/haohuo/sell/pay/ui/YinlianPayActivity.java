/*
 * Bridges to the UnionPay plugin. It starts the plugin's PayActivity with the transaction number
 * from the "tn" extra, then maps the returned pay_result to an upper-case status and opens the pay
 * result page. The pay and order numbers for that page are read from SellApiPrefs, so they must be
 * saved there before this activity starts; they are cleared afterwards.
 */
package com.pelvolin.haohuo.sell.pay.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelvolin.haohuo.sell.util.SellApiPrefs;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

/**
 * Description：银联支付
 */
public class YinlianPayActivity extends Activity {

    public static void startYinlianActivity(Context context, String tn) {
        Intent intent = new Intent();
        intent.setClass(context, YinlianPayActivity.class);
        intent.putExtra("tn", tn);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String t = getIntent().getStringExtra("tn");
        // The two null arguments and "00" are passed to the UnionPay helper as they stand; the
        // outcome comes back in onActivityResult.
        UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, t, "00");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With no data it finishes this activity and returns.
        if (data == null) {
            finish();
            return;
        }

        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败。支付取消
         */
        String str = "";
        String result = data.getExtras().getString("pay_result");
        // Matching ignores case. Any other value leaves str empty, and the empty string is passed
        // on to the result page.
        if (result.equalsIgnoreCase("success")) {
            str = "SUCCESS";
        } else if (result.equalsIgnoreCase("fail")) {
            str = "FAIL";
        } else if (result.equalsIgnoreCase("cancel")) {
            str = "CANCEL";
        }
        SellApiPrefs apiPrefs = SellApiPrefs.getInstance(this);
        String pay_no = apiPrefs.getPay_no();
        String order_no = apiPrefs.getOrder_no();
        JPPayResultActivity.startJPPayResultActivity(this, pay_no, order_no, str);
        // Cleared after use so a later payment cannot pick up these numbers.
        apiPrefs.setPay_no("");
        apiPrefs.setOrder_no("");
        finish();
    }
}
