/*
 * Describes one payment method option with its type, name, status, sort weight, message, picture,
 * alias and discount marker. PaymethodBean builds lists of these from a JSON array, and compareTo
 * orders them by sort from highest to lowest. The two hand-written constructors leave sort null,
 * so only objects built from non-null JSON carry a sort value that compareTo can use.
 */
package com.pelvolin.haohuo.sell.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class MethodBean implements Serializable, Comparable<MethodBean>{
    private static final long serialVersionUID = 1L;
    private String type;
    private String name;
    /**
     * Starts at 0 and is not changed by the two-argument constructor.
     */
    private int status = 0;
    /**
     * Boxed so it can be null; it stays null unless the JSON constructor or setSort assigns it,
     * and compareTo unboxes it.
     */
    private Integer sort;
    private String msg;
    private String pic_url;
    private String is_hidden;
    private String alias;
    private String msg_type;
    private String has_discount;

    public MethodBean(String type, String name, int status,String msg) {
        this.type = type;
        this.name = name;
        this.status = status;
        this.msg = msg;
    }

    /**
     * A null object leaves every field at its default (status 0, the rest null) instead of
     * failing; otherwise absent keys give 0 or empty strings, so sort becomes 0.
     */
    public MethodBean(JSONObject json){
        if (json != null){
            type = json.optString("type");
            name = json.optString("name");
            status = json.optInt("status");
            sort = json.optInt("sort");
            msg = json.optString("msg");
            pic_url = json.optString("pic_url");
            is_hidden = json.optString("is_hidden");
            alias = json.optString("alias");
            msg_type = json.optString("msg_type");
            has_discount = json.optString("has_discount");
        }


    }

    public MethodBean(String type, String name){
        this.type = type;
        this.name = name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getIs_hidden() {
        return is_hidden;
    }

    public void setIs_hidden(String is_hidden) {
        this.is_hidden = is_hidden;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getHas_discount() {
        return has_discount;
    }

    public void setHas_discount(String has_discount) {
        this.has_discount = has_discount;
    }

    /**
     * Compares the other object's sort to this one's, reversing the natural order: sorts 1, 3 and
     * 2 come out as 3, 2, 1. Throws NullPointerException when either sort is null.
     */
    @Override
    public int compareTo(MethodBean another) {
        return another.getSort().compareTo(getSort());
    }



}
