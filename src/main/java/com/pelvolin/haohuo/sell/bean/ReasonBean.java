/*
 * Holds one key and value pair read from JSON; a null object leaves both null, while absent keys
 * give empty strings.
 */
package com.pelvolin.haohuo.sell.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class ReasonBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String key;
    private String value;

    public ReasonBean(JSONObject json) {
        if (json != null) {
            key = json.optString("key");
            value = json.optString("value");
        }
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

}
