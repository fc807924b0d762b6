/*
 * Receives one value derived from an ad rule; the value may be null.
 */
package com.ixlefen.adsdk.businessconfig.callback;

public interface AdLogicCallback<T> {

    void onAdLogicSuccess(T t);

}
