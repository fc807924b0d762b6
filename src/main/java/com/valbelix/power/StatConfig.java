/*
 * Static reporting settings; reportUrl alone is reassignable, and isAndroidQOrLater is computed
 * once when the class loads.
 */
package com.valbelix.power;

import android.os.Build;

import com.valbelix.lj.SdkConstants;

public class StatConfig {
    public static final boolean enabled = true;

    public static String reportUrl = "http://stats.example/n/qtbs/v1";

    public static final boolean isAndroidQOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;

    public static final int sdkType = SdkConstants.SDK_TYPE;
}
