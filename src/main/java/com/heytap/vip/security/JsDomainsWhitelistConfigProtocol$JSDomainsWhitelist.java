/*
 * Parses a JSON object into two string sets, one from the "domains" array and one from the
 * "scanDomains" array, each filled by the same loop.
 */
package com.heytap.vip.security;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsDomainsWhitelistConfigProtocol$JSDomainsWhitelist {
    public Set<String> domains;
    public Set<String> scanDomains;

    public JsDomainsWhitelistConfigProtocol$JSDomainsWhitelist() {
    }
    /**
     * Returns null for a null object. A set stays null, not empty, when its array is absent, not
     * an array, or has no elements, so callers must null-check both fields; duplicate entries
     * collapse because the sets are HashSets.
     */
    public static JsDomainsWhitelistConfigProtocol$JSDomainsWhitelist fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        JsDomainsWhitelistConfigProtocol$JSDomainsWhitelist whitelist = new JsDomainsWhitelistConfigProtocol$JSDomainsWhitelist();
        JSONArray domainsJson = jsonObject.optJSONArray("domains");
        if (domainsJson != null && domainsJson.length() > 0) {
            whitelist.domains = new HashSet<>();
            for (int i = 0; i < domainsJson.length(); i++) {
                whitelist.domains.add(domainsJson.optString(i));
            }
        }

        JSONArray scanDomainsJson = jsonObject.optJSONArray("scanDomains");
        if (scanDomainsJson != null && scanDomainsJson.length() > 0) {
            whitelist.scanDomains = new HashSet<>();
            for (int i = 0; i < scanDomainsJson.length(); i++) {
                whitelist.scanDomains.add(scanDomainsJson.optString(i));
            }
        }
        return whitelist;
    }
}
