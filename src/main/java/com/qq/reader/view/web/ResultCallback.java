/*
 * Callback interface that hands one string result to its implementer.
 */
package com.qq.reader.view.web;

public interface ResultCallback {
    public void onResult(String result);
}
