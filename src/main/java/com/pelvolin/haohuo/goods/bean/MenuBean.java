/*
 * Holds one menu entry's title, link, type, item, icons and default-selection flag. It is built
 * either from a JSON object or from one of several constructors, each of which fills a fixed
 * subset of fields. Fields a constructor does not set stay null, or 0 for seldefault, and can be
 * filled later through the setters.
 */
package com.pelvolin.haohuo.goods.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class MenuBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String title;
	private String link;
	private String icon;
	private String type;
	private String item;
	private int seldefault;
	private String logo;
	private String logoSelected;
	/**
	 * Public and without accessors; only the JSON constructor assigns it, and toString leaves it
	 * out.
	 */
	public String pic_tab;

	public MenuBean() {
		super();
	}
	
	public MenuBean(String title, String link) {
		super();
		this.title = title;
		this.link = link;
	}
	
	public MenuBean(String title, String link, String type) {
		super();
		this.title = title;
		this.link = link;
		this.type = type;
	}
	
	/**
	 * Note the argument order: type comes first and title third, unlike the other constructors, so
	 * swapped arguments would store a title as the type without any error.
	 */
	public MenuBean(String type, String link, String title, String logo,
			String item) {
		super();
		this.type = type;
		this.link = link;
		this.title = title;
		this.logo = logo;
		this.item = item;
	}

	public MenuBean(String title, String link, String type, String item, int seldefault) {
		super();
		this.title = title;
		this.link = link;
		this.type = type;
		this.item = item;
		this.seldefault = seldefault;
	}
	
	/**
	 * Reads every field by key with optString and optInt, so a missing key yields an empty string
	 * or 0 rather than an exception; the key logo_selected feeds logoSelected.
	 */
	public MenuBean(JSONObject jo) {
		super();
		this.title = jo.optString("title");
		this.link = jo.optString("link");
		this.icon = jo.optString("icon");
		this.type = jo.optString("type");
		this.seldefault = jo.optInt("seldefault");
		this.item = jo.optString("item");
		this.pic_tab = jo.optString("pic_tab");
		this.logo = jo.optString("logo");
		this.logoSelected = jo.optString("logo_selected");
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}
	
	
	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}



	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getSeldefault() {
		return seldefault;
	}

	public void setSeldefault(int seldefault) {
		this.seldefault = seldefault;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getLogoSelected() {
		return logoSelected;
	}

	public void setLogoSelected(String logoSelected) {
		this.logoSelected = logoSelected;
	}

	@Override
	public String toString() {
		return "MenuBean [icon=" + icon + ", item=" + item + ", link=" + link
				+ ", title=" + title + ", type=" + type + ", logo=" + logo +", logoSelected=" + logoSelected+ "]";
	}

}
