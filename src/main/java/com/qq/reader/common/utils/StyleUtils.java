package com.qq.reader.common.utils;

import com.qq.reader.core.BaseApplication;

/** Looks of the screens that depend on the build and the system's display settings. */
public class StyleUtils {

    /**
     * The new style puts a screen's search box into its action bar as a custom view; this build's
     * action bar (ReaderActionBar) takes none, so screens keep their own header.
     */
    public static boolean isNewStyle() {
        return false;
    }

    /** The system font is set larger than normal. */
    public static boolean isLargeFont() {
        return BaseApplication.Companion.getInstance().getResources().getConfiguration().fontScale > 1.0f;
    }
}
