package com.pelvolin.haohuo.sell.pay;

import com.alipay.sdk.app.PayTask;
import com.pelvolin.standin.CheckoutApi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test only: the Alipay stand-in set to paid. It pays the order string's out_trade_no at the provider and
 * answers 9000, as Alipay does after a payment.
 */
@Implements(PayTask.class)
public class PaidAlipay {

    @Implementation
    protected String pay(String orderInfo) {
        Matcher payNo = Pattern.compile("out_trade_no=\"([^\"]+)\"").matcher(orderInfo);
        if (payNo.find()) {
            CheckoutApi.providerPaid(payNo.group(1));
        }
        return "resultStatus={9000};memo={};result={}";
    }
}
