/*
 * Wraps the list of personal-center columns, building one JPCenterColumnBean per element of the
 * given JSON array, in array order.
 */
package com.pelvolin.haohuo.account.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人中心专区栏目
 */
public class JPPersonalCenterBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public List<JPCenterColumnBean> centerColumn;

	public JPPersonalCenterBean(List<JPCenterColumnBean> centerColumn) {
		this.centerColumn = centerColumn;
	}
	
	
	public JPPersonalCenterBean(JSONArray personalCenterarray) {
		// A null array leaves centerColumn null, not empty, so callers of getCenterColumn must
		// check for null.
		if(personalCenterarray != null){
			centerColumn = new ArrayList<JPCenterColumnBean>();
			for (int i = 0; i < personalCenterarray.length(); i++) {
				JSONObject jsonObject = personalCenterarray.optJSONObject(i);
				centerColumn.add(new JPCenterColumnBean(jsonObject));
			}
		}
	}
	
	public List<JPCenterColumnBean> getCenterColumn() {
		return centerColumn;
	}
}
