package com.pelvolin.haohuo.goods.bean;

/**
 * One way of proving identity on the select-identity screen. icon is a drawable resource id;
 * isExist is "1" available, "0" hidden, anything else not available.
 */
public class IdentityBean {

    private int icon;
    private String title;
    private String desc;
    private String isExist;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIsExist() {
        return isExist;
    }

    public void setIsExist(String isExist) {
        this.isExist = isExist;
    }
}
