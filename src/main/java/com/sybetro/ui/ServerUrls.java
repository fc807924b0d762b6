/*
 * Builds server addresses from CreditConfig.environment and the useTestServer switch. Request
 * codes map to paths by offset: sign codes start at 90000000 and index signApiPaths, and business
 * codes start at 70000000 and index businessPaths. A code outside those ranges indexes past the
 * array and throws.
 */
package com.sybetro.ui;

import com.heytap.uccreditlib.data.CreditConfig;
import com.platform.usercenter.config.ExpConfig;

/**
 * 服务端接口
 */

public class ServerUrls {

    /**
     * Order matters, since each path's position is its request code minus 90000000; for example
     * 90000004 selects creditsRecord.
     */
    public static final String[] signApiPaths = new String[]{
            "dailySignInfo",
            "route/sdk/sign",
            "storeUrl",
            "creditsCenterInfo",
            "creditsRecord",
            "query/v2/sign-info",
            "query/v2/sign-rule",
    };

    public static final String[] businessPaths = new String[]{
            "v5.0/common-check/get-business-url"
    };

    /**
     * Chooses between the two test hosts for environments 1, 2 and 3; other environments ignore
     * it.
     */
    public static boolean useTestServer = false;

    /**
     * Environments 0 and 4 get the production host, 1 to 3 get a test host chosen by
     * useTestServer, and any other value keeps the default set on the first line.
     */
    public static String getHostUrl() {
        String hostUrl = "https://points-legacy.example/";
        switch (CreditConfig.environment) {
            case 0:
            case 4:
                hostUrl = "https://points.example/";
                break;
            case 1:
            case 2:
            case 3:

                if (useTestServer) {
                    hostUrl = "http://points.test.example/";
                } else {
                    hostUrl = "http://points.test3.example/";
                }
                break;

        }
        return hostUrl;
    }

    /**
     * Follows the same environment rules as getHostUrl, but for the page host.
     */
    public static String getHtmlHostUrl() {
        String htmlHostUrl = "https://pages.example/";
        switch (CreditConfig.environment) {
            case 0:
            case 4:
                htmlHostUrl = "https://pages.example/";
                break;
            case 1:
            case 2:
            case 3:
                if (useTestServer) {
                    htmlHostUrl = "http://pages.test.example/";
                } else {
                    htmlHostUrl = "http://pages.test3.example/";
                }
                break;
        }
        return htmlHostUrl;
    }

    /**
     * 请求通道
     */
    public static String getBusinessUrl(int reqCode) {
        // Here only environments 1 to 3 are special: they choose among four test hosts by the
        // ExpConfig flag and useTestServer. Every other value, including 0 and 4, gets the
        // production API host.
        String hostUrl = null;
        switch (CreditConfig.environment) {
            case 1:
            case 2:
            case 3:
                if (ExpConfig.isOppoExp) {
                    if (useTestServer) {
                        hostUrl = "http://api-intl.test.example/";
                    } else {
                        hostUrl = "http://api-intl.test3.example/";
                    }
                } else {
                    if (useTestServer) {
                        hostUrl = "http://api.test.example/";
                    } else {
                        hostUrl = "http://api.test3.example/";
                    }
                }
                break;
            default:
                hostUrl = "https://api.example/";
                break;
        }

        // Example: code 70000000 selects index 0, giving the chosen host followed by
        // v5.0/common-check/get-business-url.
        return new StringBuilder().append(hostUrl).append(businessPaths[reqCode - 70000000]).toString();
    }

    public static String getSignUrl(int reqCode) {
        return getHostUrl() + signApiPaths[reqCode - 90000000];
    }

    public static String getSignPath(int reqCode) {
        // Same lookup as getSignUrl but without the host and with a leading slash, so 90000004
        // gives /creditsRecord.
        return StringBuilderHelper.newBuilder("/").append(signApiPaths[reqCode - 90000000]).toString();
    }
}
