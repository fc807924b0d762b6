/*
 * Maps the interface name ICloudProxyService to TingSyncBridge as a provider. Its path,
 * /cloudProxy/service, lies in the cloudProxy group, which the ReadEngineModule root registers
 * next to readerengine.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.qq.reader.module.readpage.TingSyncBridge;

import java.util.Map;

public class ARouter$$Providers$$ReadEngineModule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.qq.reader.service.cloudProxy.ICloudProxyService", RouteMeta.build(RouteType.PROVIDER, TingSyncBridge.class, "/cloudProxy/service", "cloudProxy", null, -1, Integer.MIN_VALUE));
  }
}
