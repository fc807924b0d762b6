/*
 * Maps the interface name ILoginRouterService to LoginModuleService, so a lookup by that interface
 * resolves to this provider. Its path, /login/loginMoudleService, lies in the login group that the
 * LoginModule root registers.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.qq.reader.common.login.LoginModuleService;

import java.util.Map;

public class ARouter$$Providers$$LoginModule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.qq.reader.service.login.ILoginRouterService", RouteMeta.build(RouteType.PROVIDER, LoginModuleService.class, "/login/loginMoudleService", "login", null, -1, Integer.MIN_VALUE));
  }
}
