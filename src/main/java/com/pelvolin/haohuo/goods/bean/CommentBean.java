/*
 * Parses one user comment from JSON into public strings for the user name, level text, level
 * image, comment text and date.
 */
package com.pelvolin.haohuo.goods.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class CommentBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String username;
	public String level_t;
	public String level_img;
	public String comment;
	public String date;

	public CommentBean(JSONObject json) {
		// The JSON keys differ from two fields: user_name fills username and data fills date.
		username = json.optString("user_name");
		level_t = json.optString("level_t");
		level_img = json.optString("level_img");
		comment = json.optString("comment");
		date = json.optString("data");
	}

}
