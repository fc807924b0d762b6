package com.ixlefen.cooperate.adsdk.interfaces;

public interface AdStatusCallback extends ErrorCallback {
    /**
     * Status callbacks come as show, progress and dismiss, with failures through onFail.
     */
    void onShow();

    /**
     * 视频进度条百分比
     *
     * @param progress 进度
     */
    void onProgress(int progress);

    void onDismiss();

    /** A click on the shown ad, with the ad's click type; only the reader's external ads take it. */
    default void onClick(int type) {
    }
}
