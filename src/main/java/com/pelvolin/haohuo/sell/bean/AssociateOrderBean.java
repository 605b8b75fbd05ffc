/*
 * Maps one associated order from JSON: its number, amount paid, creation time, a status block and
 * a list of goods. The order constructor hands each goods element and the status object to the
 * inner OrderGoods and StatusBean constructors, which copy fields with optString, so missing keys
 * become empty strings. getGoods and getBean return a placeholder list or an empty status object
 * instead of null, and store it so later calls see the same instance. Setters let callers replace
 * any part after parsing.
 */
package com.pelvolin.haohuo.sell.bean;

import android.text.TextUtils;

import com.pelvolin.lib.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AssociateOrderBean implements Serializable {
    private String order_no;
    private String pay_amount;
    private String create_time;
    private StatusBean bean;

    private List<OrderGoods> goods;

    /**
     * A null object leaves every field null, yet getGoods and getBean still return non-null
     * values. goods is created only when Utils.isEmpty says the array is not empty.
     */
    public AssociateOrderBean(JSONObject object) {
        if (object != null) {
            order_no = object.optString("order_no");
            // A missing "status" object leaves bean null until getBean() replaces it. optJSONObject
            // yields null when it is missing, and StatusBean reads from it without a check.
            JSONObject status = object.optJSONObject("status");
            if (status != null) {
                bean = new StatusBean(status);
            }
            pay_amount = object.optString("pay_amount");
            create_time = object.optString("create_time");
            JSONArray array = object.optJSONArray("goods");
            if (!Utils.isEmpty(array)) {
                goods = new ArrayList<OrderGoods>();
                for (int i = 0; i < array.length(); i++) {
                    goods.add(new OrderGoods(array.optJSONObject(i)));
                }
            }
        }
    }

    /**
     * Holds one ordered item as text; prices and count are kept as strings exactly as sent.
     */
    public class OrderGoods {
        private String goods_id;
        private String sku_id;
        private String title;
        private String oprice;
        private String cprice;
        private String num;
        private String images;
        private String av_zvalue;
        private String av_fvalue;

        /**
         * Expects a non-null object; every missing key becomes an empty string.
         */
        public OrderGoods(JSONObject object) {
            goods_id = object.optString("goods_id");
            sku_id = object.optString("sku_id");
            title = object.optString("title");
            oprice = object.optString("oprice");
            cprice = object.optString("cprice");
            num = object.optString("num");
            images = object.optString("images");
            av_zvalue = object.optString("av_zvalue");
            av_fvalue = object.optString("av_fvalue");
        }


        /**
         * Joins the two attribute values for display, av_fvalue first followed by two spaces, then
         * av_zvalue. Example: "Red" and "XL" give "Red  XL"; only "Red" gives "Red  " with the
         * trailing spaces; both empty give "".
         */
        public String getLableTextArrs() {
            StringBuffer buffer = new StringBuffer();
            if (!TextUtils.isEmpty(av_fvalue)) {
                buffer.append(av_fvalue);
                buffer.append("  ");
            }
            if (!TextUtils.isEmpty(av_zvalue)) {
                buffer.append(av_zvalue);
            }
            return buffer.toString();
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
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
    }

    /**
     * Status block of the order with four text fields; the no-argument constructor leaves them
     * null, and that empty bean is what getBean hands out when no status was parsed.
     */
    public class StatusBean {
        private String content;
        private String msg;
        private String detail;
        private String code;

        /**
         * Missing keys read as empty strings.
         */
        public StatusBean(JSONObject object) {
            content = object.optString("content");
            msg = object.optString("msg");
            detail = object.optString("detail");
            code = object.optString("code");
        }

        public StatusBean() {

        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

    }

    /**
     * When Utils.isEmpty reports the list empty, the field is replaced by a new ArrayList, so the
     * result is never null and later calls return that same list.
     */
    public List<OrderGoods> getGoods() {
        if (Utils.isEmpty(goods)) {
            goods = new ArrayList<OrderGoods>();
        }

        return goods;
    }

    public void setGoods(List<OrderGoods> goods) {
        this.goods = goods;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    /**
     * Creates and stores an empty StatusBean on the first call when none was parsed or set, so
     * callers get a bean whose getters return null rather than a null bean.
     */
    public StatusBean getBean() {
        if (null == bean) {
            bean = new StatusBean();
        }

        return bean;
    }

    /**
     * Passing null here makes the next getBean build a fresh empty StatusBean.
     */
    public void setBean(StatusBean bean) {
        this.bean = bean;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

}
