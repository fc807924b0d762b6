/*
 * Registers fourteen route groups under the app module. Each name maps to the class the router
 * loads when a path in that group is first requested.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("app", ARouter$$Group$$app.class);
    routes.put("bookStore", ARouter$$Group$$bookStore.class);
    routes.put("common", ARouter$$Group$$common.class);
    routes.put("discovery", ARouter$$Group$$discovery.class);
    routes.put("main", ARouter$$Group$$main.class);
    routes.put("message", ARouter$$Group$$message.class);
    routes.put("mine", ARouter$$Group$$mine.class);
    routes.put("pay", ARouter$$Group$$pay.class);
    routes.put("privacy", ARouter$$Group$$privacy.class);
    routes.put("profile", ARouter$$Group$$profile.class);
    // The push, reader, ting and webpage entries point at the group classes that register
    // PushHandleAction, the reader activities, AudioBookDownloadActivity and
    // WebBrowserForContents.
    routes.put("push", ARouter$$Group$$push.class);
    routes.put("reader", ARouter$$Group$$reader.class);
    routes.put("ting", ARouter$$Group$$ting.class);
    routes.put("webpage", ARouter$$Group$$webpage.class);
  }
}
