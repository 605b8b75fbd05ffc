package com.pelvolin.haohuo.sell.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * An express company the buyer can choose on the order-confirm page; the code is sent as
 * "expressCode" when the order is created.
 */
public class CompanyBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String expressCode;
    private String expressName;

    /**
     * A null json leaves both fields null.
     */
    public CompanyBean(JSONObject json) {
        if (json == null) {
            return;
        }
        expressCode = json.optString("expressCode");
        expressName = json.optString("expressName");
    }

    public String getExpressCode() {
        return expressCode;
    }

    public String getExpressName() {
        return expressName;
    }
}
