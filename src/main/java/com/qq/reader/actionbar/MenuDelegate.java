/*
 * Shows a menu item's title as a short toast; when the title is empty, it builds a fallback text
 * from the item's resource id in the form [package:type/entry].
 */
package com.qq.reader.actionbar;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.MenuItem;

import com.qq.reader.core.utils.ToastHelper;
import com.tencent.mars.xlog.Log;

public class MenuDelegate {

    public static void showItemTitle(Context context, MenuItem item) {
        String title = (String) item.getTitle();
        if (TextUtils.isEmpty(title)) {
            // If the fallback is also empty, the toast shows an empty string.
            title = describeMenuItem(context, item);
        }
        ToastHelper.showShortToast(context, title);
    }

    // A resource id carries a non-zero package byte in its top 8 bits
    public static boolean isResourceId(int id) {
        return id >>> 24 != 0;
    }

    /**
     * Returns an empty string for id 0, for ids without a package byte, when resources are null,
     * or when a lookup fails; e.g. an id whose top byte is 0x7f yields [app:type/entry].
     */
    private static String describeMenuItem(Context context, MenuItem item) {
        StringBuilder buffer = new StringBuilder();
        int id = item.getItemId();
        if (id != 0) {
            Resources resources = context.getResources();
            if (isResourceId(id)) {
                if (resources != null) {
                    try {
                        String pkgName;
                        // The top byte picks the package label: 0x01 and 0x7f get fixed names, and
                        // any other byte is asked of Resources.
                        switch (id & 0xff000000) {
                            case 0x01000000:
                                pkgName = "android";
                                break;
                            case 0x7f000000:
                                pkgName = "app";
                                break;
                            default:
                                pkgName = resources.getResourcePackageName(id);
                                break;
                        }
                        String typeName = resources.getResourceTypeName(id);
                        String entryName = resources.getResourceEntryName(id);
                        buffer.append("[").append(pkgName).append(":")
                            .append(typeName).append("/").append(entryName)
                            .append("]");
                    } catch (Resources.NotFoundException e) {
                        // All three lookups run before anything is appended, so a failure leaves
                        // the buffer empty.
                        Log.printErrStackTrace("MenuDelegate", e, null, null);
                        e.printStackTrace();
                    }
                }
            }
        }
        return buffer.toString();
    }
}
