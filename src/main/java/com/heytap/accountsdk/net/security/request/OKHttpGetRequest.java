/*
 * Builds GET calls. The builder collects the url, tag, headers and query params, folds the params
 * into the url on build, and passes the result to OKHttpRequest, whose build wraps it in an
 * OKHttpRequestCall. buildRequest runs later and adds GET to what newBuilder prepares.
 */
package com.heytap.accountsdk.net.security.request;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * A GET request; params are added to the query string.
 */
public class OKHttpGetRequest extends OKHttpRequest {

    OKHttpGetRequest(String url, Object tag, Map<String, String> headers) {
        super(url, tag, headers);
    }

    @Override
    public Request buildRequest() {
        return newBuilder().get().build();
    }

    public static class OKHttpGetBuilder {
        private String url;
        private Object tag;
        private final Map<String, String> headers = new LinkedHashMap<>();
        /**
         * Both maps keep insertion order, so headers and params go out in the order they were
         * added. Adding a name a second time replaces its value but keeps its first place.
         */
        private final Map<String, String> params = new LinkedHashMap<>();

        public OKHttpGetBuilder url(String url) {
            this.url = url;
            return this;
        }

        public OKHttpGetBuilder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public OKHttpGetBuilder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public OKHttpGetBuilder addParam(String name, String value) {
            params.put(name, value);
            return this;
        }

        public OKHttpRequestCall build() {
            String fullUrl = url;
            // With no params, the url is used as given. Otherwise each param is appended, encoded,
            // after any query already in the url: "/p?x=1" with a=2 becomes "/p?x=1&a=2".
            if (url != null && !params.isEmpty()) {
                Uri.Builder builder = Uri.parse(url).buildUpon();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    builder.appendQueryParameter(param.getKey(), param.getValue());
                }
                fullUrl = builder.build().toString();
            }
            // A null url reaches the OKHttpRequest constructor unchanged and throws there.
            return new OKHttpGetRequest(fullUrl, tag, headers).build();
        }
    }
}
