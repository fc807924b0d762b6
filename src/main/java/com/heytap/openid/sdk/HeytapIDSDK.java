package com.heytap.openid.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Entry of the open-id (OUID) service. The ids come from the system's open-id service; a device
 * without that service is not supported and gets no ids.
 */
public class HeytapIDSDK {
    private static final String TAG = "HeytapIDSDK";
    /** The system package that serves the open ids. */
    private static final String OPEN_ID_SERVICE_PACKAGE = "com.heytap.openid";

    private static volatile boolean initialized;
    private static volatile boolean supported;

    public static synchronized void init(Context context) {
        if (initialized || context == null) {
            return;
        }
        supported = hasService(context.getApplicationContext());
        initialized = true;
        OpenIdLogger.logDebug(TAG, "init, supported = " + supported);
    }

    public static boolean isSupported() {
        return supported;
    }

    /**
     * The open id of this device for this app; empty here.
     */
    public static String getOUID(Context context) {
        if (!initialized) {
            init(context);
        }
        // The id is read over the service's binder interface, which this build does not include,
        // so there is no id to hand out even where the service is installed.
        OpenIdLogger.logDebug(TAG, supported ? "getOUID: service interface not included" : "getOUID: not supported");
        return "";
    }

    private static boolean hasService(Context context) {
        try {
            context.getPackageManager().getPackageInfo(OPEN_ID_SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
