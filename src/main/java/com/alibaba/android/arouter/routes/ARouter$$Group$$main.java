/*
 * Registers the main group's three ACTIVITY routes in the caller's map; only the MainActivity
 * route declares parameter types, and the other two pass null.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.module.bookstore.dataprovider.activity.NativeFreeBookStoreStackTabActivity;
import com.qq.reader.module.bookstore.dataprovider.activity.ReaderChannelActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/main/channelTwo", RouteMeta.build(RouteType.ACTIVITY, ReaderChannelActivity.class, "/main/channeltwo", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/free", RouteMeta.build(RouteType.ACTIVITY, NativeFreeBookStoreStackTabActivity.class, "/main/free", "main", null, -1, Integer.MIN_VALUE));
    // The parameter map is an anonymous HashMap subclass whose initializer block adds fromjump
    // with code 0 and main_tab_tag with code 3. These integers are the type codes the router keeps
    // for each named extra. This is the only use of the HashMap import.
    atlas.put("/main/mainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/main/mainactivity", "main", new HashMap<String, Integer>() {{put("fromjump", 0); put("main_tab_tag", 3); }}, -1, Integer.MIN_VALUE));
  }
}
