package com.qq.reader.core.http;

import java.util.Locale;

/**
 * Which urls the client asks for like the WebView does: images (by the extension of the path,
 * query left out), whose servers answer the WebView's user agent.
 */
public class HttpUrlPolicy {
    private static final String[] IMAGE_EXTENSIONS = {".png", ".jpg", ".jpeg", ".webp", ".gif", ".bmp"};
    private static volatile HttpUrlPolicy instance;

    private HttpUrlPolicy() {
    }

    public static HttpUrlPolicy getInstance() {
        if (instance == null) {
            synchronized (HttpUrlPolicy.class) {
                if (instance == null) {
                    instance = new HttpUrlPolicy();
                }
            }
        }
        return instance;
    }

    public boolean requiresWebViewUserAgent(String url) {
        if (url == null) {
            return false;
        }
        String path = url;
        int end = path.indexOf('?');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        end = path.indexOf('#');
        if (end >= 0) {
            path = path.substring(0, end);
        }
        path = path.toLowerCase(Locale.US);
        for (String ext : IMAGE_EXTENSIONS) {
            if (path.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }
}
