/*
 * Static helpers for the member task list and an app wall. Each calls NetEngine with the common
 * parameters and copies the data object of the JSON reply into the returned MapBean. Values are
 * read with getString, so each is stored in its text form. Only getTaskTate and getFollowCode
 * require the "1000" success code; the two wall calls copy whatever data object the reply has.
 */
package com.pelvolin.haohuo.goods.net;

import com.pelvolin.haohuo.basic.core.net.NetEngine;
import com.pelvolin.haohuo.goods.bean.JPRecommendApp;
import com.pelvolin.haohuo.goods.bean.MapBean;
import com.pelvolin.haohuo.utils.JPUrl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SignListNet {
	/**
	 * Keys go into a separate map stored under "data". On success that entry is set even when the
	 * reply has no data object, in which case the map is empty.
	 */
	public static MapBean getTaskTate() {
		MapBean mapBean = NetEngine.doRequestWithCommonParams(JPUrl.Member_Task_List, null);
		Map<String,Object> map = new HashMap<String,Object>();
		try {
			JSONObject mJSDebugObj = mapBean.popJson();
			if ("1000".equals(mapBean.getCode())) {
				JSONObject mJO = mJSDebugObj.optJSONObject("data");
				if (mJO != null) {
					Iterator<String> keys = mJO.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						String value = mJO.getString(key);
						map.put(key, value);
					}
				}
				mapBean.put("data", map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mapBean;
	}
	
	/**
	 * Data fields are merged into the bean's top level, then the given app object is attached
	 * under "app".
	 */
	public static MapBean getAddScore(String appid,JPRecommendApp jpRecommendApp) {
		Map requestMap = new HashMap();
		requestMap.put("appid", appid);
		
		MapBean mapBean = NetEngine.doRequestWithCommonParams("wall/app/score", requestMap);
		try {
			JSONObject jsonObject = mapBean.popJson();
			JSONObject mJO = jsonObject.optJSONObject("data");
			if (mJO != null) {
				Iterator<String> keys = mJO.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					String value = mJO.getString(key);
					mapBean.put(key, value);
				}
			}	
			// Set only if the data copy above did not throw.
			mapBean.put("app", jpRecommendApp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mapBean;
	}
	
	public static MapBean getDownload(String appid) {
		Map requestMap = new HashMap();
		requestMap.put("appid", appid);
		
		MapBean mapBean = NetEngine.doRequestWithCommonParams("wall/app/download", requestMap);
		try {
			JSONObject jsonObject = mapBean.popJson();
			JSONObject mJO = jsonObject.optJSONObject("data");
			if (mJO != null) {
				Iterator<String> keys = mJO.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					String value = mJO.getString(key);
					mapBean.put(key, value);
				}
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mapBean;
	}
	
	/**
	 * Uses getJSONObject, so a missing data object throws and leaves "code" and "url" unset.
	 */
	public static MapBean getFollowCode(String uid,String url) {
		Map reqParam = new HashMap();
		reqParam.put("uid", uid);
		
		MapBean map = NetEngine.doRequestWithCommonParams(NetEngine.HttpMethod.POST, url, reqParam);
		try {
			JSONObject mJSDebugObj = map.popJson();
			if ("1000".equals(map.getCode())) {
				JSONObject dataJO = mJSDebugObj.getJSONObject("data");
				map.putString("code", dataJO.optString("code"));
				map.putString("url", dataJO.optString("url"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return map;
	}
}
