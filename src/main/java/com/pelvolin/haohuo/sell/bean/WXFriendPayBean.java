/*
 * Holds page content and share data read from one JSON response: titles and an image from a nested
 * content object, a list of introduction lines, and share text, content, link and image from a
 * nested share object. The constructor reads the two blocks independently, so either may be
 * missing without affecting the other, and the fields of a missing block stay null.
 */
package com.pelvolin.haohuo.sell.bean;

import com.pelvolin.lib.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WXFriendPayBean implements Serializable{
    private static final long serialVersionUID = 1L;
    private String top_title;
    private String top_image;
    private String sub_title;
    /**
     * Starts as an empty list and stays empty when the content block or its introduction array is
     * missing, so getIntroductionList returns null only after setIntroductionList is given null.
     */
    private List<String> introductionList = new ArrayList<String>();
    private String share_text;
    private String share_content;
    private String share_url;
    private String share_image;
    public WXFriendPayBean(JSONObject json){
        // A null object leaves all strings null and the list empty.
        if (json == null)return;
        JSONObject content = json.optJSONObject("content");
        if (content != null){
        	top_title = content.optString("top_title");
            top_image = content.optString("top_image");
            sub_title = content.optString("sub_title");
            JSONArray introductionArray = content.optJSONArray("introduction");
            // Each element adds its desc string in array order; an element lacking desc adds an
            // empty string rather than being skipped.
            if (!Utils.isEmpty(introductionArray)){
            	for (int i = 0; i < introductionArray.length(); i++) {
                    JSONObject introductionObj = introductionArray.optJSONObject(i);
                    introductionList.add(introductionObj.optString("desc"));
                }
            }
        }
        JSONObject shareobj = json.optJSONObject("share");
    	if (shareobj != null){
        	share_text = shareobj.optString("share_text");
            share_content = shareobj.optString("share_content");
            share_url = shareobj.optString("share_url");
            share_image = shareobj.optString("share_image");
        }

    }
    public String getTop_title() {
        return top_title;
    }
    public void setTop_title(String top_title) {
        this.top_title = top_title;
    }
    public String getTop_image() {
        return top_image;
    }
    public void setTop_image(String top_image) {
        this.top_image = top_image;
    }

    public List<String> getIntroductionList() {
        return introductionList;
    }

    public void setIntroductionList(List<String> introductionList) {
        this.introductionList = introductionList;
    }

    public String getShare_text() {
        return share_text;
    }
    public void setShare_text(String share_text) {
        this.share_text = share_text;
    }
    public String getShare_content() {
        return share_content;
    }
    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }
    public String getShare_url() {
        return share_url;
    }
    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
    public String getShare_image() {
        return share_image;
    }
    public void setShare_image(String share_image) {
        this.share_image = share_image;
    }
    public String getSub_title() {
        return sub_title;
    }
    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }


}
