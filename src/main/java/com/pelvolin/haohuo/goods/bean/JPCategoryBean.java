/*
 * Builds a category node with type, value, title, item and a list of sub-categories, either from
 * explicit arguments or from JSON. The JSON constructor goes only one level deep. Each entry of
 * the sub array becomes a child built with the five-argument constructor, and that child's own
 * subCategory is null.
 */
package com.pelvolin.haohuo.goods.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JPCategoryBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String type;

	private String value;

	private String title;

	private String item;

	private ArrayList<JPCategoryBean> subCategory;

	public JPCategoryBean() {
	}

	public JPCategoryBean(String type, String value, String title, String item, ArrayList<JPCategoryBean> subCategory) {
		super();
		this.type = type;
		this.value = value;
		this.title = title;
		this.item = item;
		this.subCategory = subCategory;
	}

	public JPCategoryBean(JSONObject json) {
		this.type = json.optString("type");
		// The field value is read from the JSON key link.
		this.value = json.optString("link");
		this.title = json.optString("title");
		this.item = json.optString("item");
		// A node built from JSON always has a non-null list, which is empty when there is no sub
		// array.
		subCategory = new ArrayList<>();
		JSONArray sub = json.optJSONArray("sub");
		if (sub != null) {
			for (int i = 0; i < sub.length(); i++) {
				JSONObject subJson = sub.optJSONObject(i);
				// Children get a null subCategory, so code walking the tree must null-check
				// getSubCategory below the first level.
				JPCategoryBean subBean = new JPCategoryBean(subJson.optString("type"), subJson.optString("link"),
						subJson.optString("title"), subJson.optString("item"), null);
				subCategory.add(subBean);
			}
		}
	}

	/**
	 * Leaves item null; the five-argument form is the one that sets it.
	 */
	public JPCategoryBean(String type, String value, String title, ArrayList<JPCategoryBean> subCategory) {
		super();
		this.type = type;
		this.value = value;
		this.title = title;
		this.subCategory = subCategory;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<JPCategoryBean> getSubCategory() {
		return subCategory;
	}

	public void setSubCategory(ArrayList<JPCategoryBean> subCategory) {
		this.subCategory = subCategory;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}
}
