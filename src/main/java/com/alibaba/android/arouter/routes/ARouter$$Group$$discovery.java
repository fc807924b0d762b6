/*
 * Registers a single ACTIVITY route for the discovery group, mapping /discovery/activityArea to
 * ActivityAreaActivity, while the RouteMeta stores the path in lowercase as
 * /discovery/activityarea.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.qq.reader.module.discovery.activityarea.ActivityAreaActivity;

import java.util.Map;

public class ARouter$$Group$$discovery implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/discovery/activityArea", RouteMeta.build(RouteType.ACTIVITY, ActivityAreaActivity.class, "/discovery/activityarea", "discovery", null, -1, Integer.MIN_VALUE));
  }
}
