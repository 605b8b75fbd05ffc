/*
 * Parses one child entry of a block from JSON into serializable string fields and a float width
 * and height, with some extra text fields read only for one blockType.
 */
package com.pelvolin.haohuo.goods.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class BlockMultiChildSubBean implements Serializable{

    public String activityname;
    public String background;
    public String server_jsonstr;
    public String x_record;
    public String pic;
    public String url;
    public float width;
    public float height;

    /**
     * 仅在 blockType 为 8 时解析
     */
    public String title;
    public String discount;
    public String timeLeft;
    public String couponTips;


    public BlockMultiChildSubBean(JSONObject json, int blockType) {
        activityname = json.optString("activityname");
        background = json.optString("background");
        server_jsonstr = json.optString("server_jsonstr");
        x_record = json.optString("x_record");
        pic = json.optString("pic");
        url = json.optString("url");

        // For any other blockType these four fields stay null rather than empty strings, so
        // readers must null-check them.
        if (blockType == 8) {
            title = json.optString("title");
            discount = json.optString("discount");
            timeLeft = json.optString("time_left");
            couponTips = json.optString("coupon_tips");
        }

        // A missing or non-numeric width leaves both sizes at 0, since height is parsed after
        // width in the same try; a bad height alone keeps the parsed width.
        try {
            width = Float.parseFloat(json.optString("width"));
            height = Float.parseFloat(json.optString("height"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
