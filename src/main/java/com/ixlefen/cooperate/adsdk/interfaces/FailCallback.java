package com.ixlefen.cooperate.adsdk.interfaces;

/**
 * 仅仅Fail回调
 */
public interface FailCallback extends ErrorCallback {
}
