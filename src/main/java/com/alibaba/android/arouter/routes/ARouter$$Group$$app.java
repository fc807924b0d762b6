/*
 * Registers the app group's two service providers, JumpNavigatorImpl and AdvLogicManager, by
 * adding one RouteMeta per path to the map passed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.qq.reader.JumpNavigatorImpl;
import com.qq.reader.common.adv.AdvLogicManager;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps the mixed case of appMoudleService, while the path stored in the RouteMeta is
    // lowercase, so lookups in the map must use the key exactly as written.
    atlas.put("/app/appMoudleService", RouteMeta.build(RouteType.PROVIDER, JumpNavigatorImpl.class, "/app/appmoudleservice", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/service/logicmanager", RouteMeta.build(RouteType.PROVIDER, AdvLogicManager.class, "/app/service/logicmanager", "app", null, -1, Integer.MIN_VALUE));
  }
}
