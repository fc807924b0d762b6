/*
 * Registers LoginInterceptor under the key 7, the priority by which the router orders its
 * interceptors. A second put with key 7 into the same map would replace this entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.qq.reader.common.login.interceptor.LoginInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$LoginModule implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(7, LoginInterceptor.class);
  }
}
