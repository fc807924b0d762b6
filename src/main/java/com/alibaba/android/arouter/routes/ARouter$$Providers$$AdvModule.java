/*
 * Maps the interface name com.qq.reader.adv.IAdvService to AdManager2 as a provider. Its path is
 * /adv/service/manager, in the adv group that the AdvModule root registers.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.qq.reader.adv.AdManager2;

import java.util.Map;

public class ARouter$$Providers$$AdvModule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.qq.reader.adv.IAdvService", RouteMeta.build(RouteType.PROVIDER, AdManager2.class, "/adv/service/manager", "adv", null, -1, Integer.MIN_VALUE));
  }
}
