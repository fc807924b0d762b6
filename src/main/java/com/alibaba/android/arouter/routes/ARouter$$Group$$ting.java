/*
 * Registers the ting group's one activity route, /ting/download, which opens
 * AudioBookDownloadActivity. It has no parameter types, a priority of -1 and the Integer.MIN_VALUE
 * extra value that every route here uses except the webpage route.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.qq.reader.activity.AudioBookDownloadActivity;

import java.util.Map;

public class ARouter$$Group$$ting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/ting/download", RouteMeta.build(RouteType.ACTIVITY, AudioBookDownloadActivity.class, "/ting/download", "ting", null, -1, Integer.MIN_VALUE));
  }
}
