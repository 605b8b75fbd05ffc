package com.albetor.sdk.config;

/**
 * The SDK's tunnel configuration as TunnelHelper reads it: mode, level, policy and whether the
 * priority is locked (TunnelHelper.applyPolicy and toTunnelMode say what each value does). A new
 * config has every value 0 and the priority unlocked.
 */
public class SdkConfig {

    private int mode;
    private int level;
    private int policy;
    private boolean priorityLocked;

    public int getMode() {
        return mode;
    }

    public int getLevel() {
        return level;
    }

    public int getPolicy() {
        return policy;
    }

    public boolean isPriorityLocked() {
        return priorityLocked;
    }
}
