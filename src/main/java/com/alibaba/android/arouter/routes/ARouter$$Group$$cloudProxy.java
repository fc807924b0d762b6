/*
 * Adds one PROVIDER route to the caller's map, binding /cloudProxy/service to TingSyncBridge under
 * the group stored as cloudproxy, which is lowercase unlike the key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.qq.reader.module.readpage.TingSyncBridge;

import java.util.Map;

public class ARouter$$Group$$cloudProxy implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/cloudProxy/service", RouteMeta.build(RouteType.PROVIDER, TingSyncBridge.class, "/cloudproxy/service", "cloudproxy", null, -1, Integer.MIN_VALUE));
  }
}
