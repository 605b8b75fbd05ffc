package com.albetor.android.matoid.service.mtunnel;

/**
 * Network a tunnel routes over; see TunnelHelper.toNetworkType and toRouteType for the codes.
 */
public enum NetworkType {
    NONE,
    WIFI,
    MOBILE_2G,
    MOBILE_3G,
    MOBILE_4G,
    MOBILE_2G_ALT,
    MOBILE_3G_ALT,
    MOBILE_4G_ALT,
    OTHER,
    SECONDARY
}
