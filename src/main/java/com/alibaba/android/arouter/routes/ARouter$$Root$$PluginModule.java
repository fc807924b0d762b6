/*
 * Maps the plugin group to its group class. This is the group of the /plugin/skin/service path
 * that the PluginModule provider index uses.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$PluginModule implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("plugin", ARouter$$Group$$plugin.class);
  }
}
