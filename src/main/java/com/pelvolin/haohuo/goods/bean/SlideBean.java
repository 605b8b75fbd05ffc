/*
 * Holds one slide entry read from a JSONObject. The JSON constructor fills each public String
 * field from the key of the same name using optString, so a missing key gives optString's default
 * instead of throwing.
 */
package com.pelvolin.haohuo.goods.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class SlideBean implements Serializable {

    public String activityname;
    public String filter_version;
    public String id;
    public String is_cache;
    public String pic;
    public String server_jsonstr;
    public String size;
    public String type;
    public String url;
    public String user_group_id;
    public String x_record;

    /**
     * The no-argument constructor leaves every field null, unlike the JSON constructor.
     */
    public SlideBean() {
    }

    public SlideBean(JSONObject json) {
        activityname = json.optString("activityname");
        filter_version = json.optString("filter_version");
        id = json.optString("id");
        is_cache = json.optString("is_cache");
        pic = json.optString("pic");
        server_jsonstr = json.optString("server_jsonstr");
        size = json.optString("size");
        type = json.optString("type");
        url = json.optString("url");
        user_group_id = json.optString("user_group_id");
        x_record = json.optString("x_record");
    }
}
