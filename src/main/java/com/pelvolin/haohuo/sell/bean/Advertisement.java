/*
 * Holds the pay-result ad and its share data as read-only strings, all parsed once in the
 * constructor from a JSONObject. There are no setters, so the values never change after
 * construction.
 */
package com.pelvolin.haohuo.sell.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The ad banner of the pay-result page and what sharing it sends.
 */
public class Advertisement implements Serializable {
    private static final long serialVersionUID = 1L;

    private String banner_url;
    private String pic_url;
    private String share_text;
    private String share_content;
    private String share_url;
    private String share_image;

    /**
     * A null json (no "ads" object) leaves every field null.
     */
    public Advertisement(JSONObject json) {
        if (json == null) {
            return;
        }
        // optString gives "" for a missing key, so with a non-null json every field is non-null,
        // though it may be empty.
        banner_url = json.optString("banner_url");
        pic_url = json.optString("pic_url");
        share_text = json.optString("share_text");
        share_content = json.optString("share_content");
        share_url = json.optString("share_url");
        share_image = json.optString("share_image");
    }

    public String getBanner_url() {
        return banner_url;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getShare_text() {
        return share_text;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShare_image() {
        return share_image;
    }
}
