/*
 * Adds the one route of the push group, /push/actionHandle, which resolves to PushHandleAction as
 * a provider rather than an activity. The path stored in RouteMeta is the key in lower case.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.qq.reader.common.push.PushHandleAction;

import java.util.Map;

public class ARouter$$Group$$push implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/push/actionHandle", RouteMeta.build(RouteType.PROVIDER, PushHandleAction.class, "/push/actionhandle", "push", null, -1, Integer.MIN_VALUE));
  }
}
