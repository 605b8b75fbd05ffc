/*
 * Stand-in for the Alipay SDK's PayTask (the served Alipay AAR lacks pay(String)). There is no Alipay
 * here: every payment answers as cancelled by the user (resultStatus 6001). Nothing is ever paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={};result={}";
    }
}
