/*
 * Maps IPayArouterService to PayCodeMapper as a provider under the path /pay_1/payMoudleService.
 * Its group is pay_1, not pay, which matches the group name the PayModule root registers.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.qq.reader.pay.PayCodeMapper;

import java.util.Map;

public class ARouter$$Providers$$PayModule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.qq.reader.service.pay.IPayArouterService", RouteMeta.build(RouteType.PROVIDER, PayCodeMapper.class, "/pay_1/payMoudleService", "pay_1", null, -1, Integer.MIN_VALUE));
  }
}
