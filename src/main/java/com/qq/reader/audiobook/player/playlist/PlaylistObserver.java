/*
 * Like PlaylistListener, with an extra callback for when the playlist is saved.
 */
package com.qq.reader.audiobook.player.playlist;

import java.util.List;

public interface PlaylistObserver {
    void onPlaylistChanged(List<Integer> list);

    void onPlaylistCleared();

    void onPlaylistSaved();
}
