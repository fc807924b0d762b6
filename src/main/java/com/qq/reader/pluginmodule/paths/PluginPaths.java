/*
 * Builds the plug-in folder paths once, when the class loads, by appending fixed folder names to
 * the app's external files directory followed by a slash.
 */
package com.qq.reader.pluginmodule.paths;

import com.qq.reader.core.BaseApplication;

/**
 * 插件路径
 */
public class PluginPaths {
    /**
     * 插件根路径
     */
    public static final String BASE_PATH = BaseApplication.getInstance().getExternalFilesDir(null) + "/";
    public static final String PLUGIN_PATH = BASE_PATH + "PlugIn/";
    public static final String TXT_STYLE_PATH = PLUGIN_PATH + "TxtStyle/";
    public static final String IMG_PATH = BASE_PATH + "PlugInImg/";
    
}
