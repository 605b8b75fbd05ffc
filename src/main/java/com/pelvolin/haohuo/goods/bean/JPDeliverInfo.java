/*
 * Holds one delivery address, either parsed from a server JSON object or assembled by hand from
 * name, phone and street and then completed through setters. Every field except username and
 * mobile has a setter, so an instance stays mutable after either constructor. The JSON path maps
 * the server key "default" onto select. It is Serializable with a fixed version id.
 */
package com.pelvolin.haohuo.goods.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One delivery address. The server sends the default flag as "default"; it is kept in select
 * ("1" is the default address).
 */
public class JPDeliverInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String username;
    private String mobile;
    private String cdcode;
    private String province;
    private String city;
    private String town;
    private String addr;
    private String postcode;
    private String select;

    /**
     * An address typed by hand; the other fields are set by the caller.
     */
    public JPDeliverInfo(String username, String mobile, String addr) {
        // Fields not passed here stay null until a setter fills them. This differs from the JSON
        // constructor, where a missing key becomes "", so callers may see either null or "" for an
        // unset value.
        this.username = username;
        this.mobile = mobile;
        this.addr = addr;
    }

    /**
     * A null json leaves every field null; missing keys give "".
     */
    public JPDeliverInfo(JSONObject json) {
        // Returning instead of throwing lets a response without an address object still produce an
        // instance.
        if (json == null) {
            return;
        }
        id = json.optString("id");
        username = json.optString("username");
        mobile = json.optString("mobile");
        cdcode = json.optString("cdcode");
        province = json.optString("province");
        city = json.optString("city");
        town = json.optString("town");
        addr = json.optString("addr");
        postcode = json.optString("postcode");
        // A Java field cannot be named default, so the flag lives in select. For example,
        // {"default":"1"} makes getSelect() return "1".
        select = json.optString("default");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCdcode() {
        return cdcode;
    }

    public void setCdcode(String cdcode) {
        this.cdcode = cdcode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }
}
