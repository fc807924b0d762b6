/*
 * Stand-in for the NearX library's ThemeConfig (com.heytap.nearx.core.theme), which tells the library's
 * controls which product theme they run under and is not served: the default theme (not the "BP" brand
 * theme), theme1 styles, no custom theme, dim behind dialogs, no flat menus.
 */
package com.heytap.nearx.core.theme;

public final class ThemeConfig {
    private static final String DEFAULT_THEME = "DEFAULT";

    private ThemeConfig() {
    }

    public static String getBrand() {
        return DEFAULT_THEME;
    }

    public static String getThemeName() {
        return DEFAULT_THEME;
    }

    public static String getThemeStyle() {
        return DEFAULT_THEME;
    }

    public static String getThemeType() {
        return DEFAULT_THEME;
    }

    public static boolean isThemeStyleEnabled() {
        return false;
    }

    public static boolean isCustomTheme() {
        return false;
    }

    public static boolean isDimEnabled() {
        return true;
    }

    public static boolean isFlatMenuStyle() {
        return false;
    }
}
