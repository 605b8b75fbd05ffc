/*
 * Reads a web block's link_url, activityname, server_jsonstr and margin flag from JSON, storing
 * the flag, width and height in fields inherited from MultiBaseBean.
 */
package com.pelvolin.haohuo.goods.bean;

import org.json.JSONObject;

public class BlockWebBean extends MultiBaseBean{

    public String link_url;
    public String activityname;
    public String server_jsonstr;

    public BlockWebBean(JSONObject json) {
        link_url = json.optString("link_url");
        margin_enabled = json.optInt("margin_enabled");
        activityname = json.optString("activityname");
        server_jsonstr = json.optString("server_jsonstr");
        // If width is absent or not a number, the exception skips height too, and both keep
        // whatever values they held before.
        try {
            width = Float.parseFloat(json.optString("width"));
            height = Float.parseFloat(json.optString("height"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
