/*
 * Callbacks for over-scrolling past each of the four edges.
 */
package com.pelvolin.haohuo.view.overscorlllayout;

public interface OnOverScrollListener {
    void onTopOverScroll();
    
    void onBottomOverScroll();
    
    void onLeftOverScroll();
    
    void onRightOverScroll();
}
