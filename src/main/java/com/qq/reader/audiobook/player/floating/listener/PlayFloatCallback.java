package com.qq.reader.audiobook.player.floating.listener;

/**
 * What the playing float (AudioPlayFloatView) tells its manager: the play/pause button, the close
 * button, a tap on the float, and a swipe left (next chapter) or right (previous chapter).
 */
public abstract class PlayFloatCallback extends FloatViewListener {
    public abstract void onPlayStatusClick();

    public abstract void onCloseClick();

    public abstract void onFloatViewClick();

    public abstract void onSwipeLeft();

    public abstract void onSwipeRight();
}
