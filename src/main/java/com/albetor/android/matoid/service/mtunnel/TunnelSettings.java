/*
 * Holds one tunnel's values in plain fields that are written only through setters, each storing
 * its argument as given with no checks; the shown code reads none of them back.
 */
package com.albetor.android.matoid.service.mtunnel;

/**
 * The settings of one tunnel, filled by TunnelHelper.applyConfig and applyPolicy.
 */
public class TunnelSettings {

    private String address;
    private String region;
    private String label;
    /**
     * The reference fields, these enums included, stay null until their setters run.
     */
    private ConnectMode mode;
    private NetworkType route;
    /**
     * Zero until setPort runs; any int is accepted.
     */
    private int port;
    private String token;
    /**
     * False until setEnabled(true) is called.
     */
    private boolean enabled;
    private Priority priority;
    /**
     * Holds the TunnelMode level, which is separate from the ConnectMode in mode.
     */
    private TunnelMode tunnelMode;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMode(ConnectMode mode) {
        this.mode = mode;
    }

    public void setRoute(NetworkType route) {
        this.route = route;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public void setTunnelMode(TunnelMode tunnelMode) {
        this.tunnelMode = tunnelMode;
    }
}
