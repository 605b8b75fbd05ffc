/*
 * Holds a reminder result for one SKU: its id, a message and a result code.
 */
package com.pelvolin.haohuo.goods.bean;

public class RemindResultBean {

    /**
     * Named values for remind_code; the setter accepts any int, so nothing here enforces them.
     */
    public static final int CODE_REMIND = 1;
    public static final int CODE_ADDED = 2;

    private int sku_id;
    private String remind_text;
    private int remind_code;

    public int getSku_id() {
        return sku_id;
    }

    public void setSku_id(int sku_id) {
        this.sku_id = sku_id;
    }

    public String getRemind_text() {
        return remind_text;
    }

    public void setRemind_text(String remind_text) {
        this.remind_text = remind_text;
    }

    public int getRemind_code() {
        return remind_code;
    }

    public void setRemind_code(int remind_code) {
        this.remind_code = remind_code;
    }

}
