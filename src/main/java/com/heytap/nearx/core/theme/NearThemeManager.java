package com.heytap.nearx.core.theme;

/**
 * The NearX widget theme in use: "BP" selects the theme2 look of the widgets, any other value the
 * default (theme1) one. The app runs with the default theme.
 */
public class NearThemeManager {

    private static final String THEME_BP = "BP";

    private static String theme = "";

    public static String getTheme() {
        return theme;
    }

    public static boolean isTheme2() {
        return THEME_BP.equals(theme);
    }
}
