/*
 * Adds no providers: loadInto leaves the map unchanged, so this module contributes nothing to the
 * provider index.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

public class ARouter$$Providers$$AudioBookModule implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
  
  }
}
