/*
 * Carries the result of a third-party login: token, third-party uid, expiry, nickname, picture,
 * union id, login type, client and error code. The JSONObject constructor fills it from a WeChat
 * login response, while the no-argument constructor plus setters let other callers fill it field
 * by field.
 */
package com.pelvolin.haohuo.account.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class ThirdLoginBean implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String client;		//注册客户端
	private String thirdUid;	//第三方登录返回的uid
	private String expires_in;	//到期时间
	private String token;		//第三方登录返回的token
	private String thirdNick;	//名称
	private String picurl;		//图片
	private String thirdUnionid;//微信登录返回的微信唯一标识
	private String loginType;	//登录类型
	private String errorCode;   //微信登录失败返回值

	public String getThirdUnionid() {
		return thirdUnionid;
	}
	public void setThirdUnionid(String thirdUnionid) {
		this.thirdUnionid = thirdUnionid;
	}
	public String getClient() {
		return client;
	}
	public void setClient(String client) {
		// The client, thirdUid, token, thirdNick and picurl setters store "" for null, so these
		// read back non-null once set; the expires_in, loginType and thirdUnionid setters store
		// null as given.
		this.client = (client == null) ? "" : client;
	}
	public String getThirdUid() {
		return thirdUid;
	}
	public void setThirdUid(String thirdUid) {
		this.thirdUid = (thirdUid == null) ? "" : thirdUid;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = (token == null) ? "" : token;
	}
	public String getThirdNick() {
		return thirdNick;
	}
	public void setThirdNick(String thirdNick) {
		this.thirdNick = (thirdNick == null) ? "" : thirdNick;
	}
	public String getPicurl() {
		return picurl;
	}
	public void setPicurl(String picurl) {
		this.picurl = (picurl == null) ? "" : picurl;
	}
	public String getExpires_in() {
		return expires_in;
	}
	public void setExpires_in(String expires_in) {
		this.expires_in = expires_in;
	}
	public String getLoginType() {
		return loginType;
	}
	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}
	
	public String getErrorCode() {  //  微信登录失败服务器返回值
		return errorCode;
	}
	/***
	 * <p>
	 * 微信登录返回json
	 * </p>
	 * @param paramJSON
	 */
	public ThirdLoginBean(JSONObject paramJSON){
		// Keys map as access_token to token, openid to thirdUid and headimgurl to picurl; client
		// and loginType are not set here and stay null.
		this.token = paramJSON.optString("access_token");
		this.thirdUid = paramJSON.optString("openid");
		this.expires_in = paramJSON.optString("expires_in");
		this.thirdNick = paramJSON.optString("nickname");	
		this.picurl = paramJSON.optString("headimgurl");
		this.thirdUnionid = paramJSON.optString("unionid");		
		this.errorCode = paramJSON.optString("errcode");
	}
	
    public ThirdLoginBean(){
        super(); 
    }
	
	@Override
	public String toString() {
		// loginType and errorCode are left out of this string.
		return "client=" + client + ",thirdUid=" + thirdUid + 
		",token=" + token + ",thirdNick=" + thirdNick + 
		",picurl=" + picurl +",expires_in=" + expires_in +
		",thirdUnionid=" + thirdUnionid;
	}
}
