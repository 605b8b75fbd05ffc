/*
 * Stand-in for the UnionPay control's OrderStyle: the text colours of the order view (black text,
 * blue highlight).
 */
package com.unionpay.mobile.android.views.order;

public class OrderStyle {

    public static int DEFAULT_COLOR = 0xFF000000;
    public static int HIGHLIGHT_COLOR = 0xFF1E88E5;
}
