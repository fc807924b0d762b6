/*
 * Fills the caller's map with the plugin group: four ACTIVITY routes for the plugin download,
 * fonts, plugin list and skin list screens, and one PROVIDER route for SkinService. Every key
 * matches its stored path except skinManager, which is stored in lowercase.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.qq.reader.pluginmodule.skin.SkinService;
import com.qq.reader.pluginmodule.skin.ui.SkinListActivity;
import com.qq.reader.pluginmodule.ui.download.PluginDownloadActivity;
import com.qq.reader.pluginmodule.ui.fonts.FontsListActivity;
import com.qq.reader.pluginmodule.ui.pluginlist.PluginListActivity;

import java.util.Map;

public class ARouter$$Group$$plugin implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/plugin/download", RouteMeta.build(RouteType.ACTIVITY, PluginDownloadActivity.class, "/plugin/download", "plugin", null, -1, Integer.MIN_VALUE));
    atlas.put("/plugin/fonts", RouteMeta.build(RouteType.ACTIVITY, FontsListActivity.class, "/plugin/fonts", "plugin", null, -1, Integer.MIN_VALUE));
    atlas.put("/plugin/list", RouteMeta.build(RouteType.ACTIVITY, PluginListActivity.class, "/plugin/list", "plugin", null, -1, Integer.MIN_VALUE));
    // Skin support is split across two routes: this PROVIDER holds the service, and the
    // skinManager ACTIVITY below opens the list screen, so code that needs the service uses this
    // key instead.
    atlas.put("/plugin/skin/service", RouteMeta.build(RouteType.PROVIDER, SkinService.class, "/plugin/skin/service", "plugin", null, -1, Integer.MIN_VALUE));
    atlas.put("/plugin/skinManager", RouteMeta.build(RouteType.ACTIVITY, SkinListActivity.class, "/plugin/skinmanager", "plugin", null, -1, Integer.MIN_VALUE));
  }
}
