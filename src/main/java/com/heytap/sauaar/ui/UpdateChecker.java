package com.heytap.sauaar.ui;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Tells whether an update the system updater holds is still news for the installed app:
 * result 1 when its version is newer than the installed one and not installed yet, else 0.
 */
final class UpdateChecker {
    private int result;

    void check(Context context, UpdateInfo info) {
        result = 0;
        if (info == null || info.installFinished == 1) {
            return;
        }
        try {
            PackageInfo installed = context.getPackageManager().getPackageInfo(info.pkgName, 0);
            if (info.newVersionCode > installed.versionCode) {
                result = 1;
            }
        } catch (Exception e) {
            result = 0;
        }
    }

    int getResult() {
        return result;
    }
}
