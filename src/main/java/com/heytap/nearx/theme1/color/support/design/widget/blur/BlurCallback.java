package com.heytap.nearx.theme1.color.support.design.widget.blur;

/**
 * Called on the drawing thread after the blurred bitmap is drawn; the passed params object is
 * shared and overwritten each frame.
 */
public interface BlurCallback {
    /**
     * 模糊后
     *
     * @param params 模糊参数
     */
    void onBlurred(BlurParams params);
}
