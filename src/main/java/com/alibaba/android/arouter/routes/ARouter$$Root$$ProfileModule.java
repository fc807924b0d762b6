/*
 * Maps the profilemodule group to ARouter$$Group$$profilemodule, whose loadInto adds the nine
 * profile activity routes when that group is first resolved.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$ProfileModule implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("profilemodule", ARouter$$Group$$profilemodule.class);
  }
}
