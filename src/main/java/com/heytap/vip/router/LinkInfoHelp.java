/*
 * Chooses which link of an account card to open on this device. The link details are tried in
 * order. The first one that qualifies becomes a LinkInfo: it must have a URL, its osVersion must
 * not exceed the SDK level, and its package, if it names one, must be installed at appVersion or
 * later. Failing that, the card's download URL is wrapped as a "download" link, and failing that
 * the result is null.
 */
package com.heytap.vip.router;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

/**
 * Picks the first link of a card that this device can open: no package needed, or the package
 * installed at the required version, on the required Android version. Otherwise the download
 * address, if any.
 */
public class LinkInfoHelp {
    public static LinkInfo getLinkInfoFromAccount(Context context, LinkDataAccount account) {
        if (context == null || account == null) {
            return null;
        }
        if (account.linkDetail != null) {
            for (LinkDataAccount.LinkDetail detail : account.linkDetail) {
                if (detail == null || TextUtils.isEmpty(detail.linkUrl)) {
                    continue;
                }
                // An empty or unparsable osVersion reads as 0, so it never filters a link out;
                // "28" skips the link on anything below API 28.
                if (Build.VERSION.SDK_INT < parse(detail.osVersion)) {
                    continue;
                }
                // The required version is at least 1, so an uninstalled package (read as version
                // 0) always fails. An appVersion of "" gives max(1, 0) = 1; "300" needs
                // versionCode 300 or more.
                if (!TextUtils.isEmpty(detail.packageName)
                        && installedVersion(context, detail.packageName) < Math.max(1, parse(detail.appVersion))) {
                    continue;
                }
                LinkData data = new LinkData();
                data.packageName = detail.packageName;
                data.appVersion = detail.appVersion;
                data.osVersion = detail.osVersion;
                data.linkType = detail.linkType;
                data.linkUrl = detail.linkUrl;
                return new LinkInfo(data);
            }
        }
        if (!TextUtils.isEmpty(account.downloadUrl)) {
            LinkData data = new LinkData();
            data.linkType = "download";
            data.linkUrl = account.downloadUrl;
            return new LinkInfo(data);
        }
        return null;
    }

    private static int installedVersion(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static int parse(String number) {
        try {
            return TextUtils.isEmpty(number) ? 0 : Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
