/*
 * Adds the privacy group's one ACTIVITY route, mapping /privacy/webpage to PrivacyActivity; the
 * key, stored path and group are all lowercase, so they match character for character.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.qq.reader.activity.PrivacyActivity;

import java.util.Map;

public class ARouter$$Group$$privacy implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/privacy/webpage", RouteMeta.build(RouteType.ACTIVITY, PrivacyActivity.class, "/privacy/webpage", "privacy", null, -1, Integer.MIN_VALUE));
  }
}
