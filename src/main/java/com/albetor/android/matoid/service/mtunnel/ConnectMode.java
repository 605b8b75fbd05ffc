package com.albetor.android.matoid.service.mtunnel;

/**
 * Connect mode of a tunnel; TunnelHelper.toMode maps codes 0 to 3 onto these.
 */
public enum ConnectMode {
    MODE_0,
    MODE_1,
    MODE_2,
    MODE_3
}
