/*
 * Supplies the two four-stop color arrays for TopbarBackgroundHelper: black stops whose alpha
 * drops through 140, 100 and 60 to fully transparent, and a uniform light gray at alpha 230. Their
 * equal lengths satisfy the helper's constructor check.
 */
package com.pelvolin.haohuo.sell.util;

import android.graphics.Color;

public class TopbarColorMaker {

    public static int[] makeFinalColors() {
        // The same near-white color fills every slot, so the fully stepped gradient is flat.
        int c = Color.argb(230, 250, 250, 250);
        return new int[] {
                c, c, c, c
        };
    }

    public static int[] makeOringalColors() {
        // With the helper's TOP_BOTTOM orientation the first and darkest stop sits at the top.
        return new int[] {
                Color.argb(140, 0, 0, 0), Color.argb(100, 0, 0, 0), Color.argb(60, 0, 0, 0),
                Color.TRANSPARENT
        };
    }

}
