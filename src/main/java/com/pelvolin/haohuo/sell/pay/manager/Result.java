package com.pelvolin.haohuo.sell.pay.manager;

import android.text.TextUtils;

/**
 * Reads the string Alipay's pay call returns,
 * "resultStatus={9000};memo={...};result={...}". getResult gives the resultStatus value:
 * "9000" paid, "6001" cancelled, anything else failed.
 */
public class Result {

    private static final String STATUS_KEY = "resultStatus={";

    private String resultStatus;

    /**
     * A null or empty string, or one without a closed resultStatus, leaves the status null.
     */
    public Result(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        int start = rawResult.indexOf(STATUS_KEY);
        if (start < 0) {
            return;
        }
        start += STATUS_KEY.length();
        int end = rawResult.indexOf('}', start);
        if (end >= 0) {
            resultStatus = rawResult.substring(start, end);
        }
    }

    public String getResult() {
        return resultStatus;
    }
}
