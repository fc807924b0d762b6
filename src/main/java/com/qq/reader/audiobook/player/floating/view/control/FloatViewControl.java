/*
 * The visibility contract a floating view implements, so presenters can query, show and hide it.
 */
package com.qq.reader.audiobook.player.floating.view.control;

/**
 * 用来控制浮层显示和隐藏
 */
public interface FloatViewControl {
    boolean isShowing();

    void show();

    void hide();
}
