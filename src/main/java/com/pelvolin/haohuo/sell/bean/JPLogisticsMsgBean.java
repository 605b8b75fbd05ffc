package com.pelvolin.haohuo.sell.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One line of a parcel's trace: when and what happened.
 */
public class JPLogisticsMsgBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String time;
    private String context;

    /**
     * A null json leaves both fields null.
     */
    public JPLogisticsMsgBean(JSONObject json) {
        if (json == null) {
            return;
        }
        time = json.optString("time");
        context = json.optString("context");
    }

    public String getTime() {
        return time;
    }

    public String getContext() {
        return context;
    }
}
