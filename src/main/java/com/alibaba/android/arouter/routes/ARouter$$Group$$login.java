/*
 * Adds the login group's one PROVIDER route, so the key /login/loginMoudleService resolves to the
 * LoginModuleService class; the stored path and group are the lowercase forms.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.qq.reader.common.login.LoginModuleService;

import java.util.Map;

public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/login/loginMoudleService", RouteMeta.build(RouteType.PROVIDER, LoginModuleService.class, "/login/loginmoudleservice", "login", null, -1, Integer.MIN_VALUE));
  }
}
