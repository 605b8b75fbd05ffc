/*
 * Holds one search entry (item text, jump link, user group and platform) read from a JSON object,
 * with getters and setters for all four fields.
 */
package com.pelvolin.haohuo.goods.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class JPSearchBean implements Serializable {

    /**
     * Pinned stream version for Serializable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 内容
     */
    private String item;
    /**
     * 跳转链接
     */
    private String jump;
    /**
     * 用户组织标识
     */
    private String user_group;
    /**
     * 平台标识
     */
    private String platform;

    /**
     * Each read passes "" as the fallback, so a missing key gives an empty string and none of the
     * four fields starts out null.
     */
    public JPSearchBean(JSONObject jsonObject) {
        item = jsonObject.optString("item", "");
        jump = jsonObject.optString("jump", "");
        user_group = jsonObject.optString("user_group", "");
        platform = jsonObject.optString("platform", "");
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getJump() {
        return jump;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public String getUser_group() {
        return user_group;
    }

    public void setUser_group(String user_group) {
        this.user_group = user_group;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }


}
