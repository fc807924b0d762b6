/*
 * Adds one PROVIDER route mapping /message/messageDatabaseHandler to MessageDatabaseHandler, so
 * that class is reached through the router as a service rather than as a screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.qq.reader.module.qmessage.data.MessageDatabaseHandler;

import java.util.Map;

public class ARouter$$Group$$message implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/message/messageDatabaseHandler", RouteMeta.build(RouteType.PROVIDER, MessageDatabaseHandler.class, "/message/messagedatabasehandler", "message", null, -1, Integer.MIN_VALUE));
  }
}
