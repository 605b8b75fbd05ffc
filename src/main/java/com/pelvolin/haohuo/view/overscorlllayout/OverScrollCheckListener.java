/*
 * Queries a content view's scroll direction and whether it can scroll each way.
 */
package com.pelvolin.haohuo.view.overscorlllayout;

public interface OverScrollCheckListener {
    int getContentViewScrollDirection();
    
    boolean canScrollUp();
    
    boolean canScrollDown();
    
    boolean canScrollLeft();
    
    boolean canScrollRight();
}
