// Stand-in for the search SDK (com.amap.api.services): request settings shared by searches.
package com.amap.api.services.core;

/**
 * The protocol and both timeouts are fixed here, with no setters, where the SDK's settings let
 * each of them be changed.
 */
public class ServiceSettings {
    private static final ServiceSettings INSTANCE = new ServiceSettings();

    /** 1 = plain HTTP, 2 = HTTPS. */
    private final int protocol = 2;
    private final int connectionTimeOut = 20000;
    private final int soTimeOut = 20000;

    private ServiceSettings() {
    }

    public static ServiceSettings getInstance() {
        return INSTANCE;
    }

    public int getProtocol() {
        return protocol;
    }

    public int getConnectionTimeOut() {
        return connectionTimeOut;
    }

    public int getSoTimeOut() {
        return soTimeOut;
    }
}
