/*
 * Persists the offline web content version as a long in the WEB_CONFIG_SETTING store, returning -1
 * when none was saved.
 */
package com.qq.reader.web.offline.resource.config;

import com.qq.reader.core.utils.BaseConfig;

public class OfflineConfig extends BaseConfig {

    public static long getOfflineVersion() {
        return getLong("WEB_CONFIG_SETTING", "OFFLINE_VERSION", -1L);
    }

    public static void setOfflineVersion(long version) {
        putLong("WEB_CONFIG_SETTING", "OFFLINE_VERSION", version);
    }
}
