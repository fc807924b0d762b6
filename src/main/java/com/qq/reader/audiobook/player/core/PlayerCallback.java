package com.qq.reader.audiobook.player.core;

/**
 * What a player (BasePlayer) tells the playback service. Event types: 1 the song played to its
 * end, 2 the media server died, 4 playback stopped, 5 the audio could not be had (extra_data: a
 * message or null), 6 buffering (extra: percent loaded), 12 playback started.
 */
public interface PlayerCallback {
    void onEvent(int eventType, int extra, Object extraData);
}
