/*
 * Plays one chapter by first downloading it whole: prepare kicks off run(), which sends a JSON
 * auth body to the song's address through a SplitDownloadTask that writes to a .tmp file and
 * reports back through the callback methods below. When the task reports state 0, onFetched moves
 * or decrypts the file to the playback path and prepares the MediaPlayer, honouring any start kept
 * in startRequested. The volatile fields are shared between the fetch thread and callers;
 * release() stops the fetch through shouldContinue and terminate.
 */
package com.qq.reader.audiobook.player.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;

import com.qq.reader.bookhandle.download.audio.AudioProgressCallback;
import com.qq.reader.bookhandle.download.audio.RequestMsg;
import com.qq.reader.bookhandle.download.audio.SplitDownloadTask;
import com.qq.reader.bookhandle.download.audio.crypto.AudioCrypto;
import com.qq.reader.common.storage.FilePaths;
import com.qq.reader.entity.audio.player.core.SongInfo;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 在线播放: fetches the audio of a chapter that is not on disk and plays it. The song's address is
 * the media auth of its book; it is asked for the chapter (as AudioDownloadTask asks it) and names
 * the audio file, which is fetched into the cache (FilePaths.audioDataPath), decrypted there when
 * the book says so, and then played. prepare only starts the fetch on this thread; while it runs
 * the state is 5 (connecting), and playback starts when the file is in, if startPlayback was asked
 * for meanwhile.
 */
public class StreamPlayer extends BasePlayer implements AudioProgressCallback {
    private static final String TAG = "StreamPlayer";

    private final String authUrl;
    /**
     * The fetch writes here, beside the playback path, so a partial download never sits at
     * FilePaths.audioDataPath; onFetched moves it there only once complete.
     */
    private final File tmpFile = new File(FilePaths.audioDataPath + ".tmp");
    private volatile long totalLength = 0;
    private volatile long bufferLength = 0;
    /**
     * Set when playback is asked for before the file is prepared; onFetched starts playback then,
     * and pause or stopPlayer clear it so a finished fetch does not start sound the user stopped.
     */
    private volatile boolean startRequested = false;
    private volatile boolean released = false;
    /**
     * Volatile because run() assigns it on the fetch thread while release() may read it from
     * another to terminate the download; it is still null if release comes before run() gets that
     * far.
     */
    private volatile SplitDownloadTask fetch;

    public StreamPlayer(Context context, SongInfo songInfo, String authUrl, PlayerCallback callback) {
        super(context, songInfo, callback, 0);
        this.authUrl = authUrl;
    }

    @Override
    protected boolean prepare() {
        // 5: 连接中
        state = 5;
        prepared = false;
        start();
        return true;
    }

    @Override
    public void run() {
        RequestMsg request = new RequestMsg(authUrl);
        request.setRequestBody(buildAuthBody());
        fetch = new SplitDownloadTask(tmpFile.getPath(), request, this, true,
                String.valueOf(songInfo.getBookId()), String.valueOf(songInfo.getAcid()), true);
        // Runs the download on this thread, so run() returns only when the fetch has finished,
        // failed or been stopped.
        fetch.run();
    }

    private String buildAuthBody() {
        JSONObject param = new JSONObject();
        try {
            param.put("adid", songInfo.getBookId());
            param.put("indexIds", String.valueOf(songInfo.getId()));
            param.put("authType", 0);
        } catch (JSONException e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
        return param.toString();
    }

    /** The whole file is in: it becomes the playable file and is prepared. */
    private void onFetched() {
        if (released) {
            return;
        }
        try {
            File playFile = new File(FilePaths.audioDataPath);
            if (playFile.exists()) {
                playFile.delete();
            }
            if (songInfo.mIsNeedDecrypt) {
                decrypt(tmpFile, playFile);
                tmpFile.delete();
            } else if (!tmpFile.renameTo(playFile)) {
                throw new IOException("cannot move " + tmpFile);
            }
            synchronized (this) {
                // Checked again under the lock that release() holds, since release may have run
                // during the file work and set mediaPlayer to null.
                if (released) {
                    return;
                }
                mediaPlayer.reset();
                mediaPlayer.setDataSource(playFile.getPath());
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepare() is synchronous and runs under this lock, so seekTo, pause and the
                // other synchronized calls wait until it returns.
                mediaPlayer.prepare();
                prepared = true;
                // 3: 已就绪
                state = 3;
                if (startRequested) {
                    startPlayback(true);
                }
            }
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
            state = 2;
            dispatchEvent(5, 0, null);
        }
    }

    private void decrypt(File from, File to) throws IOException {
        byte[] key = AudioCrypto.generateKey(String.valueOf(songInfo.getBookId()), String.valueOf(songInfo.getAcid()));
        // Each chunk of up to 50 KB is decrypted on its own and written at once: a 120 KB file
        // goes through as 50, 50 and 20 KB.
        byte[] buff = new byte[50 * 1024];
        try (FileInputStream in = new FileInputStream(from); FileOutputStream out = new FileOutputStream(to)) {
            int read;
            while ((read = in.read(buff)) > 0) {
                out.write(AudioCrypto.decrypt(buff, 0, read, key));
            }
        }
    }

    // ---- the fetch (SplitDownloadTask) reports here

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onStateChangedWithExtras(int state, Bundle extras) {
        if (state == 0) {
            onFetched();
        }
    }

    @Override
    public void onProgress(long totalSize, long receivedSize) {
        totalLength = totalSize;
        bufferLength = receivedSize;
    }

    @Override
    public void onMessage(int what, Bundle data) {
        Log.e(TAG, "audio of " + songInfo.getBookId() + "/" + songInfo.getId() + " not had: " + what);
        state = 2;
        // The fetch's code goes out as the event argument, where onFetched's failures pass 0, so
        // listeners can tell the two apart.
        dispatchEvent(5, what, null);
    }

    @Override
    public boolean shouldContinue(Bundle data, long totalSize, long receivedSize) {
        return !released;
    }

    // ---- the player

    @Override
    protected boolean isPlaying() {
        return state == 0;
    }

    @Override
    protected long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    protected long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    protected long getBufferProgress() {
        // Percent received: 500000 of 2000000 bytes gives 25; the product is a long, and an
        // unknown total (0) gives 0 instead of a division by zero.
        return totalLength > 0 ? bufferLength * 100 / totalLength : 0;
    }

    @Override
    protected long getLoadProgress() {
        return getBufferProgress();
    }

    @Override
    protected synchronized long seekTo(int time) {
        if (prepared) {
            mediaPlayer.seekTo(time);
            // A seek before the file is prepared is dropped, not saved for later, and reported as
            // position 0.
            return time;
        }
        return 0;
    }

    @Override
    protected synchronized void stopPlayer() {
        if (prepared && state == 0) {
            mediaPlayer.pause();
        }
        // Cleared so a fetch still running does not start playback after the stop.
        startRequested = false;
        state = 6;
        dispatchEvent(4, 0, null);
    }

    @Override
    protected synchronized void pause() {
        startRequested = false;
        if (prepared) {
            mediaPlayer.pause();
            // 1: 暂停
            setPlayState(1);
        }
    }

    /** Starts now when the file is in, else as soon as it is. */
    @Override
    protected synchronized void startPlayback(boolean isFirst) {
        // Before the file is in, the request is only remembered; onFetched calls back here with
        // isFirst true.
        if (!prepared) {
            startRequested = true;
            return;
        }
        startRequested = false;
        mediaPlayer.start();
        state = 0;
        // 12: 开始播放事件
        dispatchEvent(12, 0, null);
    }

    @Override
    protected synchronized void markPlaying() {
        if (prepared) {
            state = 0;
        }
    }

    @Override
    protected synchronized void resumePlayback() {
        if (prepared) {
            mediaPlayer.start();
            state = 0;
        } else {
            startRequested = true;
        }
    }

    @Override
    protected synchronized void release() {
        // Set first so the fetch thread, which reads it without the lock, sees it at its next
        // check.
        released = true;
        if (fetch != null) {
            fetch.terminate();
        }
        // 2: 已释放
        state = 2;
        if (mediaPlayer != null) {
            // stop() would be invalid on a MediaPlayer never prepared; release and nulling follow
            // in every case, and the prepared checks in this class keep later calls off the null
            // player.
            if (prepared) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        context = null;
    }

    @Override
    protected void onPlaybackCompleted(MediaPlayer mp) {
        // A song with a negative error code gets no completion event.
        if (songInfo.getErr() >= 0) {
            // 1: 播放完成事件
            dispatchEvent(1, 0, null);
        }
    }

    @Override
    protected int getMaxProgress() {
        return 100;
    }
}
