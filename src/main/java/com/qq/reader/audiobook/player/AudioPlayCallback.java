package com.qq.reader.audiobook.player;

/**
 * What AudioPlayReceiver tells the player page and the floating window about the playback
 * service's broadcasts (AudioActions), one method a broadcast.
 */
public interface AudioPlayCallback {
    void onPlayFailed();

    void onPlayPaused();

    /** No network for a song that is not on disk; message may be null. */
    void onNoNetwork(String message);

    /** The network switched (AudioConfig.netSwitchKey). */
    void onNetSwitch();

    void onDismissDialogs();

    void onPlaySuccess();

    void onPlayStateChanged(int playStatus);

    void onPlayStart();

    void onPlayComplete();

    void onRefreshPlayer();

    void onExitPlayer();

    void onSleepTimerFinished();
}
