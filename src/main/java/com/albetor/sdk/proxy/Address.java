package com.albetor.sdk.proxy;

/**
 * Host and port of an HTTP proxy.
 */
public class Address {

    private final String host;
    private final int port;

    public Address(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }
}
