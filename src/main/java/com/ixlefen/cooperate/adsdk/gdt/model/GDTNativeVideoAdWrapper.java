/*
 * Holds a native ad object together with a load time, both set once in the constructor and only
 * read back through getters; it extends BaseEntity and inherits that class's behavior.
 */
package com.ixlefen.cooperate.adsdk.gdt.model;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.reader.common.gsonbean.BaseEntity;

public class GDTNativeVideoAdWrapper extends BaseEntity {

    private long loadTime;//加载时间
    private NativeUnifiedADData nativeVideoAd;//广告对象

    public GDTNativeVideoAdWrapper(long loadTime, NativeUnifiedADData nativeVideoAd) {
        this.loadTime = loadTime;
        this.nativeVideoAd = nativeVideoAd;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public NativeUnifiedADData getNativeVideoAd() {
        return nativeVideoAd;
    }
}
