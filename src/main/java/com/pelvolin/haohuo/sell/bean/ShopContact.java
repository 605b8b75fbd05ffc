/*
 * Holds a QQ number and a mobile number read from JSON, with empty strings for absent keys.
 */
package com.pelvolin.haohuo.sell.bean;

import org.json.JSONObject;

public class ShopContact {

    public String qq;//(猜你喜欢中用到的从服务端返回的联系方式qq号)
    public String mobile;//（猜你喜欢中用到的从服务端返回的联系方式手机号）
    
    public ShopContact(){}
    
    public ShopContact(JSONObject jsonObject){
        this.qq = jsonObject.optString("qq");
        this.mobile = jsonObject.optString("mobile");
    }

}
