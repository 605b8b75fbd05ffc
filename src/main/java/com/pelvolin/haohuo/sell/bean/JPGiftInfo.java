package com.pelvolin.haohuo.sell.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One gift that comes with a shop's goods: its tag and title.
 */
public class JPGiftInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String tag;
    private String title;

    /**
     * A null json leaves both fields null.
     */
    public JPGiftInfo(JSONObject json) {
        if (json == null) {
            return;
        }
        tag = json.optString("tag");
        title = json.optString("title");
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }
}
