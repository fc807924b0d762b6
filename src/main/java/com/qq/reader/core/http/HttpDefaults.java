package com.qq.reader.core.http;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.ConnectionSpec;

/**
 * Defaults of the shared client: the connection specs (modern TLS for https, cleartext for http).
 */
public class HttpDefaults {
    public static final List<ConnectionSpec> DEFAULT_CONFIG = Collections.unmodifiableList(
            Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT));
}
