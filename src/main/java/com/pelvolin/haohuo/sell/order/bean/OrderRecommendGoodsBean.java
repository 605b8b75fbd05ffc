/*
 * Holds one recommended-goods entry read from a JSON object, keeping every value as text. The
 * constructor copies each field from its JSON key through the matching setter, and the getters and
 * setters then give plain read and write access. A key missing from the JSON leaves its field as
 * an empty string rather than null, because optString supplies "" for absent keys. No value is
 * parsed or checked here, so callers read prices, times and flags as raw strings and convert them
 * where needed.
 */
package com.pelvolin.haohuo.sell.order.bean;

import org.json.JSONObject;

/**
 * Plain data holder with no shared state. Each instance is filled once by the constructor and may
 * be changed afterwards only through the setters.
 */
public class OrderRecommendGoodsBean {

    /**
     * Every field is a String, even those that look numeric or boolean, so comparisons elsewhere
     * must be string comparisons.
     */
    private String goods_type;
    private String goods_id;
    private String act_id;
    private String is_rebate;
    private String brand_id;
    private String shop_id;
    private String block_type;
    private String cat_id;
    private String title;
    private String logo;
    private String share_url;
    /**
     * oprice and cprice keep the JSON value as text: a JSON number comes back in its string form,
     * and a missing key gives "".
     */
    private String oprice;
    private String cprice;
    private String discount;
    private String rebate;
    private String coupon_tips;
    /**
     * start_time, end_time, time_left and left_time are four separate fields read from four
     * different keys, so filling one never fills another.
     */
    private String start_time;
    private String end_time;
    private String time_left;
    /**
     * is_soldout, is_rebate and is_jump are flags stored as text, not as booleans.
     */
    private String is_soldout;
    private String tao_url;
    private String tao_id;
    private String tao_type;
    private String baichuan_h5_url;
    private String pic_url;
    private String superscript;
    private String pinpai_icon;
    private String g_type;
    private String is_jump;
    private String goods_jump_url;
    private String x_record;
    private String status;
    private String status_txt;
    private String goods_type_color;
    private String goods_type_name;
    private String goods_type_icon;
    /**
     * tabName is the only field whose JSON key differs from the field name: it is read from the
     * lowercase key "tabname".
     */
    private String tabName;
    private String activityname;
    /**
     * server_jsonstr is kept as a single string and is not parsed into further fields here.
     */
    private String server_jsonstr;
    private String left_time;

    /**
     * Reads 40 keys, one for each field, by calling its setter. A null jsonObject causes a
     * NullPointerException on the first optString call. Keys in the JSON that are not listed here
     * are ignored.
     */
    public OrderRecommendGoodsBean(JSONObject jsonObject) {
        // optString never returns null for an absent key, so after construction a getter yields ""
        // rather than null unless a setter later stores null.
        setGoods_id(jsonObject.optString("goods_id"));
        setAct_id(jsonObject.optString("act_id"));
        setIs_rebate(jsonObject.optString("is_rebate"));
        setBrand_id(jsonObject.optString("brand_id"));
        setShop_id(jsonObject.optString("shop_id"));
        setTitle(jsonObject.optString("title"));
        setOprice(jsonObject.optString("oprice"));
        setCprice(jsonObject.optString("cprice"));
        setRebate(jsonObject.optString("rebate"));
        setStart_time(jsonObject.optString("start_time"));
        setEnd_time(jsonObject.optString("end_time"));
        setLeft_time(jsonObject.optString("left_time"));
        setIs_soldout(jsonObject.optString("is_soldout"));
        setTao_url(jsonObject.optString("tao_url"));
        setTao_id(jsonObject.optString("tao_id"));
        setTao_type(jsonObject.optString("tao_type"));
        setCat_id(jsonObject.optString("cat_id"));
        setShare_url(jsonObject.optString("share_url"));
        setBlock_type(jsonObject.optString("block_type"));
        setLogo(jsonObject.optString("logo"));
        setDiscount(jsonObject.optString("discount"));
        setTime_left(jsonObject.optString("time_left"));
        setGoods_type(jsonObject.optString("goods_type"));
        setGoods_type_color(jsonObject.optString("goods_type_color"));
        setGoods_type_icon(jsonObject.optString("goods_type_icon"));
        setCoupon_tips(jsonObject.optString("coupon_tips"));
        setGoods_jump_url(jsonObject.optString("goods_jump_url"));
        setBaichuan_h5_url(jsonObject.optString("baichuan_h5_url"));
        setSuperscript(jsonObject.optString("superscript"));
        setPinpai_icon(jsonObject.optString("pinpai_icon"));
        setG_type(jsonObject.optString("g_type"));
        setIs_jump(jsonObject.optString("is_jump"));
        setPic_url(jsonObject.optString("pic_url"));
        setX_record(jsonObject.optString("x_record"));
        setStatus(jsonObject.optString("status"));
        setStatus_txt(jsonObject.optString("status_txt"));
        // The key is "tabname" in lowercase, while the field and its accessors use tabName, so a
        // JSON key spelled "tabName" would not be picked up.
        setTabName(jsonObject.optString("tabname"));
        setGoods_type_name(jsonObject.optString("goods_type_name"));
        setActivityname(jsonObject.optString("activityname"));
        setServer_jsonstr(jsonObject.optString("server_jsonstr"));
    }

    /**
     * Returns the stored server_jsonstr string as it was read, without decoding it.
     */
    public String getServer_jsonstr() {
        return server_jsonstr;
    }

    /**
     * Replaces the stored value with no validation, so null or any text is accepted.
     */
    public void setServer_jsonstr(String server_jsonstr) {
        this.server_jsonstr = server_jsonstr;
    }

    public String getActivityname() {
        return activityname;
    }

    public void setActivityname(String activityname) {
        this.activityname = activityname;
    }

    /**
     * Returns the value that the constructor read from the lowercase "tabname" key, unless
     * setTabName has changed it since.
     */
    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getAct_id() {
        return act_id;
    }

    public void setAct_id(String act_id) {
        this.act_id = act_id;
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

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The price is returned as the raw text from the JSON, so a caller must parse it before doing
     * any arithmetic.
     */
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

    public String getRebate() {
        return rebate;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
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

    /**
     * left_time and time_left are independent: this getter returns only what was read from
     * "left_time".
     */
    public String getLeft_time() {return left_time;}

    public void setLeft_time(String left_time) {this.left_time = left_time;}

    public String getIs_soldout() {
        return is_soldout;
    }

    /**
     * Stores the flag text exactly as given, so a check such as equals("1") depends on the
     * server's exact spelling.
     */
    public void setIs_soldout(String is_soldout) {
        this.is_soldout = is_soldout;
    }

    public String getTao_url() {
        return tao_url;
    }

    public void setTao_url(String tao_url) {
        this.tao_url = tao_url;
    }

    public String getTao_id() {
        return tao_id;
    }

    public void setTao_id(String tao_id) {
        this.tao_id = tao_id;
    }

    public String getTao_type() {
        return tao_type;
    }

    public void setTao_type(String tao_type) {
        this.tao_type = tao_type;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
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

    /**
     * Returns the value from the "time_left" key, which is separate from getLeft_time.
     */
    public String getTime_left() {
        return time_left;
    }

    public void setTime_left(String time_left) {
        this.time_left = time_left;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    /**
     * Holds the colour value for the goods type as a string, unconverted.
     */
    public String getGoods_type_color() {
        return goods_type_color;
    }

    public void setGoods_type_color(String goods_type_color) {
        this.goods_type_color = goods_type_color;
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

    public String getBaichuan_h5_url() {
        return baichuan_h5_url;
    }

    public void setBaichuan_h5_url(String baichuan_h5_url) {
        this.baichuan_h5_url = baichuan_h5_url;
    }

    public String getSuperscript() {
        return superscript;
    }

    public void setSuperscript(String superscript) {
        this.superscript = superscript;
    }

    public String getPinpai_icon() {
        return pinpai_icon;
    }

    public void setPinpai_icon(String pinpai_icon) {
        this.pinpai_icon = pinpai_icon;
    }

    public String getG_type() {
        return g_type;
    }

    public void setG_type(String g_type) {
        this.g_type = g_type;
    }

    public String getIs_jump() {
        return is_jump;
    }

    public void setIs_jump(String is_jump) {
        this.is_jump = is_jump;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    /**
     * Returns x_record exactly as it was read, with no interpretation.
     */
    public String getX_record() {
        return x_record;
    }

    public void setX_record(String x_record) {
        this.x_record = x_record;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Overwrites status with no check against status_txt, so the two can disagree after a call to
     * either setter.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus_txt() {
        return status_txt;
    }

    public void setStatus_txt(String status_txt) {
        this.status_txt = status_txt;
    }
}
