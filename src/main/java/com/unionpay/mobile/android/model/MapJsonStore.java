/*
 * Stores values of any type under string keys but reads back only JSON objects, so a missing key
 * and a key holding another type both yield null.
 */
package com.unionpay.mobile.android.model;

import cn.jiajixin.nuwa.Hack;

import java.util.HashMap;

import org.json.JSONObject;

public final class MapJsonStore implements JsonStore {

    private HashMap<String, Object> valueMap = new HashMap<String, Object>();

    public MapJsonStore() {
        // Reference to the hotfix Hack class
        Class<Hack> hackClass = Hack.class;
    }

    public final JSONObject getJsonObject(String key) {
        Object value = valueMap.get(key);

        if (value != null && value instanceof JSONObject) {
            return (JSONObject) value;
        }

        return null;
    }

    public final void putValue(String key, Object value) {
        // A repeated key replaces its earlier value.
        valueMap.put(key, value);
    }

}
