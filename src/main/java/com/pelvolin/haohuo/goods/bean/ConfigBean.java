/*
 * Holds one start-screen ad read from a JSON object: six string fields and a start/end pair held
 * as longs. Each value has a getter and none has a setter, so an instance is fixed after
 * construction. It is Serializable with a fixed version id.
 */
package com.pelvolin.haohuo.goods.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One full-screen start ad from setting/init "full_ads". start_time and end_time are in seconds.
 */
public class ConfigBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String type;
    private String look;
    private String pic;
    private String server_jsonstr;
    private String show_icon;
    /**
     * These are seconds, so a comparison with a millisecond clock must scale one side by 1000
     * first.
     */
    private long start_time;
    private long end_time;

    /**
     * Missing keys give "" and 0.
     */
    public ConfigBean(JSONObject json) {
        id = json.optString("id");
        type = json.optString("type");
        look = json.optString("look");
        pic = json.optString("pic");
        server_jsonstr = json.optString("server_jsonstr");
        show_icon = json.optString("show_icon");
        // optLong also accepts numeric strings, so "1500" and 1500 give the same value. A
        // non-numeric value gives 0, just like a missing key.
        start_time = json.optLong("start_time");
        end_time = json.optLong("end_time");
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getLook() {
        return look;
    }

    public String getPic() {
        return pic;
    }

    public String getServer_jsonstr() {
        return server_jsonstr;
    }

    public String getShow_icon() {
        return show_icon;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }
}
