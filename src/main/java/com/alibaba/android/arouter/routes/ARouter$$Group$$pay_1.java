/*
 * Adds a single PROVIDER route in its own group, pay_1, separate from pay, mapping
 * /pay_1/payMoudleService to PayCodeMapper with the stored path in lowercase.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.qq.reader.pay.PayCodeMapper;

import java.util.Map;

public class ARouter$$Group$$pay_1 implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/pay_1/payMoudleService", RouteMeta.build(RouteType.PROVIDER, PayCodeMapper.class, "/pay_1/paymoudleservice", "pay_1", null, -1, Integer.MIN_VALUE));
  }
}
