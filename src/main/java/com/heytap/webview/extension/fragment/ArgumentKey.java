/*
 * String key constants named for a URL, an instance id and a URI.
 */
package com.heytap.webview.extension.fragment;

public interface ArgumentKey {

    String URL = "webext_fragment_url";
    String INSTANCE_ID = "webext_fragment_url_id";
    String URI = "webext_fragment_uri";
}
