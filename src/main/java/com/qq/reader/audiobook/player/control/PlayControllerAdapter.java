/*
 * Implements the routed AudioPlayerService by delegating each overridden query and command to the
 * PlayController singleton.
 */
package com.qq.reader.audiobook.player.control;

import android.content.Context;

import com.qq.reader.entity.audio.player.core.SongInfo;
import com.qq.reader.route.service.AudioPlayerService;

public class PlayControllerAdapter extends AudioPlayerService {
    public PlayControllerAdapter() {
    }

    /**
     * Empty: the delegate is obtained lazily through PlayController.getInstance(), so there is
     * nothing to set up.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isServiceConnected() {
        return PlayController.getInstance().isServiceConnected();
    }

    @Override
    public int getPlayState() {
        return PlayController.getInstance().getPlayState();
    }

    @Override
    public SongInfo getCurrentSong() {
        return PlayController.getInstance().getCurrentSong();
    }

    @Override
    public void becomingNoisy() {
        PlayController.getInstance().onBecomingNoisy();
    }
}
