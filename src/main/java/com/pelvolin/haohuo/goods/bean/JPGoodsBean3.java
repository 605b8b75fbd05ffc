/*
 * Holds one goods item or one tab entry parsed from a server JSON object, plus an optional list of
 * slide sub-items built from the same object. The JSON constructor always reads the tab and jump
 * flags. Only when the tab name comes back empty does it fill the goods fields and call
 * parseSlideGoods, which makes one child bean per slide element and copies the parent's slide
 * title into each. The rest is plain accessors, except that equality and hashing depend on
 * goods_id alone and clone makes a shallow copy.
 */
package com.pelvolin.haohuo.goods.bean;

import android.text.TextUtils;

import com.pelvolin.haohuo.utils.JPLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单品bean 添加slideGoods字段，在slideGoods中多了标题
 */
public class JPGoodsBean3 implements Serializable, Cloneable {

    /**
     * Pinned stream version for Serializable; every field is a String or a list of this same
     * class, so a bean built from JSON serializes together with its slide children.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Log tag passed to JPLog.d when parseSlideGoods logs the raw slide array.
     */
    private static final String TAG = "JPGoodsBean3";
    /**
     * juanpi细节条中的活动名称
     */
    private String activityname;
    /**
     * baichuan_h5_url : 链接
     */
    private String baichuan_h5_url;
    /**
     * block_type : 商品块类型，跳转类
     */
    private String block_type;
    /**
     * brand_id : 品牌收藏时使用
     */
    private String brand_id;
    /**
     * cprice : 券后价
     */
    private String cprice;
    /**
     * coupons : 有优惠券，1，否则为0
     */
    private String coupons;
    /**
     * coupon_tips : itme为coupon时，优惠券提示语
     */
    private String coupon_tips;
    /**
     * discount : 折扣
     */
    private String discount;
    /**
     * end_time : 商品强push截止时间
     */
    private String end_time;
    /**
     * free_post : 是否包邮
     */
    private String free_post;
    /**
     * start_time
     */
    private String start_time;
    /**
     * goods_id : 商品id
     */
    private String goods_id;
    /**
     * goods_tag : 产品标签，目前只有一个手机天猫
     */
    private String goods_tag;
    /**
     * goods_type : 购买类型，2车、3国、4全、not company等
     */
    private String goods_type;
    /**
     * goods_type_icon : 资质标签小图标
     */
    private String goods_type_icon;
    /**
     * goods_type_name : 资质标签名称
     */
    private String goods_type_name;
    /**
     * goods_type_color : 字体库中标签名称颜色
     */
    private String goods_type_color;
    /**
     * is_jump : 该档位是否能够点击跳转
     */
    private String is_jump;
    /**
     * is_new : 新加标签 1为未领取，0为已领取
     */
    private String is_new;
    /**
     * is_rebate : 是否是返利单品，1，是，0，否
     */
    private String is_rebate;//搭配购用到的
    /**
     * tips : 美丽说或天猫标签
     */
    private String tips;
    /**
     * left_time	count_start_time和count_end_time的差值时间
     */
    private String left_time;
    /**
     * 美丽说直接返回超过一个小时后的秒数。小于一个小时则为空
     */
    private String time_left;
    /**
     * is_vip : 是否vip购买alicode
     */
    private String is_vip;
    /**
     * juanpi细节中的推荐的实际细节动作
     */
    private String logo;
    /**
     * 商家服务
     */
    private String pinpai_icon;
    /**
     * 原价
     */
    private String oprice;
    /**
     * pic_url : 图片地址
     */
    private String pic_url;
    /**
     * rebate : 返利金额
     */
    private String rebate;
    /**
     * share_url : 分享地址
     */
    private String share_url;
    /**
     * status : 商品状态，0，未开始，1，在抢购，2，抢光了，3，一键抢
     */
    private String status;
    /**
     * status_txt : 带点的字符文头
     */
    private String status_txt;
    /**
     * tao_id : 淘宝id
     */
    private String tao_id;
    /**
     * tao_type : 天猫月销
     */
    private String tao_type;
    /**
     * tao_url : 详情url
     */
    private String tao_url;
    /**
     * tips_timeleft	tips标签的时间展示，格式为天时分（18:24后显示）
     */
    private String tips_timeleft;
    /**
     * title : 标题
     */
    private String title;
    /**
     * tabname : tabname
     */
    private String tabname;

    /**
     * 单品的遍历类型与首页的添加购物车使用
     */
    private String g_type;

    /**
     * tabtype : tab类型（仅用于测试）
     */
    private String tabtype;
    /**
     * tab_jump_url ： tab跳转地址（仅用于测试）
     */
    private String tab_jump_url;

    /**
     * 跳转规则
     */
    private String goods_jump;
    /**
     * 购物参谋跳转规则
     */
    private String goods_jump_url;

    /**
     * 新增角标位置字段
     */
    private String superscript;

    /**
     * 新增x_rocord、server_json_str
     */
    private String x_record;
    /**
     * Read from the "server_jsonstr" key both for goods items and for each slide child, so
     * children keep their own value rather than the parent's.
     */
    private String server_jsonstr;

    /**
     * 单品bean 添加slideGoods字段，在slideGoods中多了标题
     */
    private String slideTitle;
    /**
     * Null unless the JSON carried a "slide_goods" array or the setter was called; an empty array
     * gives an empty list, not null. Children hold only slide title, block type, title, picture,
     * jump URL, prices, activity name and server_jsonstr, and every other field in them stays
     * null.
     */
    private List<JPGoodsBean3> slideGoodsBeanList;

    /**
     * Filled only in the goods branch of the JSON constructor, so tab entries keep it null.
     */
    private String shop_id;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this bean and any clone
     * that shares the list.
     */
    public List<JPGoodsBean3> getSlideGoodsBeanList() {
        return slideGoodsBeanList;
    }

    /**
     * Stores the reference as given; nothing is copied, and null is accepted.
     */
    public void setSlideGoodsBeanList(List<JPGoodsBean3> slideGoodsBeanList) {
        this.slideGoodsBeanList = slideGoodsBeanList;
    }

    public String getSlideTitle() {
        return slideTitle;
    }

    public void setSlideTitle(String slideTitle) {
        this.slideTitle = slideTitle;
    }


    public String getPinpai_icon() {
        return pinpai_icon;
    }

    public void setPinpai_icon(String pinpai_icon) {
        this.pinpai_icon = pinpai_icon;
    }

    public String getX_record() {
        return x_record;
    }

    public void setX_record(String x_record) {
        this.x_record = x_record;
    }

    public String getActivityname() {
        return activityname;
    }

    public void setActivityname(String activityname) {
        this.activityname = activityname;
    }

    public String getServer_jsonstr() {
        return server_jsonstr;
    }

    public void setServer_jsonstr(String server_jsonstr) {
        this.server_jsonstr = server_jsonstr;
    }

    public String getG_type() {
        return g_type;
    }

    public void setG_type(String g_type) {
        this.g_type = g_type;
    }

    public String getGoods_type_color() {
        return goods_type_color;
    }

    public void setGoods_type_color(String goods_type_color) {
        this.goods_type_color = goods_type_color;
    }

    public String getSuperscript() {
        return superscript;
    }

    public void setSuperscript(String superscript) {
        this.superscript = superscript;
    }

    public String getTabname() {
        return tabname;
    }

    public void setTabname(String tabname) {
        this.tabname = tabname;
    }

    public String getTabtype() {
        return tabtype;
    }

    public void setTabtype(String tabtype) {
        this.tabtype = tabtype;
    }

    public String getTab_jump_url() {
        return tab_jump_url;
    }

    public void setTab_jump_url(String tab_jump_url) {
        this.tab_jump_url = tab_jump_url;
    }

    public String getBaichuan_h5_url() {
        return baichuan_h5_url;
    }

    public void setBaichuan_h5_url(String baichuan_h5_url) {
        this.baichuan_h5_url = baichuan_h5_url;
    }

    public String getGoods_jump() {
        return goods_jump;
    }

    public void setGoods_jump(String goods_jump) {
        this.goods_jump = goods_jump;
    }

    public String getCoupon_tips() {
        return coupon_tips;
    }

    public void setCoupon_tips(String coupon_tips) {
        this.coupon_tips = coupon_tips;
    }

    public String getGoods_jump_url() {
        return goods_jump_url;
    }

    public void setGoods_jump_url(String goods_jump_url) {
        this.goods_jump_url = goods_jump_url;
    }

    public String getBlock_type() {
        return block_type;
    }

    public void setBlock_type(String block_type) {
        this.block_type = block_type;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTime_left() {
        return time_left;
    }

    public void setTime_left(String time_left) {
        this.time_left = time_left;
    }

    public String getGoods_type_name() {
        return goods_type_name;
    }

    public void setGoods_type_name(String goods_type_name) {
        this.goods_type_name = goods_type_name;
    }

    public String getGoods_type_icon() {
        return goods_type_icon;
    }

    public void setGoods_type_icon(String goods_type_icon) {
        this.goods_type_icon = goods_type_icon;
    }

    /**
     * Parses in two stages. Tab name, tab type, tab jump URL, is_jump and is_new are read for
     * every object; optString turns a missing key into an empty string. Example:
     * {"tabname":"shoes"} gives tabname "shoes" and leaves goods_id and all other goods fields
     * null, while {"goods_id":"7"} gives tabname "" and runs the goods branch.
     */
    @SuppressWarnings("static-access")
    public JPGoodsBean3(JSONObject jsonObject) {

        tabname = jsonObject.optString("tabname");
        // The JSON key is "tab_type", not "tabtype"; the field name does not match the key.
        tabtype = jsonObject.optString("tab_type");
        tab_jump_url = jsonObject.optString("tab_jump_url");
        is_jump = jsonObject.optString("is_jump");
        is_new = jsonObject.optString("is_new");

        // TextUtils.isEmpty is true for both null and "", so a missing or blank "tabname" marks
        // the object as a goods item; any non-empty tab name skips every goods field and the slide
        // list.
        if (TextUtils.isEmpty(tabname)) {
            goods_id = jsonObject.optString("goods_id");
            is_rebate = jsonObject.optString("is_rebate");
            brand_id = jsonObject.optString("brand_id");
            rebate = jsonObject.optString("rebate");
            title = jsonObject.optString("title");
            pic_url = jsonObject.optString("pic_url");
            oprice = jsonObject.optString("oprice");
            cprice = jsonObject.optString("cprice");
            start_time = jsonObject.optString("start_time");
            end_time = jsonObject.optString("end_time");
            status = jsonObject.optString("status");
            status_txt = jsonObject.optString("status_txt");
            tao_url = jsonObject.optString("tao_url");
            goods_tag = jsonObject.optString("goods_tag");
            goods_type = jsonObject.optString("goods_type");
            tao_type = jsonObject.optString("tao_type");
            coupons = jsonObject.optString("coupons");
            tao_id = jsonObject.optString("tao_id");
            share_url = jsonObject.optString("share_url");
            free_post = jsonObject.optString("free_post");
            tips = jsonObject.optString("tips");
            is_vip = jsonObject.optString("is_vip");
            tips_timeleft = jsonObject.optString("tips_timeleft");
            goods_type_name = jsonObject.optString("goods_type_name");
            goods_type_icon = jsonObject.optString("goods_type_icon");
            goods_jump = jsonObject.optString("goods_jump");
            coupon_tips = jsonObject.optString("coupon_tips");
            goods_jump_url = jsonObject.optString("goods_jump_url");
            baichuan_h5_url = jsonObject.optString("baichuan_h5_url");
            block_type = jsonObject.optString("block_type");
            logo = jsonObject.optString("logo");
            discount = jsonObject.optString("discount");
            superscript = jsonObject.optString("superscript");
            // time_left and left_time come from two different keys and are stored separately;
            // neither is derived from the other here.
            time_left = jsonObject.optString("time_left");
            left_time = jsonObject.optString("left_time");
            goods_type_color = jsonObject.optString("goods_type_color");
            g_type = jsonObject.optString("g_type");
            x_record = jsonObject.optString("x_record");
            activityname = jsonObject.optString("activityname");
            server_jsonstr = jsonObject.optString("server_jsonstr");
            pinpai_icon = jsonObject.optString("pinpai_icon");

            // slideTitle must be assigned before parseSlideGoods runs, because each child copies
            // it when created; reading it after the call would leave every child with a null slide
            // title.
            slideTitle = jsonObject.optString("slide_title");
            shop_id = jsonObject.optString("shop_id");
            // optJSONArray yields null when the key is absent or not an array, and parseSlideGoods
            // then leaves slideGoodsBeanList null.
            JSONArray jSlideGoodsArray = jsonObject.optJSONArray("slide_goods");
            parseSlideGoods(jSlideGoodsArray);
        }


    }

    /**
     * Turns each element of the slide array into a child bean, mapping a few keys under new names.
     * A null array changes nothing. Calling it again replaces the list rather than appending.
     */
    private void parseSlideGoods(JSONArray jSlideGoodsArray) {
        if (jSlideGoodsArray != null) {
            // Logs the whole raw array before any element is read.
            JPLog.d(TAG, jSlideGoodsArray.toString());
            try {
                // The list is assigned before the loop, so if a JSONException stops the loop the
                // bean keeps the children built so far.
                slideGoodsBeanList = new ArrayList<JPGoodsBean3>();
                JPGoodsBean3 bean;
                for (int i = 0; i < jSlideGoodsArray.length(); i++) {
                    // Built with the no-argument constructor, so every field not set below,
                    // goods_id included, stays null.
                    bean = new JPGoodsBean3();
                    bean.setSlideTitle(slideTitle);
                    // The child's "type" key is stored as block_type, and each line below casts
                    // the element again, so the element must be a JSON object.
                    bean.setBlock_type(((JSONObject) jSlideGoodsArray.get(i)).optString("type"));
                    bean.setTitle(((JSONObject) jSlideGoodsArray.get(i)).optString("title"));
                    bean.setPic_url(((JSONObject) jSlideGoodsArray.get(i)).optString("pic_url"));
                    // The child's "jump_url" key is stored as goods_jump_url.
                    bean.setGoods_jump_url(((JSONObject) jSlideGoodsArray.get(i)).optString("jump_url"));
                    bean.setOprice(((JSONObject) jSlideGoodsArray.get(i)).optString("oprice"));
                    bean.setCprice(((JSONObject) jSlideGoodsArray.get(i)).optString("cprice"));
                    bean.setActivityname(((JSONObject) jSlideGoodsArray.get(i)).optString("activityname"));
                    bean.setServer_jsonstr(((JSONObject) jSlideGoodsArray.get(i)).optString("server_jsonstr"));
                    slideGoodsBeanList.add(bean);
                }

            } catch (JSONException e) {
                // The exception is printed and swallowed, so the constructor still returns
                // normally with a partial list.
                e.printStackTrace();
            }

        }
    }

    public String getIs_jump() {
        return is_jump;
    }

    public void setIs_jump(String is_jump) {
        this.is_jump = is_jump;
    }

    /**
     * Leaves every field null; parseSlideGoods uses it for slide children.
     */
    public JPGoodsBean3() {
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getIs_rebate() {
        return is_rebate;
    }

    public void setIs_rebate(String is_rebate) {
        this.is_rebate = is_rebate;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getTitle() {
        return title;
    }

    public String getLeft_time() {
        return left_time;
    }

    public void setLeft_time(String left_time) {
        this.left_time = left_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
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


    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_txt() {
        return status_txt;
    }

    public void setStatus_txt(String status_txt) {
        this.status_txt = status_txt;
    }

    public String getTao_url() {
        return tao_url;
    }

    public void setTao_url(String tao_url) {
        this.tao_url = tao_url;
    }

    public String getGoods_tag() {
        return goods_tag;
    }

    public void setGoods_tag(String goods_tag) {
        this.goods_tag = goods_tag;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getTao_type() {
        return tao_type;
    }

    public void setTao_type(String tao_type) {
        this.tao_type = tao_type;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getCoupons() {
        return coupons;
    }

    public void setCoupons(String coupons) {
        this.coupons = coupons;
    }

    public String getTao_id() {
        return tao_id;
    }

    public void setTao_id(String tao_id) {
        this.tao_id = tao_id;
    }


    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getFree_post() {
        return free_post;
    }

    public void setFree_post(String free_post) {
        this.free_post = free_post;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getTips_timeleft() {
        return tips_timeleft;
    }

    public void setTips_timeleft(String tips_timeleft) {
        this.tips_timeleft = tips_timeleft;
    }

    public String getRebate() {
        return rebate;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    /**
     * Uses goods_id only, to match equals: result = 31 * 1 + goods_id.hashCode(), or 31 when
     * goods_id is null. Example: goods_id "1" has hashCode 49, giving 31 + 49 = 80.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((goods_id == null) ? 0 : goods_id.hashCode());
        return result;
    }

    /**
     * Two beans are equal when they have exactly the same class and the same goods_id, whatever
     * their other fields hold. Two beans with null goods_id, such as tab entries or slide
     * children, count as equal and collapse to one entry in a HashSet.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // getClass rather than instanceof, so an instance of a subclass never equals a plain
        // JPGoodsBean3.
        if (getClass() != obj.getClass())
            return false;
        JPGoodsBean3 other = (JPGoodsBean3) obj;
        if (goods_id == null) {
            if (other.goods_id != null)
                return false;
        } else if (!goods_id.equals(other.goods_id))
            return false;
        return true;
    }


    /**
     * Object.clone copies fields one for one, which works because the class implements Cloneable.
     * The Strings are shared, which is harmless since they are immutable, but slideGoodsBeanList
     * is the same list object in both copies.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }


}
