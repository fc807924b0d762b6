/*
 * Helpers for the upgrade flow. formatSize turns a byte count into a short label with a 1024-based
 * unit, and installApk hands an APK file to the system installer through an ACTION_VIEW intent.
 */
package com.qq.reader.common.upgrade.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.DecimalFormat;

public class UpgradeUtils {

    // 返回人类可以阅读的文件大小
    public static String formatSize(long size) {
        long kb = 1024;
        long mb = kb * kb;
        long gb = mb * kb;

        // Thresholds use 1024 steps; e.g. 1048576 bytes is not below mb, so it reads "1MB" not
        // "1024KB".
        if (size < kb) {
            // Sizes under 1024, including zero or negative ones, print as raw bytes; for example,
            // 0 gives 0B.
            return String.valueOf(size) + "B";
        }
        else if (size < mb) {
            // For example, 1500 bytes gives 1500/1024 = 1.4648..., which the pattern rounds to
            // 1.46KB.
            return new DecimalFormat("###0.##").format((float) size / kb) + "KB";//.##意味着最多显示两位小数 而0就是至少一位数
        }
        else if (size < gb) {
            return new DecimalFormat("###0.##").format((float) size / mb) + "MB";
        }
        else {
            return new DecimalFormat("#######0.##").format((float) size / gb) + "GB";
        }
    }

    /**
     * 安装apk文件
     */
    public static void installApk(Context context, File apkFile) {
        Intent intent = new Intent();
        // 执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri data;
        // 执行的数据类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //如果是7.0及以上
            // From Android 7.0 a file URI cannot be shared with another app, so FileProvider
            // issues a content URI instead. The authority is the package name plus ".provider" and
            // must match a provider the app declares.
            data = FileProvider.getUriForFile(context.getApplicationContext(),
                    context.getApplicationContext().getPackageName() + ".provider",
                    apkFile);
            // Without read permission the installer could not open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            data = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
