/*
 * Mutable holder for one sku's stock-remind offer. It is built empty and filled through setters,
 * with no JSON parsing of its own. server_current_time can be set but has no getter here, and
 * unlike the order beans it is an int, not a long.
 */
package com.pelvolin.haohuo.sell.bean;

import java.io.Serializable;

/**
 * The stock-remind offer of one sku, filled by TemailDetailNet and shown by JPRemindFlowActivty.
 */
public class RemindPushBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * An int holds at most 2147483647, so a thirteen-digit millisecond time would not fit here.
     */
    private int server_current_time;
    private String cancel_text;
    private String buy_text;
    private String title;
    private String image;
    private String remind_text;
    /**
     * goods_id and sku_id are strings kept exactly as set, so comparing them with other ids needs
     * equals, not ==.
     */
    private String goods_id;
    private String sku_id;

    public void setServer_current_time(int server_current_time) {
        this.server_current_time = server_current_time;
    }

    public String getCancel_text() {
        return cancel_text;
    }

    public void setCancel_text(String cancel_text) {
        this.cancel_text = cancel_text;
    }

    public String getBuy_text() {
        return buy_text;
    }

    public void setBuy_text(String buy_text) {
        this.buy_text = buy_text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRemind_text() {
        return remind_text;
    }

    public void setRemind_text(String remind_text) {
        this.remind_text = remind_text;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }
}
