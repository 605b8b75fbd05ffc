/*
 * Wraps the shipping-address endpoints (list, delete, create, update, two address checks and a
 * mobile check), each built by putting form fields into a string map and passing it with a URL to
 * NetEngine.doRequestWithCommonParams. Every method returns the MapBean from that call, so
 * transport status and response code reach the caller as they came back. The list, create and the
 * two check methods also read the response JSON when the code is "1000" and copy selected fields
 * of its "data" object into the same bean under plain keys. Parse errors are caught and printed,
 * leaving whatever was already put into the bean in place. The methods share no state and can be
 * called in any order.
 */
package com.pelvolin.haohuo.goods.net;

import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.JPDeliverInfo;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.utils.JPUrl;
import com.pelvolin.lib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressNet {

    //获取收货地址列表
    public static MapBean getAddressList(String link){
        // link is the full request URL and no extra parameters are sent, so any paging or
        // filtering must already be encoded in it; the two-argument overload is used, leaving the
        // HTTP method to NetEngine.
        MapBean mb = NetEngine.doRequestWithCommonParams(link, null);
        try {
            JSONObject mJson = mb.popJson();
            if ("1000".equals(mb.getCode())) {
                JSONObject oDetail = mJson.optJSONObject("data");
                // A "1000" response without a "data" object returns the bean as is, so callers
                // cannot count on the "count", "limitNum" or "data" keys being present.
                if (oDetail == null) {
                    return mb;
                }
                // optInt gives 0 and optString gives an empty string for a missing field, so these
                // three keys are always set once "data" exists.
                mb.put("count", oDetail.optInt("count"));
                mb.put("limitNum", oDetail.optInt("limitNum"));
                mb.put("limitTips", oDetail.optString("limitTips"));
                JSONArray jsonArray = oDetail.optJSONArray("list");
                // When Utils.isEmpty reports the list empty, no "data" key is put at all, so
                // callers see the key only when at least one address came back.
                if (!Utils.isEmpty(jsonArray)) {
                    List<JPDeliverInfo> info = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Elements are converted in array order, so the list keeps the server's
                        // ordering; a non-object element reaches JPDeliverInfo as null.
                        JPDeliverInfo deliverInfo = new JPDeliverInfo(jsonArray.optJSONObject(i));
                        info.add(deliverInfo);
                    }
                    mb.put("data", info);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mb;
    }

    //删除收货地址
    public static MapBean delAddress(String id){
        Map<String,String> params = new HashMap<>();
        // Only the id is sent and the reply is returned unparsed, so the caller reads success from
        // the bean's code.
        params.put("id",id);
        MapBean mb = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, JPUrl.Address_Delete, params);
        return mb;
    }

    //新建收货地址
    public static MapBean createAddress(String username,String mobile,String cdcode,String province,String city,String town,String addr,String postcode,int fault){
        Map<String,String> params = new HashMap<>();
        params.put("username",username);
        params.put("mobile",mobile);
        params.put("cdcode",cdcode);
        params.put("province",province);
        params.put("city",city);
        params.put("town",town);
        params.put("addr",addr);
        params.put("postcode",postcode);
        // The int flag goes out as its decimal string under "default", e.g. 1 becomes "1".
        params.put("default",String.valueOf(fault));
        MapBean mb = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, JPUrl.Address_Create, params);

        JSONObject json;
        try {
            json = mb.popJson();
            if ("1000".equals(mb.getCode())) {
                JSONObject data = json.optJSONObject("data");
                if(data == null){
                    return mb;
                }
                // Every key of "data" is copied into mb as a string, e.g. {"id":"12"} makes mb
                // hold "id" -> "12"; if getString throws on a value, the copy stops and keys
                // copied so far stay.
                Iterator<String> keys = data.keys();

                while (keys.hasNext()) {// 遍历JSONObject
                    String key = keys.next(), value = data.getString(key);
                    mb.put(key,value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        return mb;
    }
    //校验收货地址
    public static MapBean getCheckedAddress(String username,String mobile,String cdcode,String province,String city,String town,String addr,String postcode,String fault){
        Map<String,String> params = new HashMap<>();
        params.put("username",username);
        params.put("mobile",mobile);
        params.put("cdcode",cdcode);
        params.put("province",province);
        params.put("city",city);
        params.put("town",town);
        params.put("addr", addr);
        params.put("postcode",postcode);
        // Here the flag arrives as a String, so String.valueOf passes it through, turning null
        // into the text "null".
        params.put("default", String.valueOf(fault));

        // Same fields as createAddress, posted to JPUrl.Noregorder_Check_Address, and the reply's
        // data is copied back key by key in the same way.
        MapBean mb = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, JPUrl.Noregorder_Check_Address, params);

        JSONObject json;
        try {
            json = mb.popJson();
            if ("1000".equals(mb.getCode())) {
                JSONObject data = json.optJSONObject("data");
                if(data == null){
                    return mb;
                }
                Iterator<String> keys = data.keys();

                while (keys.hasNext()) {// 遍历JSONObject
                    String key = keys.next(), value = data.getString(key);
                    mb.put(key,value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        return mb;
    }

    //校验省市区
    public static MapBean checkedAddress(String province, String city, String town ){

        Map<String,String> params = new HashMap<>();

        params.put("province",province);
        params.put("city",city);
        params.put("town",town);

        MapBean mb   = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, JPUrl.Address_Check, params);

        JSONObject json;
        try {
            json = mb.popJson();
            if ("1000".equals(mb.getCode())) {
                // The region codes sit one level deeper, under data.addr_code; without addr_code
                // the bean is returned without these keys.
                JSONObject data = json.optJSONObject("data").optJSONObject("addr_code");
                if(data == null){
                    return mb;
                }

                // optString turns missing fields into empty strings, so all three keys are set
                // whenever addr_code exists.
                mb.put("city",data.optString("city"));
                mb.put("province",data.optString("province"));
                mb.put("town",data.optString("town"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        return mb;
    }

    //修改收货地址
    public static MapBean updateAddress(String id, String username, String mobile, String cdcode,String province,String city,String town,String addr,String postcode,int fault){
        Map<String,String> params = new HashMap<>();
        params.put("username",username);
        params.put("mobile",mobile);
        params.put("id",id);
        params.put("cdcode",cdcode);
        params.put("province",province);
        params.put("city",city);
        params.put("town",town);
        params.put("addr",addr);
        params.put("postcode",postcode);
        params.put("default",String.valueOf(fault));
        // Posts the createAddress fields plus id and returns the raw response without parsing it.
        MapBean mb = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, JPUrl.Address_Update, params);
        return mb;
    }

    public static MapBean getMoibleCheckInfo(String mobile, String type) {
        Map<String,String> params=new HashMap<>();
        params.put("mobile", mobile);
        params.put("type",type);
        // Sends mobile and type as given and returns the reply unparsed, leaving the check result
        // to the caller.
        return NetEngine.doRequestWithCommonParams(JPUrl.Member_Mobile_Check,params);
    }
}
