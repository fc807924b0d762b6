/*
 * Writes the discovery-clicked flag through BaseConfig.putBoolean under the names BASEUI_SETTING
 * and discovery_clicked.
 */
package com.qq.reader.common.utils;

import com.qq.reader.core.utils.BaseConfig;

public class BaseUiSettings extends BaseConfig {

    public static void setDiscoveryClicked(boolean value) {
        putBoolean("BASEUI_SETTING", "discovery_clicked",
                value);
    }
}
