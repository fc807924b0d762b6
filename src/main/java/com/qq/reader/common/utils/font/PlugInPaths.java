/*
 * Builds the plug-in directory paths from the app's external files directory and the root path,
 * and lists two font names.
 */
package com.qq.reader.common.utils.font;

import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.config.AppConstant;

public class PlugInPaths {
    public static final String TXT_STYLE_PATH = BaseApplication.getInstance().getExternalFilesDir(null) + "/PlugIn/TxtStyle/";
    public static final String PLUG_IN_PATH = AppConstant.ROOT_PATH + "PlugIn/";
    public static final String[] FONT_NAMES = {"siyuansong", "din_bold"};
}
