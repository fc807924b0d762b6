/*
 * Registers four providers for the app module. Each is keyed by the full interface name a caller
 * asks for and points at the class that serves that interface. The paths fall into four groups,
 * app, pay, message and push, and the app root registers all four.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.qq.reader.JumpNavigatorImpl;
import com.qq.reader.common.push.PushHandleAction;
import com.qq.reader.common.web.js.JSPayService;
import com.qq.reader.module.qmessage.data.MessageDatabaseHandler;

import java.util.Map;

public class ARouter$$Providers$$app implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.qq.reader.service.app.IAppRouterService", RouteMeta.build(RouteType.PROVIDER, JumpNavigatorImpl.class, "/app/appMoudleService", "app", null, -1, Integer.MIN_VALUE));
    providers.put("com.qq.reader.service.pay.IPayService", RouteMeta.build(RouteType.PROVIDER, JSPayService.class, "/pay/payService", "pay", null, -1, Integer.MIN_VALUE));
    providers.put("com.qq.reader.service.MessageService", RouteMeta.build(RouteType.PROVIDER, MessageDatabaseHandler.class, "/message/messageDatabaseHandler", "message", null, -1, Integer.MIN_VALUE));
    // PushHandleAction is also reachable by path, because the push group lists /push/actionHandle
    // as a provider route.
    providers.put("com.qq.reader.service.PushService", RouteMeta.build(RouteType.PROVIDER, PushHandleAction.class, "/push/actionHandle", "push", null, -1, Integer.MIN_VALUE));
  }
}
