/*
 * Plays a chapter that is already on the device. It plays either straight from its file or, when
 * songInfo marks it as encrypted, from a decrypted copy written to the shared path
 * FilePaths.audioDataPath. prepare recreates that copy, decrypts into it and prepares the
 * MediaPlayer synchronously. If any step throws, it retries once through prepareFallback with
 * ChunkDecoder and songInfo's secret key. Play states (0 playing, 1 paused, 2 released, 6 stopped)
 * and event codes go through BasePlayer. Because the whole file is local, buffer and load progress
 * are fixed at 100. A successful prepare also sends a once-a-day offline-play report.
 */
package com.qq.reader.audiobook.player.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.qq.reader.audiobook.net.AudioConfig;
import com.qq.reader.bookhandle.config.BookHandlePrefs;
import com.qq.reader.bookhandle.download.audio.crypto.AudioCrypto;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.storage.FilePaths;
import com.qq.reader.common.utils.DateTimeUtils;
import com.qq.reader.core.utils.crypto.ChunkDecoder;
import com.qq.reader.entity.audio.player.core.SongInfo;
import com.qq.reader.pluginmodule.download.core.util.IoUtil;
import com.tencent.mars.xlog.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地缓存播放
 */

public class LocalPlayer extends BasePlayer {
    /**
     * The encrypted or plain source file, never the decrypted copy.
     */
    private final String filePath;
    private long bookId;

    public LocalPlayer(Context context, SongInfo songInfo, String localPath, PlayerCallback callback) {
        super(context, songInfo, callback, 1);
        // A null local path falls back to the path stored on songInfo.
        if (localPath == null) {
            this.filePath = songInfo.getFilePath();
        } else {
            this.filePath = localPath;
        }

        bookId = songInfo.getBookId();
    }

    //本地播放的普通的上报
    private void reportLocalPlay() {
        // Same daily rule as AudioPlayer's report but with its own stored time. event_XF076 is
        // sent only on the first successful local prepare of a day, and the time is stored on
        // every call.
        if (!DateTimeUtils.isSameDay(new Date(), new Date(BookHandlePrefs.getOfflinePlayMillis()))) {
            Map<String, String> params = new HashMap<>();
            params.put("adid", String.valueOf(bookId));
            UserActionReporter.onUserAction("event_XF076", params);
        }
        BookHandlePrefs.setOfflinePlayMillis(System.currentTimeMillis());
    }

    @Override
    public boolean isPlaying() {
        // 0: 播放中
        return state == 0;
    }

    @Override
    protected long getCurrentPosition() {
        // mediaPlayer is null after release(), so the position then reads as 0.
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    protected long getDuration() {
        // asked from the main thread while prepare() may still run on the play thread: a player
        // not yet prepared has no duration (MediaPlayer would go to its error state, -38)
        if (mediaPlayer != null && prepared) {
            return mediaPlayer.getDuration();
        }

        return 0;
    }

    @Override
    protected boolean prepare() {
        try {
            if (mediaPlayer != null) {

                // reset() returns the player to idle, so setDataSource is allowed even if the
                // player was used before.
                mediaPlayer.reset();
                // The decrypted copy lives at one fixed path shared by every instance. Each
                // prepare deletes it and recreates it empty, so another LocalPlayer preparing
                // writes over the same file.
                File file = new File(FilePaths.audioDataPath);
                if (file.exists()) {
                    file.delete();
                }
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    Log.printErrStackTrace("LocalPlayer", e, null, null);
                    return false;
                }

                if (songInfo.mIsNeedDecrypt) {//如果需要解密
                    // Only exceptions from the following calls end this attempt; decryptFile
                    // reports its own failure through its return value alone.
                    decryptFile(filePath);
                    mediaPlayer.setDataSource(FilePaths.audioDataPath);
                } else {
                    mediaPlayer.setDataSource(filePath);
                }
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Synchronous prepare blocks the calling thread until the source is ready, and
                // prepared is set only after it returns.
                mediaPlayer.prepare();
                prepared = true;
                reportLocalPlay();
            }
        } catch (Exception e) {
            Log.printErrStackTrace("LocalPlayer", e, null, null);
            e.printStackTrace();
            // Any exception in the first attempt, including one from reset or setDataSource, gets
            // one retry. prepared is left false only if that retry also fails.
            if (prepareFallback()) {
                return true;
            }
            prepared = false;
        }

        return prepared;
    }

    /**
     * Resets the player after a possibly half-configured first attempt. The file is decrypted
     * again with songInfo's secret key instead of the generated one.
     */
    private boolean prepareFallback() {
        try {
            mediaPlayer.reset();
            if (songInfo.mIsNeedDecrypt) {//如果需要解密
                // FileOutputStream truncates the scratch file, so output from the first decryption
                // is replaced rather than appended to.
                decryptFileWithKey(filePath, songInfo.mSecretKey);
                mediaPlayer.setDataSource(FilePaths.audioDataPath);
            } else {
                mediaPlayer.setDataSource(filePath);
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepare();
            prepared = true;
            reportLocalPlay();
        } catch (Exception e) {
            Log.printErrStackTrace("LocalPlayer", e, null, null);
            prepared = false;
        }
        return prepared;
    }

    @Override
    protected void pause() {
        if (mediaPlayer != null) {
            // MediaPlayer.pause is only called on a prepared player; otherwise nothing changes,
            // including the state.
            if (prepared) {
                mediaPlayer.pause();
                // 1: 暂停
                setPlayState(1);
            }
        }
    }

    @Override
    protected void stopPlayer() {
        // Only the state and a stop event change here; the MediaPlayer is neither stopped nor
        // paused.
        if (mediaPlayer != null) {
            // 6: 停止播放，4: 停止事件
            state = 6;
            dispatchEvent(4, 0, null);
        }
    }

    @Override
    protected void startPlayback(boolean isFirst) {
        // Each call sends event 12, unlike resumePlayback, which restarts without any event.
        if (mediaPlayer != null) {

            mediaPlayer.start();
            state = 0;
            // 12: 开始播放事件
            dispatchEvent(12, 0, null);
        }
    }

    @Override
    protected void markPlaying() {
        // Changes only the recorded state, not the MediaPlayer.
        if (mediaPlayer != null) {
            state = 0;
        }
    }

    @Override
    protected void resumePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            state = 0;
        }
    }

    @Override
    protected void release() {
        // 2: 已释放
        state = 2;
        // The position is saved in AudioConfig.lastSwitchTime before stop(), since it can no
        // longer be read after release(). stop() is called only on a prepared player; an
        // unprepared one is just released.
        if (prepared) {
            AudioConfig.lastSwitchTime = getCurrentPosition();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        } else if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // From here on, every method guarded by a null mediaPlayer does nothing.
        context = null;
    }

    @Override
    protected long seekTo(int time) {
        if (mediaPlayer != null) {

            // Returns the requested time rather than a position read back after seeking.
            mediaPlayer.seekTo(time);
            return time;
        }
        return 0;
    }

    @Override
    protected int getMaxProgress() {
        // Fixed at 100, matching the 100 returned by the buffer and load progress methods.
        return 100;
    }

    @Override
    protected void onPlaybackCompleted(MediaPlayer mp) {
        // Event 1 is sent only while songInfo's error code is zero or more; a negative code
        // suppresses it.
        if (songInfo.getErr() >= 0) {
            // 1: 播放完成事件
            dispatchEvent(1, 0, null);
        }
    }

    /**
     * Decrypts the file in 50 KB chunks into FilePaths.audioDataPath. The key comes from the book
     * id and acid. Returns false on any exception.
     */
    public boolean decryptFile(String file_path) {
        boolean res = false;
        int BUFF_LEN = 50 * 1024;
        FileInputStream fis = null;
        FileOutputStream out = null;
        try {
            Log.i("LocalPlayer", "decryptAudioFile read");
            byte[] buff = new byte[BUFF_LEN];
            fis = new FileInputStream(file_path);
            out = new FileOutputStream(FilePaths.audioDataPath);
            int readed = 0;
            while ((readed = fis.read(buff)) > 0) {
                // A fresh key is generated for every chunk from the same book id and acid. Each
                // chunk is decrypted on its own from offset 0 of buff, and the bytes written are
                // whatever decrypt returns, not readed.
                byte[] data = AudioCrypto.decrypt(buff, 0, readed,
                        AudioCrypto.generateKey(String.valueOf(songInfo.getBookId()), String.valueOf(songInfo.getAcid())));
                out.write(data, 0, data.length);
            }
            out.flush();
            out.close();
            fis.close();
            // True only after both streams closed; the finally block closes them again, which also
            // covers the failure path.
            res = true;
        } catch (Exception e) {
            Log.i("LocalPlayer", "decryptAudioFile e = " + e.toString());
            e.printStackTrace();
        } finally {
            IoUtil.close(out);
            IoUtil.close(fis);
        }

        return res;
    }

    /**
     * Streams the file through ChunkDecoder in 4096-byte reads with the given key, writing into
     * FilePaths.audioDataPath. Returns false if anything throws.
     */
    public boolean decryptFileWithKey(String file_path, String secretKey) {
        boolean res = false;
        FileOutputStream out = null;
        BufferedInputStream bufferedInptStream = null;
        try {
            File encrptFile = new File(file_path);
            out = new FileOutputStream(FilePaths.audioDataPath);
            bufferedInptStream = new BufferedInputStream(new FileInputStream(encrptFile));
            int size = 0;
            int index = 0;
            byte data[] = new byte[4096];
            while (-1 != (size = bufferedInptStream.read(data, 0, data.length))) {
                // The index returned by each decode is fed into the next call, so decoding
                // continues across read boundaries instead of restarting per block.
                ChunkDecoder.Result entry = ChunkDecoder.decode(data, size, index, secretKey);
                index = entry.index;
                byte[] result = entry.data;
                // Writes size bytes, the count just read, from the decoded array.
                out.write(result, 0, size);
            }
            out.flush();
            out.close();
            bufferedInptStream.close();
            res = true;
        } catch (Exception e) {
            Log.printErrStackTrace("LocalPlayer", e, null, null);
            e.printStackTrace();
        } finally {
            IoUtil.close(out);
            IoUtil.close(bufferedInptStream);
        }

        return res;
    }

    @Override
    protected long getBufferProgress() {
        // The whole file is on disk, so buffering is reported as complete.
        return 100;
    }

    @Override
    protected long getLoadProgress() {
        return 100;
    }

}
