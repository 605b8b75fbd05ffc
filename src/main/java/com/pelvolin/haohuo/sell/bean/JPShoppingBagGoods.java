/*
 * Holds one cart goods line as a serializable bean: identifiers, attribute values, prices, count,
 * status fields, and a list of BrandCoupon parsed from the same JSON object. The JSON constructor
 * sets only the server-sent fields. The boolean position flags and activity_position are never
 * read from JSON; they start false and 0 and change only through the setters. A null object or the
 * no-argument constructor leaves brandCoupon null, as well as every other reference field.
 */
package com.pelvolin.haohuo.sell.bean;

import com.pelvolin.haohuo.goods.bean.BrandCoupon;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JPShoppingBagGoods implements Serializable {
    private static final long serialVersionUID = 1L;
    private String goods_id;
    private String av_zid;
    private String av_fid;
    private String sku_id;
    private String title;
    private String av_zvalue;
    private String av_fvalue;
    /**
     * Prices stay strings exactly as sent, and no parsing happens here.
     */
    private String oprice;
    private String cprice;
    private int num;
    private String images;
    /**
     * Read from the status key, not goods_status, and 0 when missing.
     */
    private int goods_status;
    // 是否可添加购物车
    private int is_able_add;
    // 原因文字——例如：限时已下架 已售罄 结束预约
    private String status_text;
    // 商品的状态，是否可购买
    private String lowStock;
    /**
     * None of these flags, nor activity_position, come from the JSON; each starts false or 0 and
     * changes only through its setter.
     */
    private boolean isHistory;// 是否是过往记录
    private boolean isFirst;// 是否为过往记录第一条显示商品
    private boolean isLast;//是否为最后一条显示商品
    private boolean isHistoryFirst;// 是否第一条过往记录（商品）
    private int activity_position;// 活动索引值
    private boolean isAcitivityLast;// 是否该活动组最后一条商品
    private boolean isActivityGoods;// 是否一个活动商品组
    private List<BrandCoupon> brandCoupon;

    /**
     * A null object returns before brandCoupon is created, so getBrandCoupon then returns null.
     * For a non-null object it returns a list, which is empty when no coupons are sent.
     */
    public JPShoppingBagGoods(JSONObject json) {
        if (json == null) {
            return;
        }
        goods_id = json.optString("goods_id");
        av_zid = json.optString("av_zid");
        av_fid = json.optString("av_fid");
        sku_id = json.optString("sku_id");
        title = json.optString("title");
        av_zvalue = json.optString("av_zvalue");
        av_fvalue = json.optString("av_fvalue");
        oprice = json.optString("oprice");
        cprice = json.optString("cprice");
        num = json.optInt("num");
        images = json.optString("images");
        goods_status = json.optInt("status");
        is_able_add = json.optInt("is_able_add");
        status_text = json.optString("status_text");
        lowStock = json.optString("lowStock");

        brandCoupon = new ArrayList<>();
        JSONArray array = json.optJSONArray("brandCoupon");
        // Only a null check guards the array, so an empty brandCoupon array simply runs the loop
        // zero times.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    // getJSONObject throws JSONException for an element that is not an object. The
                    // catch prints it and skips that element, so for [{...}, 5, {...}] the list
                    // ends with two coupons.
                    BrandCoupon brandCoupon1 = new BrandCoupon(array.getJSONObject(i));
                    brandCoupon.add(brandCoupon1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public List<BrandCoupon> getBrandCoupon() {
        return brandCoupon;
    }

    public void setBrandCoupon(List<BrandCoupon> brandCoupon) {
        this.brandCoupon = brandCoupon;
    }

    /**
     * Leaves brandCoupon and every other field at its default.
     */
    public JPShoppingBagGoods() {

    }

    public String getLowStock() {
        return lowStock;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getAv_zid() {
        return av_zid;
    }

    public void setAv_zid(String av_zid) {
        this.av_zid = av_zid;
    }

    public String getAv_fid() {
        return av_fid;
    }

    public void setAv_fid(String av_fid) {
        this.av_fid = av_fid;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAv_zvalue() {
        return av_zvalue;
    }

    public void setAv_zvalue(String av_zvalue) {
        this.av_zvalue = av_zvalue;
    }

    public String getAv_fvalue() {
        return av_fvalue;
    }

    public void setAv_fvalue(String av_fvalue) {
        this.av_fvalue = av_fvalue;
    }

    public String getOprice() {
        return oprice;
    }

    public void setOprice(String oprice) {
        this.oprice = oprice;
    }

    public String getCprice() {
        return cprice;
    }

    public void setCprice(String cprice) {
        this.cprice = cprice;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public int getGoods_status() {
        return goods_status;
    }

    public void setGoods_status(int goods_status) {
        this.goods_status = goods_status;
    }

    public int getIs_able_add() {
        return is_able_add;
    }

    public void setIs_able_add(int is_able_add) {
        this.is_able_add = is_able_add;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean isHistory) {
        this.isHistory = isHistory;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean isLast) {
        this.isLast = isLast;
    }

    public boolean isHistoryFirst() {
        return isHistoryFirst;
    }

    public void setHistoryFirst(boolean isHistoryFirst) {
        this.isHistoryFirst = isHistoryFirst;
    }

    public int getActivity_position() {
        return activity_position;
    }

    public void setActivity_position(int activity_position) {
        this.activity_position = activity_position;
    }

    public boolean isAcitivityLast() {
        return isAcitivityLast;
    }

    public void setAcitivityLast(boolean isAcitivityLast) {
        this.isAcitivityLast = isAcitivityLast;
    }

    public boolean isActivityGoods() {
        return isActivityGoods;
    }

    public void setActivityGoods(boolean isActivityGoods) {
        this.isActivityGoods = isActivityGoods;
    }
}
