/*
 * Marker ARouter provider type that declares no methods of its own.
 */
package com.qq.reader.route;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface RouteProvider extends IProvider {
}
