package com.qq.reader.audiobook.player.floating.listener;

/**
 * What the audio play float view tells its owner (PlayFloatWindowManager): the play/pause button,
 * a swipe to the previous or next chapter, the close button and a tap on the view.
 */
public abstract class PlayFloatCallback extends FloatViewListener {

    public abstract void onPlayPauseClick();

    public abstract void onPreviousClick();

    public abstract void onNextClick();

    public abstract void onCloseClick();

    public abstract void onFloatViewClick();
}
