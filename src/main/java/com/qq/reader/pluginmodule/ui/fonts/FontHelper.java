/*
 * Static helpers for the font list: they build the built-in system font entry, filter fonts out by
 * name, and recognise the system font id.
 */
package com.qq.reader.pluginmodule.ui.fonts;

import android.text.TextUtils;

import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.pluginmodule.PluginResources;
import com.qq.reader.pluginmodule.download.entity.PluginInfo;
import com.qq.reader.pluginmodule.utils.common.PluginStrings;

public class FontHelper
{
  public static PluginInfo createSystemFontItem()
  {
    PluginInfo systemFont = new PluginInfo(CommonConfig.SystemFont, "2", CommonConfig.SystemFontStr, "android_system_font", "", PluginStrings.getString(PluginResources.PluginStringIds.plugin_default), "", CommonConfig.SystemFontImage, "0", "", "1", "android_system_font", "android_system_font", 0, "", 0);
    // Status 6 is the one for which FontsAdapter switches to the font on click, so the system font
    // is offered as ready and is never downloaded.
    systemFont.setDownloadStatus(6);
    return systemFont;
  }

  public static boolean isFontSelectable(PluginInfo pluginInfo)
  {
    // Excludes exactly two fonts, matched by name ignoring case; any other name is selectable.
    return (!pluginInfo.getPluginName().equalsIgnoreCase("方正静蕾体")) && (!pluginInfo.getPluginName().equalsIgnoreCase("方正喵呜体"));
  }

  public static boolean isSystemFont(String pluginId)
  {
    // TextUtils.equals handles null, so a null id does not throw.
    return TextUtils.equals(pluginId, CommonConfig.SystemFont);
  }
}
