/*
 * Holds one step's name and status, read from JSON into public fields.
 */
package com.pelvolin.haohuo.sell.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class CustomerStepItem implements Serializable {

	public CustomerStepItem(JSONObject json) {
		if (json == null) {
			return;
		}
		step_name = json.optString("step_name");
		step_status = json.optString("step_status");
	}

	public CustomerStepItem() {
	}

	public String step_name;
	public String step_status;
	/**
	 * Neither constructor sets step_type, so it stays null unless assigned directly.
	 */
	public String step_type;

}
