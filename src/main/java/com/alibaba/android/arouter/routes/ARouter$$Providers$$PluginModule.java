/*
 * Maps the interface name ISkinService to SkinService as a provider. Its path is
 * /plugin/skin/service, in the plugin group that the PluginModule root registers.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.qq.reader.pluginmodule.skin.SkinService;

import java.util.Map;

public class ARouter$$Providers$$PluginModule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.qq.reader.service.plugin.ISkinService", RouteMeta.build(RouteType.PROVIDER, SkinService.class, "/plugin/skin/service", "plugin", null, -1, Integer.MIN_VALUE));
  }
}
