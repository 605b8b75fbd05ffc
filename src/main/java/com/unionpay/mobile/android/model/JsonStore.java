package com.unionpay.mobile.android.model;

import org.json.JSONObject;

/**
 * Values stored by key, read back as JSON objects; MapJsonStore implements it.
 */
public interface JsonStore {

    JSONObject getJsonObject(String key);

    void putValue(String key, Object value);
}
