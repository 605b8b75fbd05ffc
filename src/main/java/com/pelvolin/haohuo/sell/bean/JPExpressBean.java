/*
 * Holds one express company entry, copying companyname, code and comurl from a JSON object; any
 * missing key becomes an empty string through optString.
 */
package com.pelvolin.haohuo.sell.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class JPExpressBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String companyname;
	private String code;
	private String comurl;
	
	public JPExpressBean() {
		super();
	}
	public JPExpressBean(JSONObject info) {
		// A null object leaves every field null.
		if(info == null){
			return;
		}
		companyname = info.optString("companyname");
		code = info.optString("code");
		comurl = info.optString("comurl");
		
	}
	public String getCompanyname() {
		return companyname;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
}
