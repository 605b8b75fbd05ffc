/*
 * Turns a payment-result JSON object into a serializable bean holding pay and order status, a
 * status block, bottom buttons, a share block, a notice map, order tips and, while the order is
 * unpaid, the cashier data. All parsing happens once in the JSON constructor. The no-argument
 * constructor and the setters let other code build or patch an instance by hand. Nested arrays are
 * handed one element at a time to the MethodBean and BottomBtn constructors, and the
 * bottom_content object to PayResultShareBean.
 */
package com.pelvolin.haohuo.sell.bean;

import com.pelvolin.lib.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付结果
 * 
 */
public class JPPayResultBean implements Serializable{

    private static final long serialVersionUID = 1L;
    private String pay_status;
    private String order_status;
    private String order_no;
    private String payType;
    private String code;
    private String detail;
    private String msg;
    private List<BottomBtn> bottomBtn;
    private PayResultShareBean bottomContent;
    //--收银台需要的东西
    private String isPaid;//是否已经支付完毕
    private List<MethodBean> pay_way_list;//支付方式列表
    private String pay_amount;//支付金额
    private long expire_time;//截止倒计时时间
    private long server_current_time;//服务器当前时间

    /**
     * Non-null after the JSON constructor runs with a non-null object, even without a notice key;
     * it holds txt, url, event and id only when notice is present. It is null after the
     * no-argument constructor or a null object.
     */
    private Map<String,String> noticeData;//公告
    private List<String> order_tips;//order_tips,备注

    /**
     * A null object returns at once, leaving every reference field null and both times 0.
     * Otherwise optString turns missing keys into empty strings, not null, so callers see "" for
     * absent scalars.
     */
    public JPPayResultBean(JSONObject object) {
        if (object == null) {
            return;
        }
        pay_status = object.optString("pay_status");
        order_status = object.optString("order_status");
        order_no = object.optString("order_no");
        payType = object.optString("pay_type");
        isPaid = object.optString("is_paid");
        //收银台
        if ("0".equals(isPaid)) {
            pay_amount = object.optString("pay_amount");
            expire_time = object.optLong("expire_time");
            server_current_time = object.optLong("server_current_time");
            JSONArray pay_way_array = object.optJSONArray("pay_way_list");
            // The list is created only when Utils.isEmpty rejects the array, so a missing or empty
            // pay_way_list leaves the field null rather than an empty list, and callers must
            // null-check it; bottom_btn and order_tips below follow the same rule.
            if (!Utils.isEmpty(pay_way_array)) {
                pay_way_list = new ArrayList<MethodBean>();
                for (int i = 0; i < pay_way_array.length(); i++) {
                    pay_way_list.add(new MethodBean(pay_way_array.optJSONObject(i)));
                }
            }
        }
        JSONObject noticeObject = object.optJSONObject("notice");
        noticeData = new HashMap<String, String>();
        if (noticeObject != null) {
            noticeData.put("txt", noticeObject.optString("txt"));
            noticeData.put("url", noticeObject.optString("url"));
            noticeData.put("event", noticeObject.optString("event"));
            noticeData.put("id", noticeObject.optString("id"));
        }
        // code, detail and msg are all nested under status; without that object they stay null.
        JSONObject statusObject = object.optJSONObject("status");
        if (statusObject != null) {
            code = statusObject.optString("code");
            detail = statusObject.optString("detail");
            msg = statusObject.optString("msg");
        }
        JSONArray bottomBtnArray = object.optJSONArray("bottom_btn");
        if (!Utils.isEmpty(bottomBtnArray)) {
            bottomBtn = new ArrayList<BottomBtn>();
            for (int i = 0; i < bottomBtnArray.length(); i++) {
                bottomBtn.add(new BottomBtn(bottomBtnArray.optJSONObject(i)));
            }
        }
        //order_tips
        JSONArray orderTipsArray = object.optJSONArray("order_tips");
        if (!Utils.isEmpty(orderTipsArray)) {
            order_tips = new ArrayList<String>();
            for (int i = 0; i < orderTipsArray.length(); i++) {
                // Each tip is reduced to the desc string of its element object, and the element's
                // other keys are dropped.
                order_tips.add(orderTipsArray.optJSONObject(i).optString("desc"));
            }
        }
        // bottom_content is optional; when it is absent, getBottomContent returns null.
        JSONObject bottomContentObject = object.optJSONObject("bottom_content");
        if (bottomContentObject != null) {
            bottomContent = new PayResultShareBean(bottomContentObject);
        }
    }

    /**
     * Leaves every field at its default, including a null noticeData, unlike the JSON constructor.
     */
    public JPPayResultBean() {

    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<BottomBtn> getBottomBtn() {
        return bottomBtn;
    }

    public void setBottomBtn(List<BottomBtn> bottomBtn) {
        this.bottomBtn = bottomBtn;
    }

    public PayResultShareBean getBottomContent() {
        return bottomContent;
    }

    public void setBottomContent(PayResultShareBean bottomContent) {
        this.bottomContent = bottomContent;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(String isPaid) {
        this.isPaid = isPaid;
    }

    public List<MethodBean> getPay_way_list() {
        return pay_way_list;
    }

    public void setPay_way_list(List<MethodBean> pay_way_list) {
        this.pay_way_list = pay_way_list;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public long getServer_current_time() {
        return server_current_time;
    }

    public void setServer_current_time(long server_current_time) {
        this.server_current_time = server_current_time;
    }

    public Map<String, String> getNoticeData() {
        return noticeData;
    }

    public void setNoticeData(Map<String, String> noticeData) {
        this.noticeData = noticeData;
    }

    public List<String> getOrder_tips() {
        return order_tips;
    }

    public void setOrder_tips(List<String> order_tips) {
        this.order_tips = order_tips;
    }
}
