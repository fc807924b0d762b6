/*
 * Callback contract through which a caller learns that an upgrade check started, failed or
 * completed, each call carrying the check type.
 */
package com.heytap.upgrade;

import com.heytap.upgrade.model.UpgradeInfo;

/**
 * Describe: 升级检查的回调
 */
public interface UpgradeCallback {
    void onCheckStart(int type);

    void onCheckError(int type, int code);

    void onCheckComplete(int type, boolean hasUpgradeInfo, UpgradeInfo upgradeInfo);


}
