package com.heytap.upgrade.util.response;

/**
 * One answer of the upgrade server: its HTTP status, its body, and the result the check draws
 * from it (0 an upgrade is there, 304 none).
 */
public class UpgradeResponse {
    public int statusCode;
    public String content;
    public int code;
}
