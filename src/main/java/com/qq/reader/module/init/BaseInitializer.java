package com.qq.reader.module.init;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A part of the app that sets itself up when the app starts: an ARouter service whose init is
 * given the application.
 */
public abstract class BaseInitializer implements IProvider {
}
