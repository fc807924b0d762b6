/*
 * Registers two groups for this module. The cloudProxy group holds the provider path
 * /cloudProxy/service, and the readerengine class adds the batch download and chapter view
 * activities.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$ReadEngineModule implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("cloudProxy", ARouter$$Group$$cloudProxy.class);
    routes.put("readerengine", ARouter$$Group$$readerengine.class);
  }
}
