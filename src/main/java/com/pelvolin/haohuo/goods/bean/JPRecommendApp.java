/*
 * Describes a recommended app by its links, id, description, display name, package name, size and
 * version, picture, an integer point value and score text, plus a public downing flag. Values come
 * in through the eleven-argument constructor or a few setters; android_link, description, pkgsize
 * and scoreText are readable but have no setters.
 */
package com.pelvolin.haohuo.goods.bean;

import java.io.Serializable;

public class JPRecommendApp implements Serializable {
    /**
     * Pinned stream version for Serializable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * ios_link and pkgver have neither getter nor setter, so only the full constructor sets them.
     */
    private String android_link, appid, description, displayname, ios_link, pkgname, pic, pkgsize, pkgver;
    private int point;
    private String scoreText;
    /**
     * Public and mutable, and set by neither constructor, so it starts false; being non-transient,
     * it is serialized along with the rest.
     */
    public boolean downing;

    public String getAndroid_link() {
        return android_link;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public String getPkgname() {
        return pkgname;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPkgsize() {
        return pkgsize;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getScoreText() {
        return scoreText;
    }

    /**
     * Assigns each argument to the field of the same name; the order runs android_link, appid,
     * description, displayname, ios_link, pkgname, pic, pkgsize, pkgver, point, scoreText, and the
     * many adjacent String parameters are easy to swap by mistake.
     */
    public JPRecommendApp(String android_link, String appid,
                          String description, String displayname, String ios_link,
                          String pkgname, String pic, String pkgsize, String pkgver,
                          int point, String scoreText) {
        super();
        this.android_link = android_link;
        this.appid = appid;
        this.description = description;
        this.displayname = displayname;
        this.ios_link = ios_link;
        this.pkgname = pkgname;
        this.pic = pic;
        this.pkgsize = pkgsize;
        this.pkgver = pkgver;
        this.point = point;
        this.scoreText = scoreText;
    }

    /**
     * Leaves every String null, point 0 and downing false.
     */
    public JPRecommendApp() {
        super();
    }
}
