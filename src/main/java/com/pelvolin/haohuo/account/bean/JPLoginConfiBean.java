/*
 * Holds the uid, mobile and three relate values read from a login config JSON object; only uid and
 * mobile can be set afterwards, and of the relate values only login_relate has a getter.
 */
package com.pelvolin.haohuo.account.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class JPLoginConfiBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String uid;
	private String mobile;
	private String login_relate;
	private String bind_relate;
	private String create_relate;
	
	public JPLoginConfiBean() {
		
	}
	
	public JPLoginConfiBean(JSONObject jsonObject) {
		// Missing keys become "" through optString.
		uid = jsonObject.optString("uid");
		mobile = jsonObject.optString("mobile");
		login_relate = jsonObject.optString("login_relate");
		bind_relate = jsonObject.optString("bind_relate");
		create_relate = jsonObject.optString("create_relate");
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getLogin_relate() {
		return login_relate;
	}
}
