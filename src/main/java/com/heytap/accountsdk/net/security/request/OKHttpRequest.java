/*
 * Base of the GET and POST requests. It keeps the url, tag and header map, and newBuilder prepares
 * the part of an OkHttp Request they share. Subclasses add the method and body in buildRequest,
 * which runs only when OKHttpRequestCall first asks for its Call.
 */
package com.heytap.accountsdk.net.security.request;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * One request as the builders describe it: url, headers and tag; subclasses add the method and
 * body.
 */
public abstract class OKHttpRequest {
    protected final String url;
    protected final Object tag;
    protected final Map<String, String> headers;

    protected OKHttpRequest(String url, Object tag, Map<String, String> headers) {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        this.url = url;
        this.tag = tag;
        // A null map is replaced by an empty one, so newBuilder can loop over the headers without
        // a check.
        this.headers = headers == null ? new LinkedHashMap<String, String>() : headers;
    }

    public String getUrl() {
        return url;
    }

    protected Request.Builder newBuilder() {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // A header that fails the check is skipped, and the request is still sent with the
            // rest. Map keys are unique, so each name is added at most once.
            if (HeaderConstant.checkNameAndValue(header.getKey(), header.getValue())) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        return builder;
    }

    public abstract Request buildRequest();

    public OKHttpRequestCall build() {
        return new OKHttpRequestCall(this);
    }
}
