/*
 * Holds the title, text, image URL, target URL and type of one share action, replacing each empty
 * text or URL with a fallback at construction. The Context is used only to read the fallback
 * strings and is not stored.
 */
package com.pelvolin.haohuo.goods.bean;

import android.content.Context;
import android.text.TextUtils;

import com.pelvolin.haohuo.R;

/**
 * 分享数据类
 */
public class ShareBean {
    private String share_action;
    int shareType;
    String title;
    String content;
    String imgUrl;
    String targetUrl;


    public ShareBean(Context mContext, String title, String content, String imgUrl, String targetUrl) {
        // Delegates with shareType 0.
        this(mContext,title, content, imgUrl,targetUrl, 0);
    }
    public ShareBean(Context mContext, String title, String content, String imgUrl, String targetUrl,int shareType) {
        // TextUtils.isEmpty is true for null and for an empty string, so both take the app-level
        // string resource.
        if (TextUtils.isEmpty(title))
            this.title = mContext.getResources().getString(R.string.share_app_title);
        else
            this.title = title;

        if (TextUtils.isEmpty(content))
            this.content = mContext.getResources().getString(R.string.share_app_content);
        else
            this.content = content;

        // Empty image and target URLs fall back to fixed built-in addresses.
        if (TextUtils.isEmpty(imgUrl))
            this.imgUrl = "http://cdn.example/bao/160516/3/6/57396cba151ad1ae558b4639_512x512.png";
        else
            this.imgUrl = imgUrl;

        if (TextUtils.isEmpty(targetUrl))
            this.targetUrl = "http://share.example/landing/app_000001";
        else
            this.targetUrl = targetUrl;
        this.shareType = shareType;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Setters store values as given and skip the fallbacks, so a setter can put null back.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public int getShareType() {
        return shareType;
    }

    /**
     * Not set by either constructor; stays null until setShare_action is called.
     */
    public String getShare_action() {
        return share_action;
    }

    public void setShare_action(String share_action) {
        this.share_action = share_action;
    }
}
