/*
 * Decides whether a URL is trusted; HeaderInterceptor uses this to add app identity and auth
 * headers. matches tests seven ServerUrls prefixes, read on every call so later changes take
 * effect, and then each UrlMatcher in filters. It returns true at the first match and false when
 * none match. The single instance is built lazily under double-checked locking.
 */
package com.qq.reader.netconfig.whitelist;

import android.text.TextUtils;

import com.qq.reader.common.utils.ServerUrls;

import java.util.ArrayList;
import java.util.List;

public class UrlWhitelist {

    private static volatile UrlWhitelist instance;
    /**
     * Starts empty; with no matchers, only the prefixes decide.
     */
    private List<UrlMatcher> filters;

    private UrlWhitelist() {
        filters = new ArrayList<>();
    }

    public static UrlWhitelist getInstance() {
        if (instance == null) {
            synchronized (UrlWhitelist.class) {
                if (instance == null) {
                    instance = new UrlWhitelist();
                }
            }
        }
        return instance;
    }

    public boolean matches(String url) {
        // Empty or null prefixes are skipped because startsWith("") is true for every URL and
        // would trust everything.
        if (!TextUtils.isEmpty(ServerUrls.firstTrustedPrefix) && url.startsWith(ServerUrls.firstTrustedPrefix)) return true;
        if (!TextUtils.isEmpty(ServerUrls.secondTrustedPrefix) && url.startsWith(ServerUrls.secondTrustedPrefix)) return true;
        if (!TextUtils.isEmpty(ServerUrls.thirdTrustedPrefix) && url.startsWith(ServerUrls.thirdTrustedPrefix)) return true;
        if (!TextUtils.isEmpty(ServerUrls.fourthTrustedPrefix) && url.startsWith(ServerUrls.fourthTrustedPrefix)) return true;
        if (!TextUtils.isEmpty(ServerUrls.fifthTrustedPrefix) && url.startsWith(ServerUrls.fifthTrustedPrefix)) return true;
        if (!TextUtils.isEmpty(ServerUrls.sixthTrustedPrefix) && url.startsWith(ServerUrls.sixthTrustedPrefix)) return true;
        if (!TextUtils.isEmpty(ServerUrls.seventhTrustedPrefix) && url.startsWith(ServerUrls.seventhTrustedPrefix)) return true;

        if (filters != null) {
            for (UrlMatcher filter : filters) {
                if (filter.matches(url)) return true;
            }
        }
        return false;
    }
}
