package com.qq.reader.pluginmodule.download.callback;

/**
 * 插件管理器错误处理的接口
 */
public interface ErrorListener {
    /**
     * 出错回调
     * @param error 错误码
     * @param description 错误描述
     */
    void onError(int error, String description);
}
