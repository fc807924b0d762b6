// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: the current locale.
package com.platform.usercenter.common.device;

import java.util.Locale;

public class LanguageHelper {
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getLanguageTag() {
        return Locale.getDefault().toLanguageTag();
    }
}
