/*
 * Builds POST calls that carry a JSON body. The builder gathers the url, tag, headers and body
 * text, and build creates the request and wraps it in an OKHttpRequestCall. buildRequest then
 * makes the OkHttp POST on top of the url, tag and checked headers that newBuilder sets.
 */
package com.heytap.accountsdk.net.security.request;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST request whose body is the given JSON text.
 */
public class OKHttpPostRequest extends OKHttpRequest {
    /**
     * Because the charset is part of the media type, RequestBody.create encodes the body text as
     * UTF-8 and sends that Content-Type.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=" + HeaderConstant.FORMAT_UTF_8);

    private final String content;

    OKHttpPostRequest(String url, Object tag, Map<String, String> headers, String content) {
        super(url, tag, headers);
        // A missing body becomes the empty string, so the request still goes out as a JSON POST
        // with an empty body.
        this.content = content == null ? "" : content;
    }

    @Override
    public Request buildRequest() {
        // A new RequestBody is made on each call. OKHttpRequestCall keeps the first Call it
        // builds, so this normally runs once per call object.
        return newBuilder().post(RequestBody.create(JSON, content)).build();
    }

    public static class OKHttpPostBuilder {
        private String url;
        private Object tag;
        private String content;
        private final Map<String, String> headers = new LinkedHashMap<>();

        public OKHttpPostBuilder url(String url) {
            this.url = url;
            return this;
        }

        public OKHttpPostBuilder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public OKHttpPostBuilder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public OKHttpPostBuilder content(String content) {
            this.content = content;
            return this;
        }

        public OKHttpRequestCall build() {
            // The url is checked here, inside the OKHttpRequest constructor, so a builder without
            // a url fails at build and not when the call runs.
            return new OKHttpPostRequest(url, tag, headers, content).build();
        }
    }
}
