/*
 * Holds a tag type, a show-tips flag and two tip texts for before and after a change, all read
 * from one JSON object.
 */
package com.pelvolin.haohuo.goods.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class OfficialBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
    private int tag_type;
    private OfficialTipsBean before_change;
    private OfficialTipsBean after_change;
    private int is_show_tips;

    public OfficialBean(JSONObject obj){
        // A null object leaves every field at its default, so both tip getters then return null.
        if(obj == null){
            return ;
        }
        tag_type = obj.optInt("tag_type");
        is_show_tips = obj.optInt("is_show_tips");
        // optJSONObject returns null for a missing key, and OfficialTipsBean accepts null. So with
        // a non-null obj, both tip objects always exist, though their fields may be null.
        before_change = new OfficialTipsBean(obj.optJSONObject("before_change"));
        after_change = new OfficialTipsBean(obj.optJSONObject("after_change"));
    }

	public int getTag_type() {
		return tag_type;
	}

	public void setTag_type(int tag_type) {
		this.tag_type = tag_type;
	}

	public int getIs_show_tips() {
		return is_show_tips;
	}

	public void setIs_show_tips(int is_show_tips) {
		this.is_show_tips = is_show_tips;
	}

	public OfficialTipsBean getBefore_change() {
		return before_change;
	}

	public void setBefore_change(OfficialTipsBean before_change) {
		this.before_change = before_change;
	}

	public OfficialTipsBean getAfter_change() {
		return after_change;
	}

	public void setAfter_change(OfficialTipsBean after_change) {
		this.after_change = after_change;
	}


}
