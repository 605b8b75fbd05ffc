/*
 * Parses a keyed list of express companies: the key string, plus each element of the info array
 * turned into a JPExpressBean and kept in input order.
 */
package com.pelvolin.haohuo.sell.bean;

import com.pelvolin.lib.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JPExpressList implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String key;
	private List<JPExpressBean> info;
	public JPExpressList() {
		super();
	}
	public JPExpressList(JSONObject jsonObject){
		if(jsonObject == null){
			return;
		}
		key = jsonObject.optString("key");
		// The list is created before the array check, so input with no info array still yields an
		// empty list rather than null; only a null object leaves info null.
		if(info == null){
			info = new ArrayList<JPExpressBean>();
		}
		JSONArray array = jsonObject.optJSONArray("info");
		if(Utils.isEmpty(array)){
			return;
		}
		JPExpressBean expressBean = null;
		for(int i=0;i<array.length();i++){
			JSONObject jsonOjbect = array.optJSONObject(i);
			expressBean = new JPExpressBean(jsonOjbect);
			info.add(expressBean);
		}
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public List<JPExpressBean> getInfo() {
		return info;
	}
	public void setInfo(List<JPExpressBean> info) {
		this.info = info;
	}
}
