/*
 * Package-private contract for passing a layout an insets object and a draw-behind flag.
 */
package com.pelvolin.haohuo.view.drawer;

interface DrawerLayoutImpl {
    public void setChildInsets(Object insets, boolean drawBehind);
}
