/*
 * Collects device and system facts for requests: manufacturer, model, Android release, a client
 * id, network operator, a ROM version property and a language tag. Most getters start from the
 * string "0", replace it only when a source value is present, and catch exceptions so a failure
 * still yields a string. Several values pass through getFormatString, which cuts them to 15
 * characters and URL-encodes them as UTF-8 so they can sit in a query string. System properties
 * are read by reflection on android.os.SystemProperties.
 */
package com.oppo.usercenter.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.oppo.usercenter.sdk.permissions.UCPermissionsManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Locale;

/***
 * 系统信息工具类
 */
public class UCSystemInfoHelper {

    public static final String SYSTEM_NAME = "Android";
    /**
     * Returned by getOperators in place of an operator name when the READ_PHONE_STATE permission
     * is missing, so callers can tell a denial apart from the "0" default.
     */
    public static final String READ_PHONE_STATE_DENIED = "READ_PHONE_STATE_DENIED";



    /**
     * Get the system manufacture
     *
     * @return
     */
    public static String getManufacture() {
        // Stays "0" when MANUFACTURER is empty, or when the brand is not oppo and the manufacturer
        // is "unknown".
        String manufacture = "0";
        try {
            if (!TextUtils.isEmpty(Build.MANUFACTURER)) {
                // Both comparisons lower-case first, so "OPPO" matches too; on a match the brand
                // is reported instead of the manufacturer.
                if (Build.BRAND.toLowerCase().equals("oppo")) {
                    manufacture = getFormatString(Build.BRAND);
                } else if (!Build.MANUFACTURER.toLowerCase().equals("unknown")) {
                    manufacture = getFormatString(Build.MANUFACTURER);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return manufacture;
    }

    public static String getModel() {
        // The model is returned raw: unlike the other getters it is neither truncated nor
        // URL-encoded.
        String model = "0";
        try {
            if (!TextUtils.isEmpty(Build.MODEL)) {
                model = Build.MODEL;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Get the android version
     *
     * @return
     */
    public static String getAndroidVersion() {
        String android = "0";
        try {
            if (!TextUtils.isEmpty(Build.VERSION.RELEASE)) {
                // A short release such as "9" comes back unchanged after encoding.
                android = getFormatString(Build.VERSION.RELEASE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return android;
    }

    public static String getImei(Context context) {
        // Any failure while fetching or encoding the client id leaves "0", and the exception is
        // dropped without logging.
        String imei = "0";
        try {
            String clientId = ClientIdUtils.getClientId(context);
            // The client id is URL-encoded in full, with no 15-character cut.
            imei = URLEncoder.encode(clientId, "UTF-8");
        } catch (Exception e) {
        }
        return imei;

    }

    /**
     * Get the system network operators
     *
     * @return
     */
    public static String getOperators(Context context) {
        String operators = "0";

        // Checked before touching TelephonyManager so the phone-state queries below only run with
        // the permission granted.
        if (!UCPermissionsManager.getInstance().hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return READ_PHONE_STATE_DENIED;
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The operator name is read only when a line-1 number is available; a device without a
            // readable number yields "0" even if it has an operator.
            if (!TextUtils.isEmpty(telephonyManager.getLine1Number())) {
                operators = getFormatString(telephonyManager.getNetworkOperatorName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return operators;
    }

    /**
     * Get the colorOS version(opporom version)
     *
     * @return
     */
    public static String getColorOsVersion() {
        String colorOsVersion = "0";
        try {
            // SystemProperties is reached by reflection because it is not part of the public SDK;
            // invoke passes the class as receiver, which a static method ignores.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", new Class<?>[] {
                    String.class, String.class });
            // The "unknown" default means other ROMs get "unknown" back; "0" remains only when the
            // reflection itself fails.
            Object object = method.invoke(clazz, new Object[] {
                            "ro.build.version.opporom", "unknown" });
            colorOsVersion = getFormatString((String) object);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return colorOsVersion;
    }

    /**
     * 截取字符串前15位并进行URL编码
     *
     * @param text
     * @return
     */
    public static String getFormatString(String text) {

        // Null or empty input gives "", not null.
        if (!TextUtils.isEmpty(text)) {
            // Truncation happens before encoding, so the result can exceed 15 characters; for
            // example, each non-ASCII character becomes several %XX escapes.
            text = text.length() > 15 ? text.substring(0, 15) : text;
            try {
                text = URLEncoder.encode(text, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
                text = "";
            }
        } else {
            text = "";
        }

        return text;
    }

    /**
     * get value for android.os.SystemProperties by java reflex with
     * default value
     *
     * @param key
     * @param defaultValue
     * @return
     * @throws IllegalArgumentException
     */
    public static String getSystemProperties(String key, String defaultValue)
            throws IllegalArgumentException {
        // Starting from the default means every caught failure returns defaultValue.
        String value = defaultValue;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", new Class<?>[]{
                    String.class, String.class});
            value = (String) method.invoke(clazz, new Object[]{new String(key), new String(defaultValue)});
        } catch (IllegalArgumentException e) {
            // IllegalArgumentException is passed on to the caller; any other Exception, including
            // a NullPointerException from a null key or default, falls back to defaultValue.
            throw e;
        } catch (Exception e) {
            value = defaultValue;
        }
        return value;
    }




    public static boolean isOPPOExp(Context mContext){
        // True only when the package manager reports the system feature "oppo.version.exp".
        return mContext.getPackageManager().hasSystemFeature("oppo.version.exp");
    }

    public static String getLanguageTag(Context context) {
        // When UCVersion.hasL() holds, the default locale's BCP 47 tag is used (for example
        // "en-US"); otherwise a fixed tag is chosen by the feature check.
        if (UCVersion.hasL()) {
            return Locale.getDefault().toLanguageTag();
        } else if(isOPPOExp(context)) {
            return "en-US";
        } else {
            return "zh-CN";
        }

    }
}
