/*
 * Reads the ad-free flag from the AD_SETTING preference group, using false as the default.
 */
package com.ixlefen.cooperate.adsdk.setting;

import com.qq.reader.core.utils.PreferenceConfig;

public class AdSetting extends PreferenceConfig {

    public static boolean isFreeAdvertising() {
        return getBoolean("AD_SETTING", "ad_config_data_free_advertising", false);
    }
}
