/*
 * Base for the concrete audio players. Each instance owns one MediaPlayer, set up in the
 * constructor with a partial wake lock and with error and completion listeners. It also keeps the
 * integer play state that AudioPlayer reads. Subclasses supply the preparing, transport and
 * progress methods and react to completion through onPlaybackCompleted. Events reach the owner
 * only through dispatchEvent, which forwards codes such as 2 for a dead media server to
 * PlayerCallback. Volume and speed are handled here on the shared MediaPlayer.
 */
package com.qq.reader.audiobook.player.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.PowerManager;

import com.qq.reader.entity.audio.player.core.SongInfo;
import com.tencent.mars.xlog.Log;

public abstract class BasePlayer extends Thread {
    /**
     * May be null, in which case dispatchEvent drops events.
     */
    private final PlayerCallback callback;
    protected SongInfo songInfo;
    protected Context context;

    protected String sourcePath;

    // 初始状态
    protected int state = 3;
    protected MediaPlayer mediaPlayer;
    /**
     * Subclasses set this once mediaPlayer.prepare() succeeds; getters that are invalid before
     * preparation check it.
     */
    protected boolean prepared = false;

    /**
     * Fixed per subclass; LocalPlayer passes 1.
     */
    public final int playerType;

    public BasePlayer(Context context, SongInfo songInfo, PlayerCallback callback, int playerType) {
        this.songInfo = songInfo;
        this.callback = callback;
        this.context = context;
        this.playerType = playerType;
        this.mediaPlayer = new MediaPlayer();
        mediaPlayer.setWakeMode(context,
                PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnCompletionListener(completionListener);
    }

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // The condition reduces to what == MEDIA_ERROR_SERVER_DIED. Returning true marks the
            // error handled. For every other error, false makes MediaPlayer call the completion
            // listener, so onPlaybackCompleted also runs after those errors.
            if (what != MediaPlayer.MEDIA_ERROR_UNKNOWN && what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                // 2: 媒体服务已终止
                dispatchEvent(2, 0, songInfo);
                return true;
            }
            return false;
        }
    };

    // 播放完成回调
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            onPlaybackCompleted(mp);
        }
    };

    protected final void dispatchEvent(int event_type, int extra, Object extra_data) {
        if (callback != null) {
            callback.onEvent(event_type, extra, extra_data);
        }
    }

    protected abstract boolean isPlaying();

    protected abstract long getDuration();

    protected abstract long getBufferProgress();

    protected abstract long getLoadProgress();

    protected abstract long getCurrentPosition();

    protected abstract long seekTo(int time);

    protected abstract void stopPlayer();

    protected abstract void pause();

    protected abstract boolean prepare();

    protected abstract void release();

    protected abstract void startPlayback(boolean isFirst);

    protected abstract void markPlaying();

    protected abstract void resumePlayback();

    protected abstract void onPlaybackCompleted(MediaPlayer mp);

    protected abstract int getMaxProgress();

    /**
     * Sets the same gain on both channels. Failures, including a null mediaPlayer after release,
     * are only logged.
     */
    protected void setVolume(float volume) {
        try {
            mediaPlayer.setVolume(volume, volume);
        } catch (Exception e) {
            Log.printErrStackTrace("APlayer", e, null, null);
        }
    }

    protected void setPlayState(int state) {
        this.state = state;
    }

    protected int getPlayState() {
        return state;
    }

    protected void setPlaySpeed(float speed) {
        // Playback parameters exist only from Android 6.0 (API 23). On older systems the call does
        // nothing, so speed stays at normal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PlaybackParams params = mediaPlayer.getPlaybackParams();
                params.setSpeed(speed);
                mediaPlayer.setPlaybackParams(params);
            } catch (Exception e) {
                Log.e("APlayer", "setPlaySpeed: ", e);
            }
        }
    }

    /**
     * Reports 1, normal speed, where speed control is unavailable.
     */
    protected float getPlaySpeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return mediaPlayer.getPlaybackParams().getSpeed();
        } else {
            return 1;
        }
    }

}
