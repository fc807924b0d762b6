package com.qq.reader.core.http;

import java.net.InetSocketAddress;

/**
 * The app's setting that points its HTTP traffic at a server on this machine: the system property
 * "reader.server.proxy" ("host:port"). Unset: no proxy.
 */
public class ProxyAddress {
    public static final String PROPERTY = "reader.server.proxy";

    /** The proxy address, or null when the property is unset. */
    public static InetSocketAddress getAddress() {
        String value = System.getProperty(PROPERTY);
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        value = value.trim();
        int colon = value.lastIndexOf(':');
        if (colon <= 0 || colon == value.length() - 1) {
            throw new IllegalArgumentException(PROPERTY + " must be host:port, got " + value);
        }
        String host = value.substring(0, colon);
        if (host.startsWith("[") && host.endsWith("]")) {
            host = host.substring(1, host.length() - 1);
        }
        int port = Integer.parseInt(value.substring(colon + 1));
        return new InetSocketAddress(host, port);
    }
}
