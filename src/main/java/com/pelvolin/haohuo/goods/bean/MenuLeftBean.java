/*
 * Holds a left-side menu entry with type, link, title, logo, selected logo and item. It is filled
 * from a JSON object or from constructors that set growing subsets of these fields, and unset
 * fields stay null.
 */
package com.pelvolin.haohuo.goods.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class MenuLeftBean implements Serializable{
	private String type;
	private String link;
	private String title;
	private String logo;
	private String item;
	private String logoSelected;
	public MenuLeftBean() {
		super();
	}
	/**
	 * Leaves item and logoSelected null.
	 */
	public MenuLeftBean(String type, String link, String title,
			String logo) {
		super();
		this.type = type;
		this.link = link;
		this.title = title;
		this.logo = logo;
	}
	
	public MenuLeftBean(String type, String link, String title,
			String logo,String item) {
		super();
		this.type = type;
		this.link = link;
		this.title = title;
		this.logo = logo;
		this.item = item;
	}

	/**
	 * The selected-logo argument sits between logo and item, so item moves to last place compared
	 * with the five-argument form.
	 */
	public MenuLeftBean(String type, String link, String title,
						String logo, String logoSelected, String item) {
		super();
		this.type = type;
		this.link = link;
		this.title = title;
		this.logo = logo;
		this.logoSelected = logoSelected;
		this.item = item;
	}
	
	/**
	 * Missing keys give empty strings through optString; the JSON key logo_selected maps to
	 * logoSelected.
	 */
	public MenuLeftBean(JSONObject jo) {
		super();
		this.type = jo.optString("type");
		this.link = jo.optString("link");
		this.title = jo.optString("title");
		this.logo = jo.optString("logo");
		this.logoSelected = jo.optString("logo_selected");
		this.item = jo.optString("item");
	}

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getLogoSelected() {
		return logoSelected;
	}

	public void setLogoSelected(String logoSelected) {
		this.logoSelected = logoSelected;
	}

	/**
	 * Prints every field except logoSelected.
	 */
	@Override
	public String toString() {
		return "MenuLeftBean [type=" + type + ", link=" + link + ", title="
				+ title + ", logo=" + logo + ", item=" + item + "]";
	}






}
