/*
 * Holds the five string fields of a command's goods, read once from a JSON object and exposed only
 * through getters, so an instance never changes after construction. It is Serializable with a
 * fixed version id.
 */
package com.pelvolin.haohuo.goods.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The goods a clipboard command points at (goods/skey/info "data").
 */
public class CommandBean implements Serializable {
    /**
     * A fixed id keeps serialized copies compatible for as long as the field set stays the same.
     */
    private static final long serialVersionUID = 1L;

    private String title;
    private String pic_url;
    private String price;
    /**
     * Both prices are kept as the strings sent, with no numeric parsing, so their formatting is
     * shown as received.
     */
    private String cprice;
    private String goods_jump_url;

    /**
     * Missing keys give "".
     */
    public CommandBean(JSONObject json) {
        title = json.optString("title");
        pic_url = json.optString("pic_url");
        price = json.optString("price");
        cprice = json.optString("cprice");
        goods_jump_url = json.optString("goods_jump_url");
    }

    public String getTitle() {
        return title;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getPrice() {
        return price;
    }

    public String getCprice() {
        return cprice;
    }

    public String getGoods_jump_url() {
        return goods_jump_url;
    }
}
