/*
 * Carries the purchase-box state for a sale item: activity status and its text, buy count and
 * tips, whether adding is allowed, stock, and several image and link strings. It is filled only by
 * its JSONObject constructor and then read or adjusted through getters and setters.
 */
package com.pelvolin.haohuo.sell.bean;

import org.json.JSONObject;

public class JPTemaiSkuInfoBean {
    private String terminal_tips; //主要是指 新用户专享商品购买框左下角的文案提示
    private int status; //1活动未开始,2活动已经开始,3活动已经结束
    private String status_text;
    private int buy_count;
    private String buy_tips;
    /**
     * Integer flag copied as the server sends it; an absent key reads as 0.
     */
    private int is_able_add;
    private String sale_img;
    private String sale_url;
    private String groupon_url;
    /**
     * Reads 0 both when the server reports no stock and when the key is missing.
     */
    private int stock;
    private String stock_tips;

    public String getTerminal_tips() {
        return terminal_tips;
    }

    public void setTerminal_tips(String terminal_tips) {
        this.terminal_tips = terminal_tips;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public int getBuy_count() {
        return buy_count;
    }

    public void setBuy_count(int buy_count) {
        this.buy_count = buy_count;
    }

    public String getBuy_tips() {
        return buy_tips;
    }

    public void setBuy_tips(String buy_tips) {
        this.buy_tips = buy_tips;
    }

    public int getIs_able_add() {
        return is_able_add;
    }

    public void setIs_able_add(int is_able_add) {
        this.is_able_add = is_able_add;
    }

    public String getSale_img() {
        return sale_img;
    }

    public void setSale_img(String sale_img) {
        this.sale_img = sale_img;
    }

    public String getSale_url() {
        return sale_url;
    }

    public void setSale_url(String sale_url) {
        this.sale_url = sale_url;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getStock_tips() {
        return stock_tips;
    }

    public void setStock_tips(String stock_tips) {
        this.stock_tips = stock_tips;
    }

    public String getGroupon_url() {
        return groupon_url;
    }

    public void setGroupon_url(String groupon_url) {
        this.groupon_url = groupon_url;
    }

    /**
     * Reads each field from the key of the same name. An absent status becomes 0, which matches
     * none of the three documented states, so code checking for 1, 2 or 3 matches no case. Absent
     * strings become empty rather than null. The object must not be null, since it is used without
     * a check.
     */
    public JPTemaiSkuInfoBean(JSONObject jsonObject){
        this.buy_count = jsonObject.optInt("buy_count");
        this.buy_tips = jsonObject.optString("buy_tips");
        this.is_able_add = jsonObject.optInt("is_able_add");
        this.sale_img = jsonObject.optString("sale_img");
        this.sale_url = jsonObject.optString("sale_url");
        this.stock = jsonObject.optInt("stock");
        this.stock_tips = jsonObject.optString("stock_tips");
        this.status = jsonObject.optInt("status");
        this.status_text = jsonObject.optString("status_text");
        this.terminal_tips = jsonObject.optString("terminal_tips");
        this.groupon_url = jsonObject.optString("groupon_url");
    }
}
