/*
 * Callback contract for a back-to-top button click, with one no-argument method.
 */
package com.pelvolin.haohuo.goods.listener;

/**
 * 返回顶部按钮点击事件监听器
 */
public interface OnBackToTopBtnLinstener {
    void backToTopBtn();
}
