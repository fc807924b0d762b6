package com.heytap.webview.extension.jsapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a JS API: an IJsApiExecutor class, or a method (JsApiObject, IJsApiCallback) of a web
 * fragment. Pages call it as "product.method" ("method" when product is empty); uiThread tells
 * whether it runs on the main thread.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface JsApi {
    String method();

    String product() default "";

    boolean uiThread() default true;
}
