package com.albetor.android.matoid.service.mtunnel;

/**
 * Tunnel level from SdkConfig; DISABLED when the config's mode is 3.
 */
public enum TunnelMode {
    DISABLED,
    LEVEL_1,
    LEVEL_2,
    LEVEL_3,
    LEVEL_4
}
