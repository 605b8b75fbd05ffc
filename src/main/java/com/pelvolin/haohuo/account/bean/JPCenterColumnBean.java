/*
 * Describes one entry of the personal-center column list: text, link, logo, type, item and an
 * optional list of child entries. The JSONObject constructor is the parsing path. It reads the
 * flat fields and turns each object in "sub" into a child built with the six-argument constructor,
 * so children carry no sub list of their own and nesting stops at one level. The other
 * constructors let callers build entries by hand.
 */
package com.pelvolin.haohuo.account.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JPCenterColumnBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private String explain; //描述
	private String link;	//跳转链接	
	private String logo;	//Logo
	private String title;	//标题
	private String type;	//类型
	private String item;
	private List<JPCenterColumnBean> sub;
	
	/**
	 * Constructors without a sub argument leave sub null, unlike the JSON path, which always gives
	 * a list.
	 */
	public JPCenterColumnBean(String explain, String link, String logo, List<JPCenterColumnBean> sub, String title, String type, String item) {
		this.explain = explain;
		this.link = link;
		this.logo = logo;
		this.sub = sub;
		this.title = title;
		this.type = type;
		this.item = item;
	}
	
	public JPCenterColumnBean(String explain, String link, String logo, String title, String type, String item) {
		this.explain = explain;
		this.link = link;
		this.logo = logo;
		this.title = title;
		this.type = type;
		this.item = item;
	}
	
	public JPCenterColumnBean(String explain, String link, String logo, String title, String type) {
		this.explain = explain;
		this.link = link;
		this.logo = logo;
		this.title = title;
		this.type = type;
	}

	public JPCenterColumnBean(String explain, String link, String logo, List<JPCenterColumnBean> sub, String title, String type) {
		this.explain = explain;
		this.link = link;
		this.logo = logo;
		this.sub = sub;
		this.title = title;
		this.type = type;
	}

	public JPCenterColumnBean(JSONObject jsonOjbect) {
		// optString yields "" for a missing key, so no text field parsed here is null.
		explain = jsonOjbect.optString("explain");
		link = jsonOjbect.optString("link");
		logo = jsonOjbect.optString("logo");
		title = jsonOjbect.optString("title");
		type = jsonOjbect.optString("type");
		item = jsonOjbect.optString("item");
		// Created before the null check, so an absent or non-array "sub" gives an empty list
		// rather than null.
		sub = new ArrayList<JPCenterColumnBean>();
		JSONArray subArray = jsonOjbect.optJSONArray("sub");
		if(subArray != null){
			for (int k = 0; k < subArray.length(); k++) {
				JSONObject subObject = subArray.optJSONObject(k);
				 JPCenterColumnBean subColumn = new JPCenterColumnBean(subObject.optString("explain"), subObject.optString("link"), subObject.optString("logo"), subObject.optString("title"), subObject.optString("type"), subObject.optString("item"));
				 sub.add(subColumn);
			}
		}
		
	}
	
	public String getExplain() {
		return explain;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLogo() {
		return logo;
	}

	public List<JPCenterColumnBean> getSub() {
		return sub;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	
}
