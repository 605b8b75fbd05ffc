/*
 * Holds a tip's title, content and sub-content, read from JSON or passed in directly.
 */
package com.pelvolin.haohuo.goods.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class OfficialTipsBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
    private String title;
    private String content;
    private String sub_content;

    public OfficialTipsBean(JSONObject obj){
        // A null object leaves all three strings null, while a present object with missing keys
        // gives empty strings instead, so callers may see either.
        if(obj == null){
            return ;
        }

        title = obj.optString("title");
        content = obj.optString("content");
        sub_content = obj.optString("sub_content");
    }

    /**
     * Stores the values as given, with no fallback for null.
     */
    public OfficialTipsBean(String title,String content,String sub_content){
        this.title = title;
        this.content = content;
        this.sub_content = sub_content;
    }

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSub_content() {
		return sub_content;
	}

	public void setSub_content(String sub_content) {
		this.sub_content = sub_content;
	}



}
