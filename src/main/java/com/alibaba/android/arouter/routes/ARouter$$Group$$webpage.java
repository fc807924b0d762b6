/*
 * Registers the single webpage route, which opens WebBrowserForContents.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.qq.reader.activity.WebBrowserForContents;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$webpage implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Unlike every other route here, this entry passes a parameter-type map with the single key
    // com.qq.reader.WebContent set to 8. It also uses an extra value of 100000 instead of
    // Integer.MIN_VALUE.
    atlas.put("/webpage/webbrower", RouteMeta.build(RouteType.ACTIVITY, WebBrowserForContents.class, "/webpage/webbrower", "webpage", new HashMap<String, Integer>() {{put("com.qq.reader.WebContent", 8); }}, -1, 100000));
  }
}
