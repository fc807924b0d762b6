/*
 * Adds the share group's single route, which points at ShareHandler as a provider. The ShareModule
 * provider index also registers the same class by interface name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.qq.reader.share.ShareHandler;

import java.util.Map;

public class ARouter$$Group$$share implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/share/shareMoudleService", RouteMeta.build(RouteType.PROVIDER, ShareHandler.class, "/share/sharemoudleservice", "share", null, -1, Integer.MIN_VALUE));
  }
}
