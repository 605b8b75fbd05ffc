/*
 * Parses the shipment data for an order in a single constructor pass. It reads the express number,
 * tips, company name, contact and URL, then turns each element of the data array into a
 * JPLogisticsMsgBean. The status object is flattened into a string map, and the notReceived block
 * supplies a button flag and dialog text. The order image, goods count and default trace are read
 * last, and there is no empty constructor.
 */
package com.pelvolin.haohuo.sell.bean;

import com.pelvolin.lib.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JPLogisticsBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	private String express_no;
	private String tips;
	private String companyname;
	private String comcontact;
	private String companyurl;

	/**
	 * Stays null when the constructor gets null input; otherwise it is always a list, possibly
	 * empty.
	 */
	public List<JPLogisticsMsgBean> msgs;//物流信息
	/**
	 * Holds status_type, status_value and status_extra only when the status object is present;
	 * otherwise it stays empty.
	 */
	public Map<String, String> status_data = new HashMap<String, String>();
	private int goodsCount;
	private String image;
	private String defaultTrace;

	public JPLogisticsBean(JSONObject jsonObject) {
		if(jsonObject == null){
			return;
		}
		express_no = jsonObject.optString("express_no");
		tips = jsonObject.optString("tips");
		// The JSON keys here are camelCase while the field names are lower case.
		comcontact = jsonObject.optString("comContact");
		companyname = jsonObject.optString("companyName");
		companyurl = jsonObject.optString("companyUrl");
		
		JSONArray dataArray = jsonObject.optJSONArray("data");
		JSONObject mJson;
		JPLogisticsMsgBean msg;
		msgs = new ArrayList<JPLogisticsMsgBean>();
		if(!Utils.isEmpty(dataArray)){
			for(int i=0;i<dataArray.length();i++){
				mJson = dataArray.optJSONObject(i);
				msg = new JPLogisticsMsgBean(mJson);
				msgs.add(msg);
			}
		}

		// The same mJson variable is reused for each nested object in turn.
		mJson = jsonObject.optJSONObject("status");
		if(mJson != null){
			status_data.put("status_type",mJson.optString("status_type"));
			status_data.put("status_value",mJson.optString("status_value"));
			status_data.put("status_extra",mJson.optString("status_extra"));
		}
		// Without a notReceived object, isShowBtn stays 0 and dialogTips stays null rather than
		// empty.
		mJson = jsonObject.optJSONObject("notReceived");
		if(mJson != null){
			isShowBtn = mJson.optInt("isShowBtn");
			dialogTips = mJson.optString("txt");
		}
		image = jsonObject.optString("orderImage");
		goodsCount = jsonObject.optInt("orderGoodsCount");
		defaultTrace = jsonObject.optString("defaultTrace");
	}
	
	
	public String getExpress_no() {
		return express_no;
	}
	public String getComcontact() {
		return comcontact;
	}
	public String getCompanyname() {
		return companyname;
	}
	public String getCompanyurl() {
		return companyurl;
	}
	public List<JPLogisticsMsgBean> getMsgs() {
		return msgs;
	}
	public Map<String, String> getStatus_data() {
		return status_data;
	}
	public int getGoodsCount() {
		return goodsCount;
	}
	
	public String getImage() {
		return image;
	}

	public String getDefaultTrace() {
		return defaultTrace;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	private int isShowBtn;

	public int getIsShowBtn() {
		return isShowBtn;
	}

	public void setIsShowBtn(int isShowBtn) {
		this.isShowBtn = isShowBtn;
	}

	private String dialogTips;

	public String getDialogTips() {
		return dialogTips;
	}

	public void setDialogTips(String dialogTips) {
		this.dialogTips = dialogTips;
	}
}
