/*
 * Maps the group name audioBookModule, with its capital B, to the group class the router loads
 * when a route in that group is first needed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$AudioBookModule implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("audioBookModule", ARouter$$Group$$audioBookModule.class);
  }
}
