/*
 * Base64-encodes and decodes strings. Empty input returns an empty string, and so does any error,
 * which is logged under USERCENTERSDK.
 */
package com.oppo.usercenter.sdk.helper;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

public class Base64Helper {

    public static String base64Encode(String s) {
        String ret = "";
        try {
            // s.getBytes() uses the platform default charset. Base64.DEFAULT inserts a line break
            // every 76 characters and adds a trailing newline.
            ret = TextUtils.isEmpty(s) ? "" : new String(Base64.encode(s.getBytes(), Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            Log.e("USERCENTERSDK", "" + e);
        }
        return ret;
    }

    public static String base64Decode(String s) {
        String ret = "";
        try {
            ret = TextUtils.isEmpty(s) ? "" : new String(Base64.decode(s, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            Log.e("USERCENTERSDK", "" + e);
        }
        return ret;
    }
}
