package com.qq.reader.route.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.qq.reader.entity.audio.player.core.SongInfo;

/**
 * The audio player of the audio book module (route /audioBookModule/player/service).
 */
public abstract class AudioPlayerService implements IProvider {

    public abstract boolean isServiceConnected();

    public abstract int getPlayState();

    public abstract SongInfo getCurrentSong();

    /**
     * The audio output is about to become noisy (headphones unplugged).
     */
    public abstract void becomingNoisy();
}
