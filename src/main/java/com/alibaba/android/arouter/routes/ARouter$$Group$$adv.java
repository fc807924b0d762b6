/*
 * Adds the adv group's single route, a service provider backed by AdManager2, to the map passed to
 * loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.qq.reader.adv.AdManager2;

import java.util.Map;

public class ARouter$$Group$$adv implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RouteMeta.build takes the type, destination class, path, group, parameter types (null here,
    // so none are declared), priority -1 and extra Integer.MIN_VALUE; put replaces any entry
    // already held under this key.
    atlas.put("/adv/service/manager", RouteMeta.build(RouteType.PROVIDER, AdManager2.class, "/adv/service/manager", "adv", null, -1, Integer.MIN_VALUE));
  }
}
