/*
 * Process-wide facade over the remote playback service that AudioPlaybackHelper.getService()
 * exposes. Every command first checks that a service is present and then forwards to it. When the
 * service is missing or throws RemoteException, commands quietly do nothing and queries return
 * fixed fallbacks: -1, 3, 0, 0L, false or null, depending on the method. getCurrentTime is the one
 * place that combines two service values, clamping the position to the duration. release tears
 * down the helper and the sync model together.
 */
package com.qq.reader.audiobook.player.control;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.qq.reader.audiobook.player.core.AudioPlaybackHelper;
import com.qq.reader.audiobook.player.model.AudioPlaySyncModel;
import com.qq.reader.entity.audio.player.core.SongInfo;
import com.tencent.mars.xlog.Log;

public class PlayController {
    private static final String TAG = "AudioPlayController";
    /**
     * Volatile so the double-checked lock in getInstance never publishes a partly built instance
     * to another thread.
     */
    private static volatile PlayController instance = null;

    /**
     * The lock is taken only while the instance is still null; later calls return the cached
     * instance without synchronizing.
     */
    public static PlayController getInstance() {
        if (instance == null) {
            synchronized (PlayController.class) {
                if (instance == null) {
                    instance = new PlayController();
                }
            }
        }
        return instance;
    }

    /**
     * 判断播放服务连接是否有效
     * @return 服务连接是否有效
     */
    public boolean isServiceConnected() {
        return AudioPlaybackHelper.getService() != null;
    }

    /**
     * Returns -1 when no service is connected or the remote call fails, and otherwise the
     * service's raw state.
     */
    public int getPlayState() {
        int i = -1;
        if (this.isServiceConnected()) {
            try {
                i = AudioPlaybackHelper.getService().getPlayState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return i;
    }

    /**
     * Unlike getPlayState, it falls back to 3 instead of -1, both when disconnected and on any
     * exception, not just RemoteException, and it logs the raw state it reads.
     */
    public int getCurrentPlayStatus() {
        try {
            if (!this.isServiceConnected()) {
                return 3;
            } else {
                int playedState = AudioPlaybackHelper.getService().getPlayState();
                Log.i(TAG,"getCurrentPlayStatus playedState = " + playedState);
                return playedState;
            }
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
            e.printStackTrace();
            return 3;
        }
    }

    /**
     * Every command below follows the same pattern: a no-op without a service, and RemoteException
     * is logged and dropped, so callers get no signal of failure.
     */
    public void playPrevious() {
        if (this.isServiceConnected()) {
            try {
                AudioPlaybackHelper.getService().prev();
            } catch (RemoteException e) {
                Log.printErrStackTrace(TAG, e, null, null);
            }

        }
    }

    public void playNext() {
        try {
            if (this.isServiceConnected()) {
                AudioPlaybackHelper.getService().next();
            }
        } catch (RemoteException e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }

    }

    public void play() {
        try {
            if (this.isServiceConnected()) {
                AudioPlaybackHelper.getService().play();
            }
        } catch (RemoteException e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }

    }

    public void pause() {
        try {
            if (this.isServiceConnected()) {
                AudioPlaybackHelper.getService().pause();
            }
        } catch (RemoteException e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }

    }

    public void resume() {
        try {
            if (this.isServiceConnected()) {
                AudioPlaybackHelper.getService().resume();
            }
        } catch (RemoteException e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }

    }

    public void stop() {
        try {
            if (this.isServiceConnected()) {
                AudioPlaybackHelper.getService().stop();
            }
        } catch (RemoteException e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }

    }

    public void exit() {
        try {
            if (this.isServiceConnected()) {
                AudioPlaybackHelper.getService().exit();
            }
        } catch (RemoteException e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }

    }

    /**
     * Null when disconnected or when the remote call fails, so callers must null-check.
     */
    public SongInfo getCurrentSong() {
        SongInfo info = null;
        try {
            if (this.isServiceConnected()) {
                info = AudioPlaybackHelper.getService().getCurrent();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return info;
    }

    public long getDuration() {
        long duration = 0L;
        try {
            if (this.isServiceConnected()) {
                duration = AudioPlaybackHelper.getService().getDuration();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Clamps to the range from 0 to the duration: position 125000 with duration 120000 gives
     * 120000, and a negative position or a duration of 0 gives 0.
     */
    public long getCurrentTime() {
        try {
            if (!this.isServiceConnected()) {
                return 0L;
            } else {
                long currTime = AudioPlaybackHelper.getService().getCurrTime();
                // getDuration makes its own connection check and swallows its own errors, so a
                // failure there yields duration 0 and this method returns 0.
                long duration = this.getDuration();
                if (currTime >= 0L && duration > 0L) {
                    return currTime > duration ? duration : currTime;
                } else {
                    return 0L;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    public void seekTo(long position) {
        try {
            if (this.isServiceConnected()) {
                AudioPlaybackHelper.getService().seek(position);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when disconnected, which cannot be told apart from the first position.
     */
    public int getCurrentIndex() {
        try {
            if (this.isServiceConnected()) {
                return AudioPlaybackHelper.getService().getCurPos();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Calls the service's playPos, whereas setPlayIndex below calls setPlayPos.
     */
    public void playAt(int index) {
        try {
            if (this.isServiceConnected()) {
                AudioPlaybackHelper.getService().playPos(index);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void setPlayIndex(int index) {
        try {
            if (this.isServiceConnected()) {
                AudioPlaybackHelper.getService().setPlayPos(index);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    public int getListSize() {
        try {
            if (this.isServiceConnected()) {
                return AudioPlaybackHelper.getService().size();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public boolean isPlayingOnSurface() {
        try {
            if (this.isServiceConnected()) {
                return AudioPlaybackHelper.getService().isPlayingOnTheSurface();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return false;
    }

    public void setPlayMode(int mode) {
        try {
            if (this.isServiceConnected()) {
                AudioPlaybackHelper.getService().setPlayMode(mode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Null, not an empty array, when disconnected or on failure.
     */
    public SongInfo[] getPlayList() {
        try {
            if (this.isServiceConnected()) {
                return AudioPlaybackHelper.getService().getList();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The array and bundle are handed straight to the service's setList; nothing is sent if
     * disconnected.
     */
    public void setPlayList(SongInfo[] infos, Bundle bundle) {
        try {
            if (this.isServiceConnected()) {
                AudioPlaybackHelper.getService().setList(infos, bundle);
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public long getTotalLength() {
        try {
            if (this.isServiceConnected()) {
                return AudioPlaybackHelper.getService().getTotalLength();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return 0L;
    }

    public long getBufferLength() {
        try {
            if (this.isServiceConnected()) {
                return AudioPlaybackHelper.getService().getBufferLength();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return 0L;
    }

    /**
     * Forwards to the service's becomingnoisy.
     */
    public void onBecomingNoisy() {
        try {
            if (this.isServiceConnected()) {
                AudioPlaybackHelper.getService().becomingnoisy();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    public void setPlaySpeed(float speed) {
        try {
            if (this.isServiceConnected()) {
                AudioPlaybackHelper.getService().changePlayerSpeed(speed);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The context argument is unused. The helper is released first, then the AudioPlaySyncModel
     * singleton; no connection check is made.
     */
    public void release(Context context) {
        AudioPlaybackHelper.release();
        AudioPlaySyncModel.getInstance().release();
    }

}
