package com.pelvolin.haohuo.goods.bean;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Result of a request: the envelope's code and info (as msg), the HTTP status, and a bag of values
 * that the Net classes parse out of the response. code and msg are fields, not entries, so a "code"
 * entry can hold something else. Serializable because CacheManager keeps results on disk; the raw
 * JSON is not, and popJson hands it out once.
 */
public class MapBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String CODE_SUCCESS = "1000";

    private final Map<String, Object> values = new HashMap<>();
    private String code = "";
    private String msg = "";
    private int httpCode;
    private transient JSONObject json;

    public String getCode() {
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public boolean isCodeSuccess() {
        return CODE_SUCCESS.equals(code);
    }

    /**
     * The parsed response body, set by NetEngine.
     */
    public void setJson(JSONObject json) {
        this.json = json;
    }

    /**
     * Returns the parsed response body and forgets it; null when the body was not a JSON object
     * or it was already taken.
     */
    public JSONObject popJson() {
        JSONObject result = json;
        json = null;
        return result;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    /**
     * The value under key as whatever type the caller assigns it to; null when absent.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) values.get(key);
    }

    public Object getOfType(String key) {
        return values.get(key);
    }

    public Object getOfType(String key, Object defValue) {
        Object value = values.get(key);
        return value == null ? defValue : value;
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public int size() {
        return values.size();
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        Object value = values.get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        Number number = toNumber(values.get(key));
        return number == null ? defValue : number.intValue();
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        Number number = toNumber(values.get(key));
        return number == null ? defValue : number.longValue();
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public float getFloat(String key) {
        Number number = toNumber(values.get(key));
        return number == null ? 0f : number.floatValue();
    }

    /**
     * Numbers as stored, numeric strings parsed; anything else counts as absent.
     */
    private static Number toNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            try {
                return Long.valueOf(text);
            } catch (NumberFormatException e) {
                try {
                    return Double.valueOf(text);
                } catch (NumberFormatException e2) {
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "MapBean [httpCode=" + httpCode + ", code=" + code + ", msg=" + msg + ", values=" + values + "]";
    }
}
