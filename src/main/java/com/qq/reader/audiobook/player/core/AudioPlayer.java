/*
 * Fronts one BasePlayer at a time for the audiobook service. It picks a local-file player when a
 * downloaded chapter file exists and a streaming player otherwise. play must run first: it
 * releases any earlier player, builds and prepares the new one, and records a daily play event.
 * Every other method forwards to the current player, or returns a neutral default such as 0, false
 * or state 3 when there is none. PlayerCallback is handed to each new player, so its events reach
 * the caller directly.
 */
package com.qq.reader.audiobook.player.core;

import android.content.Context;

import com.qq.reader.bookhandle.config.BookHandlePrefs;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.ReaderCacheFiles;
import com.qq.reader.common.utils.DateTimeUtils;
import com.qq.reader.entity.audio.player.core.SongInfo;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 代替MediaPlayer用
 */

public class AudioPlayer {

    /**
     * Passed on unchanged to every player this object creates.
     */
    private final PlayerCallback callback;
    private BasePlayer player = null;
    /**
     * Book of the last play() call, used only as the adid value of the daily report.
     */
    private long bookId;

    public AudioPlayer(PlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns prepare()'s result, or false if anything threw. Even on false, the player field may
     * hold the new, unprepared player, so getters still forward to it.
     */
    public boolean play(Context context, SongInfo songInfo, int playType) {

        try {
            // The old player is released first, so its MediaPlayer is freed before the next
            // player's constructor creates a new one.
            if (player != null) {
                player.release();
            }
            // Cache path for this book and chapter. A null path, or a non-null path whose file is
            // gone, falls back to streaming from songInfo's own path.
            String bookPath = ReaderCacheFiles.getChapterFilePath(String.valueOf(songInfo.getBookId()), songInfo.relatedChapter.getChapterId());

            if (bookPath != null) {//此音频是有下载缓存的
                File file = new File(bookPath);
                if (!file.exists()) {//如果有缓存，但是音频文件已经不在了
                    player = new StreamPlayer(context, songInfo, songInfo.getFilePath(), callback);
                } else {
                    player = new LocalPlayer(context, songInfo, bookPath, callback);
                }
            } else {
                player = new StreamPlayer(context, songInfo, songInfo.getFilePath(), callback);
            }
            bookId = songInfo.getBookId();
            boolean prepared = player.prepare();
            // Runs whether or not prepare succeeded, so a failed start still updates the last-play
            // time.
            reportPlayEvent();
            return prepared;
        } catch (Exception e) {
            Log.printErrStackTrace("AudioPlayer", e, null, null);
            e.printStackTrace();
        }
        return false;
    }


    //上报播放事件
    private void reportPlayEvent() {
        // Reports only when the stored last-play time is not the same day as now, per isSameDay.
        // For example, stored yesterday 22:00 and now 08:00 sends event_XF077, but a second play
        // at 09:00 does not. The time is stored on every call.
        if (!DateTimeUtils.isSameDay(new Date(), new Date(BookHandlePrefs.getPlayMillis()))) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("adid", String.valueOf(bookId));
            UserActionReporter.onUserAction("event_XF077", params);
        }
        BookHandlePrefs.setPlayMillis(System.currentTimeMillis());
    }


    /**
     * Releases and forgets the player, so later calls get the null defaults.
     */
    public void release() {
        if (player != null) {
            player.release();

            player = null;
        }
    }

    public void startPlayback(boolean isFirst) {
        if (player != null) {
            player.startPlayback(isFirst);
        }
    }


    /**
     * Unlike release(), this keeps the reference, so later calls still reach the released player.
     */
    public void releasePlayer() {
        if (player != null) {
            player.release();
        }
    }

    public void stopPlayer() {
        if (player != null) {
            player.stopPlayer();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void markPlaying() {
        if (player != null) {
            player.markPlaying();
        }
    }

    public void resume() {
        if (player != null) {
            player.resumePlayback();
        }
    }

    /**
     * 3 matches the state BasePlayer starts in, so callers see the same value before any play().
     */
    public int getState() {
        if (player != null) {
            return player.getPlayState();
        }
        // 初始状态
        return 3;
    }

    public boolean isPlaying() {
        // Exceptions from the player are swallowed and reported as not playing.
        try {
            if (player != null) {
                return player.isPlaying();
            }
        } catch (Exception e) {

        }
        return false;
    }

    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }

        return 0;
    }

    public long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public int getMaxProgress() {
        if (player != null) {
            return player.getMaxProgress();
        }

        return 0;
    }

    public long seekTo(int time) {

        if (player != null) {

            return player.seekTo(time);
        }

        return 0;
    }

    public long getBufferProgress() {
        if (player != null) {

            return player.getBufferProgress();
        }

        return 0;
    }

    public long getLoadProgress() {
        if (player != null) {
            return player.getLoadProgress();
        }
        return 0;
    }

    public void setVolume(float vol) {

        if (player != null) {

            player.setVolume(vol);
        }

    }

    public void setPlaySpeed(float speed) {
        if (player != null) {
            player.setPlaySpeed(speed); // Android6.0以上设置倍速
        }
    }

    /**
     * With no player this returns 0, whereas a player on a system below Android 6.0 reports 1.
     */
    public float getPlaySpeed() {
        if (player != null) {
            return player.getPlaySpeed();
        } else {
            return 0;
        }
    }
}
