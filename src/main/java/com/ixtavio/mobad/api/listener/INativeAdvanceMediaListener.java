/*
 * Callbacks an app can implement to hear when a native ad's video or animation starts, finishes or
 * fails.
 */
package com.ixtavio.mobad.api.listener;

public interface INativeAdvanceMediaListener {
    //开始播放视频/动图
    void onVideoPlayStart();
    //播放视频/动图结束
    void onVideoPlayComplete();
    //播放视频/动图出错
    void onVideoPlayError(int errorCode,String errorMsg);
}
