/*
 * Callback for a prepared ad parameter wrapper, with failures through onFail.
 */
package com.ixlefen.cooperate.adsdk.interfaces;

import com.ixlefen.cooperate.adsdk.model.AdParamWrapper;

/**
 * 支持返回广告参数的回调
 */
public interface AdParamCallback extends ErrorCallback {
    void onParamReady(AdParamWrapper adParamWrapper);
}
