/*
 * Holds one goods id and image URL for the order confirmation page, plus a selection flag the page
 * toggles.
 */
package com.pelvolin.haohuo.goods.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 确认订单页，三个商品的详情数据实体类。
 */

public class OrderCheckBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String goods_id;
    private String image_url;

    /**
     * Not read from JSON; starts false and changes only through setSelected.
     */
    private boolean isSelected;

    public OrderCheckBean(JSONObject object) {
        goods_id = object.optString("goods_id");
        // The image URL comes from the JSON key img.
        image_url = object.optString("img");
    }

    public String getImage_url() {
        return image_url;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * 设置确认订单选中
     **/
    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }
}
