/*
 * Keeps one process-wide instance holding the home-page promotion picture and title and the search
 * drop-down picture. These are set and read through public fields or accessors.
 */
package com.pelvolin.haohuo.goods.bean;

/**
 * 本地配置站点信息
 */

public class SiteConfig {

    /**
     * Holder class: the instance is created only when getInstance first touches this class, and
     * class initialisation runs once, so every call returns the same object.
     */
    private static class initSiteConfig {
        public static final SiteConfig instance = new SiteConfig();
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private SiteConfig() {

    }

    public static SiteConfig getInstance() {
        return initSiteConfig.instance;
    }

    // 首页推广位图片和词
    public PicLogo homePic;
    public PicLogo homeTitle;

    // 搜索页下拉提示图片
    public String dropdown_pic;


    public PicLogo getHomePic() {
        return homePic;
    }

    public void setHomePic(PicLogo homePic) {
        this.homePic = homePic;
    }

    public PicLogo getHomeTitle() {
        return homeTitle;
    }

    public void setHomeTitle(PicLogo homeTitle) {
        this.homeTitle = homeTitle;
    }

    public String getDropdown_pic() {
        return dropdown_pic;
    }

    public void setDropdown_pic(String dropdown_pic) {
        this.dropdown_pic = dropdown_pic;
    }
}
