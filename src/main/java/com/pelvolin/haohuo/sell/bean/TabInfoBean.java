/*
 * Plain holder for a tab's link, title and item count, all kept as strings and set only through
 * setters, since there is no JSON constructor.
 */
package com.pelvolin.haohuo.sell.bean;

public class TabInfoBean {
    private String tab_url;//tab的url
    private String tab_name; //tab的title
    private String item; //item的个数

    public String getTab_url() {
        return tab_url;
    }

    public void setTab_url(String tab_url) {
        this.tab_url = tab_url;
    }

    public String getTab_name() {
        return tab_name;
    }

    public void setTab_name(String tab_name) {
        this.tab_name = tab_name;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }
}
