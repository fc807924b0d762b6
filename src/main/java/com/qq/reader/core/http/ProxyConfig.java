package com.qq.reader.core.http;

import java.net.Proxy;

/**
 * The proxy option of the shared client: with no proxy address set (ProxyAddress), the client
 * connects directly (Proxy.NO_PROXY, no system proxy); with one set, null, and the client is
 * pointed at that address.
 */
public class ProxyConfig {
    private static final ProxyConfig INSTANCE = new ProxyConfig();

    private ProxyConfig() {
    }

    public static ProxyConfig getInstance() {
        return INSTANCE;
    }

    public Proxy getClientOption() {
        return ProxyAddress.getAddress() == null ? Proxy.NO_PROXY : null;
    }
}
