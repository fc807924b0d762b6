/*
 * Extra URL test that UrlWhitelist consults after its fixed prefixes.
 */
package com.qq.reader.netconfig.whitelist;

public interface UrlMatcher {
    boolean matches(String url);
}
