/*
 * Holds one goods picture's picurl and two price strings, oprice and cprice, given directly or
 * parsed from JSON; no setter changes them after construction.
 */
package com.pelvolin.haohuo.goods.bean;

import org.json.JSONObject;

public class JPBrandsListGoodsBean {

	private String picurl;
	private String oprice;
	private String cprice;

	public String getPicurl() {
		return picurl;
	}

	public String getOprice() {
		return oprice;
	}

	public String getCprice() {
		return cprice;
	}

	public JPBrandsListGoodsBean(String picurl, String oprice, String cprice) {
		this.picurl = picurl;
		this.oprice = oprice;
		this.cprice = cprice;
	}

	public JPBrandsListGoodsBean(JSONObject jsonObject) {
		// Read from the key pic_url, while the field is named picurl.
		picurl = jsonObject.optString("pic_url");
		oprice = jsonObject.optString("oprice");
		cprice = jsonObject.optString("cprice");
	}

}
