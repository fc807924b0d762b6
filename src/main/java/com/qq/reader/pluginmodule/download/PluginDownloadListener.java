package com.qq.reader.pluginmodule.download;

/**
 * Callbacks arrive in roughly this order: onPrepare, onStart, onProgress or onPause or onWait,
 * then onFinishing and one of onSuccess, onVerifyFailed or onDownloadFailed; errors end with
 * onConnectError or onError.
 */
public interface PluginDownloadListener {
    /**
     * 准备中
     */
    void onPrepare();

    /**
     * 开始
     */

    void onStart();

    /**
     * 等待中
     */
    void onWait();

    /**
     * 暂停
     */
    void onPause(float progress);

    /**
     * 进度回调
     *
     * @param progress 下载进度
     */
    void onProgress(float progress);

    /**
     * 下载完成
     */
    void onFinishing();

    /**
     * 校验失败
     */
    void onVerifyFailed();

    /**
     * 下载插件成功
     */
    void onSuccess();

    /**
     * 网络错误
     */
    void onConnectError(String error);



    /**
     * 下载插件失败
     */
    void onDownloadFailed();

    /**
     * 下载出错
     */
    void onError(String message);

}
