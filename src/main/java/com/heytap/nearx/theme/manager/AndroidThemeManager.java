package com.heytap.nearx.theme.manager;

/**
 * Which NearX widget theme the app's widgets draw with. This app ships the theme1 widgets
 * (com.heytap.nearx.theme1), so it is theme1, whose name is "theme1" (not the "BP" theme).
 */
public class AndroidThemeManager {

    private static final String THEME1 = "theme1";

    public static String getThemeName() {
        return THEME1;
    }

    public static boolean isAndroidTheme1() {
        return THEME1.equals(getThemeName());
    }
}
