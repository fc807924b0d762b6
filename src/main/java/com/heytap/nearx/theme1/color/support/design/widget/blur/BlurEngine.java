package com.heytap.nearx.theme1.color.support.design.widget.blur;

import android.graphics.Bitmap;

/**
 * Implementations may return null, as BlurEngineSelector does without an engine.
 */
public interface BlurEngine {
    /**
     * 模糊图片对象
     *
     * @param bitmap     需要模糊的bitmap
     * @param autoConfig 是否自动配置
     * @param threads    使用线程数
     */
    Bitmap blur(Bitmap bitmap, boolean autoConfig, int threads);

    /**
     * cancel all the blur tasks
     */
    void cancel();
}
