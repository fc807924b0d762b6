/*
 * Callback for one key's visibility; MessageRedDotManager uses it for the interaction flag.
 */
package com.qq.reader.common.reddot.listener;

public interface KeyFlagCallback {

    void onFlagChanged(String key, boolean visible);

}
