/*
 * Callback for playlist changes: a list of integers, or a clear.
 */
package com.qq.reader.audiobook.player.playlist;

import java.util.List;

/**
 * 播放列表观察者
 * Observer 观察者模式
 *
 */
public interface PlaylistListener {
    void onPlaylistChanged(List<Integer> list);

    void onPlaylistCleared();
}
