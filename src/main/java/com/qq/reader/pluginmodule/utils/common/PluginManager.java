/*
 * Static helpers around the system package manager for plug-ins that ship as APKs. installPlugin
 * passes an existing file to the app's upgrade installer. uninstallPlugin opens the system
 * uninstall screen. isPluginInstalled checks by package name, and uninstallPlugin also uses it.
 */
package com.qq.reader.pluginmodule.utils.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.qq.reader.common.upgrade.ui.dialog.UpgradeUtils;
import com.tencent.mars.xlog.Log;

import java.io.File;

/**
 * Plug-ins that come as separate apps: installed and removed through the system's package
 * installer, and looked up by package name.
 */
public class PluginManager {

    public static void installPlugin(Context context, String apkPath) {
        File apk = new File(apkPath);
        // A missing path or a directory is logged and skipped.
        if (!apk.isFile()) {
            Log.i("PluginManager", "installPlugin no apk at " + apkPath);
            return;
        }
        UpgradeUtils.installApk(context, apk);
    }

    public static void uninstallPlugin(Context context, String packageName) {
        // Nothing starts for an empty name or a package that is not installed.
        if (TextUtils.isEmpty(packageName) || !isPluginInstalled(context, packageName)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        // This flag is needed to start an activity from a context that is not itself an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isPluginInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 request no extra data: the lookup serves only as an existence check, and
            // NameNotFoundException means the package is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
