/*
 * Copies the string extra "com.qq.reader.WebContent" from the WebBrowserForContents intent into
 * webContent; Intent.getStringExtra yields null when the extra is absent.
 */
package com.qq.reader.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebBrowserInjector {
    private SerializationService service;

    public void injectExtras(Object target) {
        this.service = ARouter.getInstance().navigation(SerializationService.class);
        // target must be a WebBrowserForContents; any other type throws ClassCastException.
        WebBrowserForContents targetContainer = (WebBrowserForContents) target;
        targetContainer.webContent = targetContainer.getIntent().getStringExtra("com.qq.reader.WebContent");
    }
}
