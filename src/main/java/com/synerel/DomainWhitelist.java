/*
 * Decides whether a URL's host is accepted by matching it against domain sets that are loaded
 * lazily on the first check. The order is: hosts already in trustedHosts, then nine fixed domain
 * suffixes, then exact entries in configDomains, then fallbackDomains. Each accepted host is added
 * to trustedHosts. configDomains comes from preferences or, when none are stored, from a bundled
 * JSON asset chosen by brand, and a refresh request is posted at the same time. Holder keeps one
 * shared instance.
 */
package com.synerel;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.usercenter.accountsdk.http.UCAccountHostParam;
import com.heytap.vip.security.JsDomainsWhitelistConfigProtocol$JSDomainsParam;
import com.heytap.vip.security.JsDomainsWhitelistConfigProtocol$JSDomainsWhitelist;
import com.platform.usercenter.common.assets.AssetsUtil;
import com.platform.usercenter.common.helper.BrandHelper;
import com.platform.usercenter.common.lib.prefs.PrefsHelper;
import com.platform.usercenter.common.lib.utils.CollectionUtils;
import com.platform.usercenter.common.lib.utils.LogUtil;
import com.platform.usercenter.config.BrandConfig;

import java.net.URI;
import java.util.Set;

import org.json.JSONObject;

public class DomainWhitelist {

    public Set<String> configDomains;
    public Set<String> fallbackDomains;
    /**
     * Only grows: a host is added on every accepted check and never removed here, so it
     * short-circuits all later checks for that host.
     */
    public Set<String> trustedHosts;

    static class Holder {
        /**
         * Created when Holder is first touched; class initialization makes that happen once.
         */
        public static final DomainWhitelist instance = new DomainWhitelist();
    }

    public DomainWhitelist() {
        trustedHosts = CollectionUtils.newHashSet();
    }

    public boolean isAvailableDomain(Context applicationContext, String url) {
        // Runs before the url is even checked, and repeats on every call while either set is null,
        // posting a new request each time.
        if (this.configDomains == null || this.fallbackDomains == null) {
            Set newHashSet = PrefsHelper.getStringSet(applicationContext, "CONFIG_JS_DOMAIN_WHITELIST", (Set) null);
            // Nothing cached: use the whitelist bundled in the assets
            if (newHashSet == null || newHashSet.isEmpty()) {
                try {
                    String json;
                    if (BrandConfig.getAlternateBrand().equals(BrandHelper.getBrand(applicationContext))) {
                        json = AssetsUtil.readAssetFile(applicationContext, "jswl_heytap.json");
                    } else {
                        json = AssetsUtil.readAssetFile(applicationContext, "jswl.json");
                    }
                    JsDomainsWhitelistConfigProtocol$JSDomainsWhitelist fromJson = JsDomainsWhitelistConfigProtocol$JSDomainsWhitelist.fromJson(new JSONObject(json));
                    // If the asset parses to null, the empty or null preference value is kept. An
                    // exception also leaves it unchanged, so configDomains may end up null.
                    newHashSet = fromJson == null ? newHashSet : fromJson.domains;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.configDomains = newHashSet;

            UCAccountHostParam jsDomainsWhitelistConfigProtocol$JSDomainsParam = new JsDomainsWhitelistConfigProtocol$JSDomainsParam();
            PayHelper.postRequest(jsDomainsWhitelistConfigProtocol$JSDomainsParam.getUrl(),
                    jsDomainsWhitelistConfigProtocol$JSDomainsParam.getRequestBody(), new JsDomainsWhitelistCallback(applicationContext));
        }

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        URI uri = null;
        try {
            uri = URI.create(url);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        if (uri == null || uri.getUserInfo() != null) {
            return false;
        }

        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        boolean available = true;
        if (this.trustedHosts.contains(host)) {
            return true;
        }
        // Hosts under these domains are always allowed
        if (!host.endsWith(".trusted-a.example") && !host.endsWith(".trusted-b.example") && !host.endsWith(".trusted-c.example") && !host.endsWith(".trusted-d.example") && !host.endsWith(".trusted-e.example") && !host.endsWith(".trusted-f.example") && !host.endsWith(".trusted-g.example") && !host.endsWith(".trusted-h.example") && !host.endsWith(".trusted-i.example")) {
            // Reached only when the host ends with none of the nine suffixes. The leading dot
            // means m.trusted-a.example matches but a bare trusted-a.example does not.
            if (this.configDomains == null || this.configDomains.isEmpty() || !this.configDomains.contains(host)) {
                // Matching is by exact host, so listing a.com in either set does not admit
                // b.a.com. Empty or null sets admit nothing.
                available = (this.fallbackDomains == null || this.fallbackDomains.isEmpty() || !this.fallbackDomains.contains(host)) ? false : true;
            }
        }
        if (!available) {
            LogUtil.log("isAvailableDomain unAvailable url = " + url);
        } else {
            this.trustedHosts.add(host);
        }
        return available;
    }
}
