/*
 * Runtime annotation holding an id: on a type it names the layout to inflate, on a field the view
 * to inject.
 */
package com.qq.reader.common.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD, ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewMap {
    int viewId();
}
