/*
 * Stand-in for the UnionPay control's PluginState: how the payment plug-in was started (mode).
 */
package com.unionpay.mobile.android.plugin;

public class PluginState {

    public int mode;
}
