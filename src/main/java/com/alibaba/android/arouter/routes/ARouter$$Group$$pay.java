/*
 * Registers the pay group: the month charge screen as an ACTIVITY and JSPayService as a PROVIDER,
 * both put into the caller's map under the group pay.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.qq.reader.common.charge.BookMonthChargeActivity;
import com.qq.reader.common.web.js.JSPayService;

import java.util.Map;

public class ARouter$$Group$$pay implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The nested path /pay/charge/month stays in group pay, because only the group argument
    // decides where a route is filed.
    atlas.put("/pay/charge/month", RouteMeta.build(RouteType.ACTIVITY, BookMonthChargeActivity.class, "/pay/charge/month", "pay", null, -1, Integer.MIN_VALUE));
    atlas.put("/pay/payService", RouteMeta.build(RouteType.PROVIDER, JSPayService.class, "/pay/payservice", "pay", null, -1, Integer.MIN_VALUE));
  }
}
