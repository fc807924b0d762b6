/*
 * Receives either a result or an error code with its exception.
 */
package com.qq.reader.adv;

public interface AdLogicCallback<T> {

    void onAdLogicSuccess(T jsonStr);

    void onAdLogicError(int errorCode, Exception e);
}
