/*
 * Supplies endpoint URLs and picks test or production hosts from UCSDKConfig.sIsDebug. The static
 * URL fields are computed once, when the class is initialised, so they keep the flag value read
 * then. getUCHTTPSURL and getMobileHttpsUrl read the flag on every call. Operation codes index
 * BUSINESS_PATHS by their offset from OP_COMMONCHECK_GET_BUSINESSURL.
 */
package com.oppo.usercenter.sdk.http;

import com.oppo.usercenter.sdk.UCSDKConfig;

public class UCURLProvider {
    private static final String[] AUTH_PATHS = {"v3/login","v3/captcha","v3/logout"};
    private static final String[] BUSINESS_PATHS = {"v5.0/common-check/get-business-url","v4.0/user-verifycation/query-validate-result","v4.0/user-verifycation/get-verifycation-list","v4.4/refresh-username"};

    /**
     * Codes 3000000 to 3000003 match BUSINESS_PATHS indices 0 to 3 in order, so 3000001 means
     * query-validate-result and 3000002 means get-verifycation-list.
     */
    public static final int OP_COMMONCHECK_GET_BUSINESSURL = 3000000;
    public static final int OP_SAFE_GET_VERIFICATION_LIST = 3000002;

    public static final int OP_SAFE_VALIDATE_QUERY_VALIDATE_RESULT = 3000001;
    public static final int OP_USER_MODIFY_ACCOUNT_NAME_V4_4 = 3000003;


    /**
     * Static initialisers run in textual order, so AUTH_PATHS and BUSINESS_PATHS must stay
     * declared above these fields.
     */
    public static String URL_LOGIN = getAuthBaseUrl() + AUTH_PATHS[0];

    /**
     * Uses the same path as operation 3000000.
     */
    public static String URL_FORGET_PWS = getUCHTTPSURL() + BUSINESS_PATHS[0];
    public static String URL_BOOT_VERIFY_PASSWORD = getUCHTTPSURL() + "v4.0/bootstrap-verify-passwd";
    public static String  URL_GET_LOGIN_PIC_CAPTCHA = getAuthBaseUrl() +AUTH_PATHS[1];
    public static String URL_GET_BOOT_VERIFY_PIC_CAPTCHA = getUCHTTPSURL() + "base64-captcha";
    public static String URL_GET_BOOT_VERIFY_ACCOUNT_NAME = getUCHTTPSURL() + "v4.0/bootstrap-user-info";

    public static String URL_GET_CAPTCHA_PAGE =
            (UCSDKConfig.sIsDebug) ?
                    ("http://captcha-test.example/api/captcha/v1.0/captcha-page")
                    : ("https://captcha.example/api/captcha/v1.0/captcha-page");
    public static String URL_CHECK_CAPTCHA_RESULT =
            (UCSDKConfig.sIsDebug) ?
                    ("http://captcha-test.example/api/captcha/v1.0/verify-captcha-ticket")
                            : ("https://captcha.example/api/captcha/v1.0/verify-captcha-ticket");

    private static String getAuthBaseUrl() {
        return (UCSDKConfig.sIsDebug) ?
                "http://auth-test.example/"
                : "https://login.example/";
    }

    public static String getUCHTTPSURL() {
        return (UCSDKConfig.sIsDebug) ?
                "http://api-test.example/"
                : "https://api.example/";
    }

    public static String getMobileHttpsUrl(int opIndex) {
        // Codes outside the table give an empty string: 2999999 and 3000004 both return "".
        if (opIndex < OP_COMMONCHECK_GET_BUSINESSURL || opIndex >= OP_COMMONCHECK_GET_BUSINESSURL + BUSINESS_PATHS.length ) {
            return "";
        }
        // Example: 3000003 gives index 3, so "v4.4/refresh-username" is appended to the current
        // base URL.
        return getUCHTTPSURL() + BUSINESS_PATHS[opIndex - OP_COMMONCHECK_GET_BUSINESSURL];
    }
}
