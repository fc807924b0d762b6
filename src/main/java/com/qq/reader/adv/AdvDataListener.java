package com.qq.reader.adv;

/**
 * Told when the ad config and the per-placement ad rules have been loaded, or failed to load.
 */
public interface AdvDataListener {

    void onLoadSuccess();

    void onLoadFail();
}
