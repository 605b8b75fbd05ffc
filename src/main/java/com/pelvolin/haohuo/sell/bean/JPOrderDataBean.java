/*
 * Parses an order list response. Each element of order_list becomes a JPOrdersBean stamped with
 * the response's top-level server_current_time. pay_way_list becomes a single PaymethodBean, and
 * the notice object is flattened into a map of txt, url and event. The constructor hands all of
 * this work to init.
 */
package com.pelvolin.haohuo.sell.bean;

import com.pelvolin.lib.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JPOrderDataBean implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * Public and created up front, so it is an empty list rather than null when the input has no
     * orders.
     */
    public ArrayList<JPOrdersBean> orders = new ArrayList<JPOrdersBean>();
    private PaymethodBean pb;
    private Map<String, String> noticeData;

    public JPOrderDataBean(JSONObject jsonObject){
        super();
        init(jsonObject);
    }

    private void init(JSONObject jsonObject){
        if(jsonObject != null){
            JSONObject json;
            JSONArray array = jsonObject.optJSONArray("order_list");
            if(!Utils.isEmpty(array)){
                for(int i=0;i<array.length();i++){
                    json = array.optJSONObject(i);
                    JPOrdersBean orderEntity = new JPOrdersBean(json);
                    // Every order gets the same top-level timestamp; a missing key gives 0.
                    orderEntity.setServer_current_time(jsonObject.optLong("server_current_time"));
                    if(orderEntity != null){
                        orders.add(orderEntity);
                    }
                }
            }
            JSONArray pbs = jsonObject.optJSONArray("pay_way_list");
            // pb stays null when the payment list is missing or empty.
            if(!Utils.isEmpty(pbs)){
                pb = new PaymethodBean(pbs);
            }

            JSONObject notice_obj = jsonObject.optJSONObject("notice");
            noticeData = new HashMap<>();
            if(!Utils.isEmpty(notice_obj)){
                noticeData.put("txt", notice_obj.optString("txt"));
                noticeData.put("url", notice_obj.optString("url"));
                noticeData.put("event", notice_obj.optString("event"));
            }

        }

    }

    public Map<String, String> getNoticeData() {
        // Covers null input, where init never builds the map, so callers always get a map.
        if (noticeData == null) {
            noticeData = new HashMap<>();
        }
        return noticeData;
    }

    public ArrayList<JPOrdersBean> getOrders() {
        return orders;
    }

    public void setOrders(ArrayList<JPOrdersBean> orders) {
        this.orders = orders;
    }

    public PaymethodBean getPb() {
        return pb;
    }

    public void setPb(PaymethodBean pb) {
        this.pb = pb;
    }

	
}
