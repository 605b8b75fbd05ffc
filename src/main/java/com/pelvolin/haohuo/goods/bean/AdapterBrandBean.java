/*
 * Flattens one JPBrandsListBean into display-ready values for a brand row, all worked out once in
 * the constructor. It copies banner, time left, logo, discount, rebate, shop name and new flag,
 * and builds a "共N款" count text. Up to two goods from the brand's goods list become a left and a
 * right preview, each with a "¥"-prefixed original price. Getters return these stored values;
 * setInfo swaps the source bean without recomputing any of them.
 */
package com.pelvolin.haohuo.goods.bean;

import android.content.Context;

import com.pelvolin.lib.utils.Utils;

import java.io.Serializable;

public class AdapterBrandBean implements Serializable {

    private static final long serialVersionUID = 1L;

    // 品牌原数据
    private JPBrandsListBean info;

    // 品牌banner
    private String banner_url;
    // 折扣
    private String discountStr;
    // 返利
    private String rebateStr;
    // 剩余时间
    private String time_left;

    private String logo_url;

    private String shopnameStr;
    // 共x款
    private String countStr;

    private int isNewTagVisiable;

    //---------- 白色品牌街  start----------
    // 图片1的URL
    private String left_pic_url;
    // 图片1的现价
    private String left_cprice;
    // 图片1的原价
    private String left_oprice;

    // 图片2的URL
    private String right_pic_url;
    // 图片2的现价
    private String right_cprice;
    // 图片2的原价
    private String right_oprice;

    //----------  白色品牌街  end----------

    public JPBrandsListBean getInfo() {
        return info;
    }

    public void setInfo(JPBrandsListBean info) {
        this.info = info;
    }

    public String getDiscountStr() {
        return discountStr;
    }

    public String getRebateStr() {
        return rebateStr;
    }

    public String getShopnameStr() {
        return shopnameStr;
    }

    public String getLeft_pic_url() {
        return left_pic_url;
    }

    public String getLeft_cprice() {
        return left_cprice;
    }

    public String getLeft_oprice() {
        return left_oprice;
    }

    public String getRight_pic_url() {
        return right_pic_url;
    }

    public String getRight_cprice() {
        return right_cprice;
    }

    public String getRight_oprice() {
        return right_oprice;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public String getTime_left() {
        return time_left;
    }

    public AdapterBrandBean(Context mContext, JPBrandsListBean brand) {

        this.info = brand;

        // A null brand is replaced with an empty JPBrandsListBean so the reads below run on an
        // object. The fields then hold whatever that bean's getters return.
        if (this.info == null) {
            this.info = new JPBrandsListBean();
        }

        banner_url = this.info.getBanner_url();
        time_left = this.info.getTime_left();
        logo_url = this.info.getLogo_url();
        discountStr = this.info.getDiscount();
        rebateStr = this.info.getRebate();
        // A count of 12 gives "共12款".
        countStr = "共" + this.info.getCount() + "款";
        shopnameStr = this.info.getShop_name();
        isNewTagVisiable = this.info.getIs_new();

        // Only the first two goods are used. A null entry leaves that side's fields null, and with
        // a single goods entry the right-side fields stay null.
        if (!Utils.isEmpty(this.info.getBrandGoodsList())) {
            JPBrandsListGoodsBean gLeftGoods = info.getBrandGoodsList().get(0);
            if (null != gLeftGoods) {
                left_pic_url = gLeftGoods.getPicurl();
                left_cprice = gLeftGoods.getCprice();
                // The original price gets a "¥" prefix while the current price is copied as is;
                // oprice "59" becomes "¥59".
                left_oprice = "¥" + gLeftGoods.getOprice();
            }

            if (info.getBrandGoodsList().size() > 1) {
                JPBrandsListGoodsBean gRightGoods = info.getBrandGoodsList().get(1);
                if (null != gRightGoods) {
                    right_pic_url = gRightGoods.getPicurl();
                    right_cprice = gRightGoods.getCprice();
                    right_oprice = "¥" + gRightGoods.getOprice();
                }
            }
        }
    }
}
