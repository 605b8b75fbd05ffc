/*
 * Wraps account-related server calls: each static method builds a string parameter map, sends it
 * through NetEngine.doRequestWithCommonParams to a fixed JPUrl path or a caller-supplied link,
 * then copies chosen fields from the response's data object into the same MapBean and returns it.
 * Response parsing runs inside a catch-all block, so a missing or malformed data object leaves the
 * MapBean holding only what the request layer put there. Most parsing runs only when getCode()
 * returns "1000"; the three methods that return imgurl and verifyid parse without that check.
 * Password methods AES-encrypt before sending, and getUserConfigInfo adds fields read from
 * UserPrefs through the shared application Context.
 */
package com.pelvolin.haohuo.account.net;

import android.content.Context;
import android.text.TextUtils;

import com.pelvolin.haohuo.account.bean.JPPersonalCenterBean;
import com.pelvolin.haohuo.account.util.UserPrefs;
import com.pelvolin.haohuo.basic.AppEngine;
import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.JPRecommendApp;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.sell.bean.CartBean;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.haohuo.utils.JPUrl;
import com.pelvolin.lib.PelvolinJni;
import com.pelvolin.lib.utils.AES256Cipher;
import com.pelvolin.lib.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserNet {
	
	/**
	 * Set once, when the class loads, from AppEngine.getApplication(). Only getUserConfigInfo
	 * reads it, to reach UserPrefs.
	 */
	public final static Context mContext = AppEngine.getApplication();


	/**
	 * Sends mobile, verifyid and the typed code (as piccode) to the given link. It then copies
	 * data.imgurl and data.verifyid into the result under the same keys. Because optString is
	 * used, an absent field becomes an empty string rather than leaving the key unset.
	 */
	public static MapBean getValidateCode(String link, String mobile, String verifyid, String validatecode) {

		JPLog.i("net", "getValidateCode " + mobile);

		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("verifyid", verifyid);
		params.put("piccode", validatecode);

		MapBean mapBean = NetEngine.doRequestWithCommonParams(link, params);

		try {
			JSONObject responseObject = mapBean.popJson();
			// getJSONObject throws when data is missing, which skips both putString calls. The
			// catch swallows the exception and the bean is returned as the request layer produced
			// it.
			JSONObject jobData = responseObject.getJSONObject("data");

			String imageUrl = jobData.optString("imgurl");
			String verify = jobData.optString("verifyid");

			mapBean.putString("imgurl", imageUrl);
			mapBean.putString("verifyid", verify);

			JPLog.i("net", "getValidateCode result" + mapBean.getCode());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mapBean;
	}

	/**
	 * Same request and parsing as getValidateCode, with an extra referer parameter; the log line
	 * prints the whole response object.
	 */
	public static MapBean getRegisterData(String link, String mobile, String verifyid, String validatecode, String referer) {

		JPLog.i("net", "getRegisterData " + mobile);

		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("verifyid", verifyid);
		params.put("piccode", validatecode);
		params.put("referer", referer);

		MapBean mapBean = NetEngine.doRequestWithCommonParams(link, params);

		try {
			JSONObject responseObject = mapBean.popJson();
			JSONObject jobData = responseObject.getJSONObject("data");

			String imageUrl = jobData.optString("imgurl");
			String verify = jobData.optString("verifyid");

			mapBean.putString("imgurl", imageUrl);
			mapBean.putString("verifyid", verify);

			JPLog.i("net", "fingPassWordByEmail result" + responseObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mapBean;
	}

	/**
	 * Same parameters and parsing as getValidateCode, without logging.
	 */
	public static MapBean getBindRegisterData(String link, String mobile, String verifyid, String validatecode) {


		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("verifyid", verifyid);
		params.put("piccode", validatecode);
		MapBean mapBean = NetEngine.doRequestWithCommonParams(link, params);

		try {
			JSONObject responseObject = mapBean.popJson();
			JSONObject jobData = responseObject.getJSONObject("data");

			String imageUrl = jobData.optString("imgurl");
			String verify = jobData.optString("verifyid");

			mapBean.putString("imgurl", imageUrl);
			mapBean.putString("verifyid", verify);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return mapBean;
	}

	/**
	 * The type picks both the parameter key and the endpoint. Type 3 sends the value under email,
	 * every other type under mobile. Types 1 and 0 each map to their own check URL, and 2, 8, 9
	 * and 10 share Register_Mobile_Bind; any other type leaves url as the empty string. Example:
	 * type 8 with "138..." sends mobile and code to Register_Mobile_Bind.
	 */
	public static MapBean checkRegistCode(int register_showtype, String mobile, String validateCode) {
		
		Map<String, String> params = new HashMap<String, String>();
		String url = "";
		
		// type 3 checks an e-mail address instead of a mobile number
		if (register_showtype == 3) {
			params.put("email", mobile);
			
		} else {
			params.put("mobile", mobile);
		}
		
		params.put("code", validateCode);
		
		if(register_showtype == 1) {
			url = JPUrl.Forget_PassWord_Code_Check;
			
		} else if (register_showtype == 0) {
			url = JPUrl.Register_Code_Check;
			
		} else if (register_showtype == 2 || register_showtype == 8
				|| register_showtype == 9 ||
				register_showtype == 10) {
			url = JPUrl.Register_Mobile_Bind;
			
		}

		MapBean mapBean = NetEngine.doRequestWithCommonParams(url, params);
		
		try {
			JSONObject responseObject = mapBean.popJson();
			
			// The sign is read only on code "1000"; for other codes the bean carries just what the
			// request returned.
			if("1000".equals(mapBean.getCode())) {
				String sign_key = responseObject.getJSONObject("data").optString("sign");
				mapBean.putString("sign", sign_key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mapBean;
	}
	
	/**
	 * Both passwords are encrypted with AES256Cipher, keyed by the MD5 of the key sign from
	 * PelvolinJni. If anything in that block throws, the empty strings initialised above are what
	 * get sent as password and repwd. The response is returned without parsing.
	 */
	public static MapBean modifyUserPwd(String mobile, String validateCode, String newPwd, String confirmPwd) {
		
		String encodePwdStr = "";
		String confirmPwdStr = "";

		try {
			String keysign = PelvolinJni.getJpKeySign();
			encodePwdStr = AES256Cipher.AES_Encode(newPwd, Utils.toMd5(keysign));
			confirmPwdStr = AES256Cipher.AES_Encode(confirmPwd, Utils.toMd5(keysign));
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("code", validateCode);
		params.put("password", encodePwdStr);
		params.put("repwd", confirmPwdStr);
		
		MapBean mapBean = NetEngine.doRequestWithCommonParams(JPUrl.Forget_PassWord_Mobile_Update, params);

		return mapBean;
	}

	/**
	 * type is added only when clientType is non-empty, so both null and "" omit it. On code "1000"
	 * the three is_ flags are copied as strings, empty when absent.
	 */
	public static MapBean getRegistInfoByMobile(String mobile, String clientType) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		if (!TextUtils.isEmpty(clientType)) {
			params.put("type", clientType);
		}
		
		MapBean mapBean = NetEngine.doRequestWithCommonParams(JPUrl.Register_Reg_Info, params);
		
		try {
			JSONObject responseObject = mapBean.popJson();
			
			if ("1000".equals(mapBean.getCode())) {
				JSONObject jobData = responseObject.getJSONObject("data");

				String isRegist = jobData.optString("is_reg");
				String is_passwd_set = jobData.optString("is_passwd_set");
				String is_bind_sametype = jobData.optString("is_bind_sametype");
				
				mapBean.putString("is_reg", isRegist);
				mapBean.putString("is_passwd_set", is_passwd_set);
				mapBean.putString("is_bind_sametype", is_bind_sametype);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mapBean;
	}

	/**
	 * Overload keyed by referer rather than a numeric type: "5" goes to Register_Code_Check, "6"
	 * to Forget_PassWord_Code_Check, and any other value, including null, leaves URL empty. The
	 * response is returned unparsed.
	 */
	public static MapBean checkRegistCode(String mobile, String validateCode, String referer) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("code", validateCode);
		
		String URL = "";
		if("5".equals(referer)) {
			URL = JPUrl.Register_Code_Check;
		} else if ("6".equals(referer)) {
			URL = JPUrl.Forget_PassWord_Code_Check;
		}

		MapBean mapBean = NetEngine.doRequestWithCommonParams(URL, params);

		return mapBean;

	}

	/**
	 * Forwards mobile, code and referer to the caller's URL and returns the response unparsed.
	 */
	public static MapBean checkUpdateMobileCode(String requesUrl,String mobile, String validateCode, String referer) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("code", validateCode);
		params.put("referer", referer);

		MapBean mapBean = NetEngine.doRequestWithCommonParams(requesUrl, params);

		return mapBean;

	}
	
	/**
	 * The caller's mobile is sent as old_mobile. On code "1000" the mobile stored in the result
	 * comes from the response, not from the argument.
	 */
	public static MapBean updateBindMobile(String requestUrl, String otherMobile, String mobile, String validateCode) {
		Map<String, String> params = new HashMap<String, String>();
        params.put("other_mobile", otherMobile);
        params.put("old_mobile", mobile);
        params.put("code", validateCode);

		MapBean mapBean = NetEngine.doRequestWithCommonParams(requestUrl, params);

		try {
			JSONObject responseObject = mapBean.popJson();
			if("1000".equals(mapBean.getCode())) {
				
				JSONObject jobData = responseObject.getJSONObject("data");
				String sign_key = jobData.optString("sign");
				String mobile_1 = jobData.optString("mobile");
				String username = jobData.optString("username");
				
				mapBean.putString("sign", sign_key);
				mapBean.putString("mobile", mobile_1);
				mapBean.putString("username", username);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mapBean;
	}
	
	/**
	 * Sends an empty map, so only the common parameters added by NetEngine reach the server. On
	 * code "1000" it copies mobile_auth, mobile_text and mobile.
	 */
	public static MapBean getMobileBindData(String requestUrl) {
		Map<String, String> params = new HashMap<String, String>();

		MapBean mapBean = NetEngine.doRequestWithCommonParams(requestUrl, params);

		try {
			JSONObject responseObject = mapBean.popJson();
			if("1000".equals(mapBean.getCode())) {
				
				JSONObject jobData = responseObject.getJSONObject("data");
				
				String mobile_auth = jobData.optString("mobile_auth");
				String mobile_text = jobData.optString("mobile_text");
				String mobile = jobData.optString("mobile");
				
				mapBean.putString("mobile_auth", mobile_auth);
				mapBean.putString("mobile_text", mobile_text);
				mapBean.putString("mobile", mobile);
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mapBean;
	}
	
	/**
	 * On code "1000" it copies eleven data fields into the bean. Each is stored under its JSON
	 * key, so gender is read into usr_gender but stored as "gender". Missing fields become empty
	 * strings.
	 */
	public static MapBean getUserInfoData() {
		Map<String, String> params = new HashMap<String, String>();

		MapBean mapBean = NetEngine.doRequestWithCommonParams(JPUrl.Member_User_Connect, params);

		try {
			JSONObject responseObject = mapBean.popJson();
			
			if("1000".equals(mapBean.getCode())) {
				JSONObject jobData = responseObject.getJSONObject("data");
				
				String mobile_text = jobData.optString("mobile_text");
				String mobile_auth = jobData.optString("mobile_auth");
				String usr_gender = jobData.optString("gender");
				String birth = jobData.optString("birth");
				String quick_pass_set = jobData.optString("quick_pass_set");
				String info_complete = jobData.optString("info_complete");
				
                String username_set = jobData.optString("username_set");
                String username = jobData.optString("username");
            
                String remobile_set = jobData.optString("remobile_set");
                String switch_protect = jobData.optString("switch_protect");
                
                String invite_mobile = jobData.optString("invite_mobile");

				mapBean.putString("mobile_text", mobile_text);
				mapBean.putString("mobile_auth", mobile_auth);
				mapBean.putString("gender", usr_gender);
				mapBean.putString("birth", birth);
				
				mapBean.putString("quick_pass_set", quick_pass_set);
				mapBean.putString("info_complete", info_complete);
				mapBean.putString("username_set", username_set);
				mapBean.putString("username", username);
				mapBean.putString("remobile_set", remobile_set);
				mapBean.putString("switch_protect", switch_protect);
				mapBean.putString("invite_mobile", invite_mobile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mapBean;
	}
	 /**
	  * Passes null instead of a parameter map. The notice map is added only when data has a notice
	  * object. If data itself is absent, the call on it throws, and the catch leaves both notice
	  * and data unset.
	  */
	 public static MapBean getPersonalData() {

	        MapBean mapBean = NetEngine.doRequestWithCommonParams("member/personalcenter", null);

	        try {
	            JSONObject jsonObject = mapBean.popJson();
	            if ("1000".equals(mapBean.getCode()) && jsonObject != null) {
	                JSONObject data = jsonObject.optJSONObject("data");
	                JSONObject notice_obj = data.optJSONObject("notice");
	                if(notice_obj != null){
	                    Map<String, String> noticeMap = new HashMap<String, String>();
	                    noticeMap.put("txt", notice_obj.optString("txt"));
	                    noticeMap.put("url", notice_obj.optString("url"));
	                    noticeMap.put("event", notice_obj.optString("event"));
	                    noticeMap.put("id", notice_obj.optString("id"));
	                    mapBean.put("notice", noticeMap);

	                }
	                // Stores a List of JPPersonalCenterBean under "data", replacing nothing else
	                // in the bean.
	                mapBean.put("data",parseListPersonalCenter(data));
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }

	        return mapBean;
	    }
	 /**
	  * Each element of personalCenter is itself an array and is handed whole to
	  * JPPersonalCenterBean; a non-array element arrives there as null. A null data object or a
	  * missing key yields an empty list, never null.
	  */
	 public static List<JPPersonalCenterBean> parseListPersonalCenter(JSONObject data) {
	        List<JPPersonalCenterBean> personalCenteList = new ArrayList<JPPersonalCenterBean>();

	        if (data != null) {
	            JSONArray personalCenterJson = data.optJSONArray("personalCenter");
	            if (personalCenterJson != null)
	                for (int i = 0; i < personalCenterJson.length(); i++) {
	                    JSONArray personalCenterarray = personalCenterJson.optJSONArray(i);
	                    personalCenteList.add(new JPPersonalCenterBean(personalCenterarray));
	                }
	        }
	        return personalCenteList;
	    }

	/**
	 * Reads JSON saved in UserPrefs and, when it is non-empty, adds its seven fields as request
	 * parameters. If the stored text is not valid JSON, parseXiaoMiData returns an empty map, so
	 * every value put here is null.
	 */
	public static MapBean getUserConfigInfo() {
		Map<String, String> params = new HashMap<String, String>();
		
		String xiaoMiStr = UserPrefs.getInstance(mContext).getXiaoMiKabaoData();
        JPLog.i("xiaomikabao", "net 取出小米卡包传递过来的信息并解析" + xiaoMiStr);
		
		if (!TextUtils.isEmpty(xiaoMiStr)) {
			Map<String, Object> jsonMap = parseXiaoMiData(xiaoMiStr);
			
			params.put("XiaomiId", (String)jsonMap.get("XiaomiId"));
	        params.put("IMEI", (String)jsonMap.get("IMEI"));
	        params.put("PlanId", (String)jsonMap.get("PlanId"));
	        params.put("PassId", (String)jsonMap.get("PassId"));
	        params.put("ExternalPassId", (String)jsonMap.get("ExternalPassId"));
	        params.put("Passcode", (String)jsonMap.get("Passcode"));
	        params.put("Extension", (String)jsonMap.get("Extension"));
		}
		
		MapBean mapBean = NetEngine.doRequestWithCommonParams("member/personalconfig", params);
		
		try {
			JSONObject jobData = mapBean.popJson();
			if("1000".equals(mapBean.getCode())) {
				
				JSONObject data = jobData.optJSONObject("data");
				if(data != null) {
					// 购物车数据
    				CartBean cartBean = new CartBean(data.optJSONObject("cart"));
    				
    				String miCoupon = data.optString("miCoupon");
    				
    				// Both keys are set only when the code is "1000" and data is present; miCoupon
    				// is empty when missing.
    				mapBean.putString("miCoupon", miCoupon);
    				mapBean.put("cartBean", cartBean);
    				
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mapBean;
	}
	
	/**
	 * Returns an empty map when jsonData is not valid JSON, because the exception is caught before
	 * any put. Missing string keys become "". Extension is stored as its JSON text, or null when
	 * the key is missing or not an object.
	 */
	private static Map<String, Object> parseXiaoMiData(String jsonData) {
		
		Map<String, Object> responseMap = new HashMap<String, Object>();
		
		try {
			JSONObject responseJson = new JSONObject(jsonData);
			
			String XiaomiId = responseJson.optString("XiaomiId");
	        String IMEI = responseJson.optString("IMEI");
	        String PlanId = responseJson.optString("PlanId");
	        String PassId = responseJson.optString("PassId");
	        String ExternalPassId = responseJson.optString("ExternalPassId");
	        String Passcode = responseJson.optString("Passcode");
	        JSONObject Extension = responseJson.optJSONObject("Extension");
	        
	        responseMap.put("XiaomiId", XiaomiId);
	        responseMap.put("IMEI", IMEI);
	        responseMap.put("PlanId", PlanId);
	        responseMap.put("PassId", PassId);
	        responseMap.put("ExternalPassId", ExternalPassId);
	        responseMap.put("Passcode", Passcode);
	        responseMap.put("Extension", Extension == null ? null : Extension.toString());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return responseMap;
	}
	
	/**
	 * Uses the same encryption and fallback as the four-argument overload. It sends the results as
	 * another_pass and check_pass and, on code "1000", copies data.sign into the bean.
	 */
	public static MapBean modifyUserPwd(String newPwd, String confirmPwd) {
		
		String encodePwdStr = "";
		String confirmPwdStr = "";

		try {
			String keysign = PelvolinJni.getJpKeySign();
			encodePwdStr = AES256Cipher.AES_Encode(newPwd, Utils.toMd5(keysign));
			confirmPwdStr = AES256Cipher.AES_Encode(confirmPwd, Utils.toMd5(keysign));
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("another_pass", encodePwdStr);
		params.put("check_pass", confirmPwdStr);
		
		MapBean mapBean = NetEngine.doRequestWithCommonParams(JPUrl.Member_User_Passset, params);
		
		try {
			JSONObject responseObject = mapBean.popJson();
			
			if("1000".equals(mapBean.getCode())) {
				String sign_key = responseObject.getJSONObject("data").optString("sign");
				mapBean.putString("sign", sign_key);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mapBean;
	}
	
	/**
	 * On code "1000" the stored username is the one returned by the server, not the argument,
	 * together with data.sign.
	 */
	public static MapBean modifyUserName(String userName) {
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", userName);
		
		MapBean mapBean = NetEngine.doRequestWithCommonParams(JPUrl.Member_User_Nameset, params);
		
		try {
			JSONObject jobData = mapBean.popJson();
			if("1000".equals(mapBean.getCode())) {
				
				JSONObject data = jobData.getJSONObject("data");

				String usernameStr = data.optString("username");
				String sign = data.optString("sign");

				mapBean.putString("sign", sign);
				mapBean.putString("username", usernameStr);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mapBean;
	}
	
	/**
	 * sex and birth are sent exactly as given; the response is returned unparsed.
	 */
	public static MapBean modifySexOrBirth(String sex, String birth) {
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("sex", sex);
		params.put("birth", birth);
		
		MapBean mapBean = NetEngine.doRequestWithCommonParams(JPUrl.Member_SexOrBirth_Update, params);
		
		return mapBean;
		
	}
	
	/**
	 * Sends type to Member_Open_Login_Check and returns the response unparsed.
	 */
	public static MapBean openLoginCheckSwitch(String type) {
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		
		MapBean mapBean = NetEngine.doRequestWithCommonParams(JPUrl.Member_Open_Login_Check, params);
		
		return mapBean;
		
	}
	/**
	 * Requests one page of recommended apps with a fixed page size. Example: page 2 sends page=2
	 * and pagenum=10.
	 */
	public static MapBean getAppRecList(int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("pagenum", String.valueOf(10));
        
        MapBean mapBean = NetEngine.doRequestWithCommonParams("setting/getApprecList", params);
        
        try {
			JSONObject jobData = mapBean.popJson();
			if("1000".equals(mapBean.getCode())) {
				
				// data is read here as an array, unlike the object-shaped data in the other
				// methods.
				JSONArray applistArray = jobData.optJSONArray("data");
				List<JPRecommendApp> recommandAppList = new ArrayList<JPRecommendApp>();
				// The list under applist is put even when the array is missing or empty, so a
				// "1000" response always yields a list, possibly empty.
				if(applistArray != null && applistArray.length() > 0) {
					
					for(int i = 0; i < applistArray.length(); i++) {
						
						JSONObject jSONObject = applistArray.optJSONObject(i);
						
						String android_link = jSONObject.optString("download_url");
                        String appid = jSONObject.optString("appid");
                        String description = jSONObject.optString("description");
                        String displayname = jSONObject.optString("name");
                        String pic = jSONObject.optString("picurl");
                        String pkgsize = jSONObject.optString("size");
                        String pkgver = jSONObject.optString("version");
                        String pkgname = jSONObject.optString("package_name");
                    	// A missing or non-numeric score gives 0 through optInt.
                    	int point = jSONObject.optInt("score");
                    	String scoreText = jSONObject.optString("scoreview");
                    	
                    	// Fields map onto the constructor in this order; the fifth argument is
                    	// always null here.
                    	JPRecommendApp recommondApp = new JPRecommendApp(android_link, appid, description, displayname, null, pkgname, pic, pkgsize, pkgver, point, scoreText);
                    	
                    	recommandAppList.add(recommondApp);
                    	
					}
				}
				
				mapBean.put("applist", recommandAppList);
			}
        } catch (Exception e) {
			e.printStackTrace();
		}

		return mapBean;
    }
}
