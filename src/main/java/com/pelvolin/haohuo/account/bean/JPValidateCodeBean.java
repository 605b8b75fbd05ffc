/*
 * Plain holder for mobile, mobile text and mobile auth values plus email and email auth fields;
 * values arrive only through setters, and only mobile and mobile_text can be read back.
 */
package com.pelvolin.haohuo.account.bean;

import java.io.Serializable;

public class JPValidateCodeBean implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String mobile;
	private String mobile_text;
	private String mobile_auth;
	
	private String email;
	private String email_auth;
	
	public JPValidateCodeBean() {
		
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile_text() {
		return mobile_text;
	}

	public void setMobile_text(String mobile_text) {
		this.mobile_text = mobile_text;
	}

	public void setMobile_auth(String mobile_auth) {
		this.mobile_auth = mobile_auth;
	}

}
