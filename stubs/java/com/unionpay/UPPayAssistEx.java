/*
 * Stand-in for the UnionPay control's UPPayAssistEx. There is no UnionPay control here: starting a
 * payment opens the PayActivity stand-in, which answers "cancel". Nothing is ever paid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    private static final int REQUEST_PAY = 10;

    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId,
                                     String sysProvider, String tn, String mode) {
        activity.startActivityForResult(new Intent(activity, payActivity), REQUEST_PAY);
    }
}
