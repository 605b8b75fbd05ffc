package com.pelvolin.haohuo.goods.bean;

import org.json.JSONObject;

/**
 * One filter choice; value is sent as the "fitperson" request parameter.
 */
public class JPCategoryFilterItem {

    private String title;
    private int value;

    public JPCategoryFilterItem(JSONObject json) {
        title = json.optString("title");
        value = json.optInt("value");
    }

    public String getTitle() {
        return title;
    }

    public int getValue() {
        return value;
    }
}
