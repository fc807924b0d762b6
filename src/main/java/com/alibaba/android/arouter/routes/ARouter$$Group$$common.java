/*
 * Puts one ACTIVITY route into the map passed to loadInto, mapping /common/exacttab to
 * CommonExactTabActivity; the key and the stored path are both lowercase, so they are identical.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.qq.reader.activity.CommonExactTabActivity;

import java.util.Map;

public class ARouter$$Group$$common implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/common/exacttab", RouteMeta.build(RouteType.ACTIVITY, CommonExactTabActivity.class, "/common/exacttab", "common", null, -1, Integer.MIN_VALUE));
  }
}
