package com.qq.reader.audiobook.player.floating.listener;

/**
 * 浮层监听的基类
 */
public abstract class FloatViewListener {
}
