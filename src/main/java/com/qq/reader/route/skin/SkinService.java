package com.qq.reader.route.skin;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The skin service of the plug-in module (route /plugin/skin/service).
 */
public interface SkinService extends IProvider {
}
