/*
 * Maps the pay_1 group to its group class, separate from the pay group that the app root
 * registers. The name matches the PayModule provider path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$PayModule implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("pay_1", ARouter$$Group$$pay_1.class);
  }
}
