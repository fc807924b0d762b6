/*
 * Maps IShareRouterService to ShareHandler. Its path, /share/shareMoudleService, is the same
 * string the share group uses as its key, though that group stores its path in lower case.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.qq.reader.share.ShareHandler;

import java.util.Map;

public class ARouter$$Providers$$ShareModule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.qq.reader.service.share.IShareRouterService", RouteMeta.build(RouteType.PROVIDER, ShareHandler.class, "/share/shareMoudleService", "share", null, -1, Integer.MIN_VALUE));
  }
}
