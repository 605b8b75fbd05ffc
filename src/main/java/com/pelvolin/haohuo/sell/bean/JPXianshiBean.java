package com.pelvolin.haohuo.sell.bean;

import org.json.JSONObject;

/**
 * Look of the flash-sale label on the goods page ("activity_base_fsinfo").
 */
public class JPXianshiBean {

    private String text_color;
    private String bg_color;
    private String bg_img;
    private String border_color;

    /**
     * Missing keys give "", which the view treats as "keep the default".
     */
    public JPXianshiBean(JSONObject json) {
        text_color = json.optString("text_color");
        bg_color = json.optString("bg_color");
        bg_img = json.optString("bg_img");
        border_color = json.optString("border_color");
    }

    public String getText_color() {
        return text_color;
    }

    public String getBg_color() {
        return bg_color;
    }

    public String getBg_img() {
        return bg_img;
    }

    public String getBorder_color() {
        return border_color;
    }
}
