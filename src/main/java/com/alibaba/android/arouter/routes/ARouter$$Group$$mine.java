/*
 * Registers the mine group's two ACTIVITY routes, assets and payorfree, in the map passed to
 * loadInto; both keys are already lowercase, so each key equals its stored path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.qq.reader.activity.ProfileAssetsActivity;
import com.qq.reader.activity.ReaderPayOrFree;

import java.util.Map;

public class ARouter$$Group$$mine implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/mine/assets", RouteMeta.build(RouteType.ACTIVITY, ProfileAssetsActivity.class, "/mine/assets", "mine", null, -1, Integer.MIN_VALUE));
    atlas.put("/mine/payorfree", RouteMeta.build(RouteType.ACTIVITY, ReaderPayOrFree.class, "/mine/payorfree", "mine", null, -1, Integer.MIN_VALUE));
  }
}
