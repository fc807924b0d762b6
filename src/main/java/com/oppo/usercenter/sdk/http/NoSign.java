/*
 * Runtime marker on a field that tells UCSignHelper to leave that field out of the signature.
 */
package com.oppo.usercenter.sdk.http;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface NoSign {

}
