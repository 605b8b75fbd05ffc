/*
 * Floating ad view contract: show, close, and accept banner data.
 */
package com.pelvolin.haohuo.basic.persenter;

/*
 * 满足项目内所有浮窗广告需求的父接口
 */
public interface IFloatBannerView <T> {

    public void showBanner();

    public void closeBanner();

    public void setBannerInfo(T t);
}
