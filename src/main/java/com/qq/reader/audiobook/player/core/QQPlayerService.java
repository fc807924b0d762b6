/*
 * Every binder call that reads or changes the list, the position or the player locks the service
 * instance. Every player event does too, after being posted to the main thread. Starting a song
 * swaps in a fresh AudioPlayer under the lock, prepares it on the single "audio-play" thread, and
 * starts it only if it is still the current player, so a quick run of song changes leaves only the
 * last one playing. Listening time runs from a play-start event to the next pause, stop, failure,
 * end, exit, song change or list change, and is reported for the song that was playing.
 */
package com.qq.reader.audiobook.player.core;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qq.reader.audiobook.player.PlayServiceParams;
import com.qq.reader.audiobook.player.receiver.AudioPlayReceiver;
import com.qq.reader.audiobook.player.reporttime.AudioTimeReporter;
import com.qq.reader.audiobook.player.reporttime.db.AudioTimeReport;
import com.qq.reader.bookhandle.download.audio.AudioActions;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.entity.audio.player.core.SongInfo;
import com.tencent.mars.xlog.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The audio playback service (action com.qq.reader.audiobook.action.PLAY_SERVICE, bound through
 * AudioPlaybackHelper): it keeps the play list of a book and plays its songs one after the other
 * through AudioPlayer, a chapter on disk from its file, any other one fetched from the media auth
 * of the book. What happens is told with the broadcasts of AudioActions, which AudioPlayReceiver
 * (registered here) hands to the player pages and the floating window. The time listened to a
 * chapter is reported (AudioTimeReporter) whenever its playback pauses, stops or ends.
 * <p>Play states: 0 playing, 1 paused, 2 released, 3 ready, 4 buffering, 5 connecting, 6 stopped.
 */
public class QQPlayerService extends Service implements PlayerCallback {
    private static final String TAG = "QQPlayerService";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Preparing a song (a file to decrypt, a fetch to start) is kept off the binder's thread. */
    private final ExecutorService playThread = Executors.newSingleThreadExecutor(r -> new Thread(r, "audio-play"));
    private final AudioPlayReceiver playReceiver = new AudioPlayReceiver();
    private AudioFocusHelper focusHelper;

    private AudioPlayer player;
    private SongInfo[] songs = new SongInfo[0];
    /**
     * getCurPos reads this without the lock, so it is volatile; every write happens under the
     * lock.
     */
    private volatile int position = 0;
    /**
     * Passed unchanged to AudioPlayer.play for each song that starts; setPlayMode affects only
     * songs started afterwards.
     */
    private int playMode = 12;
    private String bookName;
    /** The song that plays (or was asked to), the one its listening time belongs to. */
    private SongInfo playingSong;
    /** When the current stretch of listening began (0: not listening). */
    private long listenStart = 0;
    /**
     * Milliseconds of listening not yet reported; endListening reports and clears it.
     */
    private long listened = 0;

    /**
     * Calls arrive on binder threads, or directly within the process. Each call that touches the
     * list, the position or the player takes the service's lock.
     */
    private final IQQPlayerService.Stub binder = new IQQPlayerService.Stub() {
        @Override
        public int getPlayState() {
            // Gives 3 when no player exists, for example before the first play, after exit or
            // after the list has finished.
            return player != null ? player.getState() : 3;
        }

        @Override
        public void prev() {
            synchronized (QQPlayerService.this) {
                // At the first song, prev does nothing; the length check also covers an empty
                // list.
                if (songs.length > 0 && position > 0) {
                    playPosition(position - 1);
                }
            }
        }

        @Override
        public void next() {
            synchronized (QQPlayerService.this) {
                // At the last song, next does nothing; it does not wrap to the start.
                if (position < songs.length - 1) {
                    playPosition(position + 1);
                }
            }
        }

        @Override
        public void play() {
            synchronized (QQPlayerService.this) {
                // Restarts the current song from its start, even while it is playing.
                playPosition(position);
            }
        }

        @Override
        public void pause() {
            synchronized (QQPlayerService.this) {
                if (player != null) {
                    player.pause();
                    endListening();
                    broadcast(AudioActions.ACTION_PLAY_PAUSED);
                    broadcast(AudioActions.ACTION_PLAY_STATE_CHANGED);
                }
            }
        }

        @Override
        public void resume() {
            synchronized (QQPlayerService.this) {
                if (player == null) {
                    // With no player (never started, exited, list finished or a new list set),
                    // resume plays the current song from its start.
                    playPosition(position);
                    return;
                }
                player.resume();
                // Focus and timing start only if the player really is playing now; the state
                // change is broadcast either way.
                if (player.isPlaying()) {
                    focusHelper.requestFocus();
                    startListening();
                }
                broadcast(AudioActions.ACTION_PLAY_STATE_CHANGED);
            }
        }

        @Override
        public void stop() {
            synchronized (QQPlayerService.this) {
                if (player != null) {
                    // Nothing is broadcast or reported here.
                    player.stopPlayer();
                }
            }
        }

        @Override
        public void exit() {
            synchronized (QQPlayerService.this) {
                // Time is reported before the player goes, for the song that was playing. The list
                // and position stay, so a later play or resume starts the current song again.
                endListening();
                if (player != null) {
                    player.release();
                    player = null;
                }
                focusHelper.abandonFocus();
                broadcast(AudioActions.ACTION_EXIT_PLAYER);
            }
        }

        @Override
        public SongInfo getCurrent() {
            synchronized (QQPlayerService.this) {
                // The bound check covers an empty list, where position is 0 and the result is
                // null.
                return position < songs.length ? songs[position] : null;
            }
        }

        @Override
        public long getDuration() {
            return player != null ? player.getDuration() : 0;
        }

        @Override
        public long getCurrTime() {
            synchronized (QQPlayerService.this) {
                return player != null ? player.getCurrentPosition() : 0;
            }
        }

        @Override
        public void seek(long time) {
            synchronized (QQPlayerService.this) {
                if (player != null) {
                    // The position is narrowed to int for the player.
                    player.seekTo((int) time);
                }
            }
        }

        @Override
        public int getCurPos() {
            return position;
        }

        @Override
        public void playPos(int index) {
            synchronized (QQPlayerService.this) {
                if (index >= 0 && index < songs.length) {
                    playPosition(index);
                }
            }
        }

        @Override
        public void setPlayPos(int index) {
            synchronized (QQPlayerService.this) {
                // Only the index moves; nothing plays or stops. The meta broadcast is skipped when
                // the index is unchanged or out of range.
                if (index >= 0 && index < songs.length && index != position) {
                    position = index;
                    broadcast(AudioActions.ACTION_META_CHANGED);
                }
            }
        }

        @Override
        public int size() {
            return songs.length;
        }

        @Override
        public boolean isPlayingOnTheSurface() {
            return player != null && player.isPlaying();
        }

        @Override
        public void setPlayMode(int mode) {
            playMode = mode;
        }

        @Override
        public SongInfo[] getList() {
            return songs;
        }

        /** A new list: what played stops, the first song becomes the current one. */
        @Override
        public void setList(SongInfo[] infos, Bundle bundle) {
            synchronized (QQPlayerService.this) {
                // The old song's time is reported first, while playingSong still names it.
                endListening();
                if (player != null) {
                    player.release();
                    player = null;
                }
                songs = infos != null ? infos : new SongInfo[0];
                for (SongInfo song : songs) {
                    // A song without a book name takes the one from the bind or start intent; null
                    // entries are left as they are.
                    if (song != null && song.getBookName() == null) {
                        song.setBookName(bookName);
                    }
                }
                // The position goes back to 0 without playing; a later play or resume starts the
                // first song.
                position = 0;
                broadcast(AudioActions.ACTION_META_CHANGED);
            }
        }

        @Override
        public long getTotalLength() {
            return player != null ? player.getMaxProgress() : 0;
        }

        @Override
        public long getBufferLength() {
            return player != null ? player.getBufferProgress() : 0;
        }

        /** The headphones went: playback pauses. */
        @Override
        public void becomingnoisy() {
            // Both calls go to this binder's own methods, so pause takes the lock itself.
            if (isPlayingOnTheSurface()) {
                pause();
            }
        }

        @Override
        public void changePlayerSpeed(float speed) {
            // Without a player, the call is ignored.
            if (player != null) {
                player.setPlaySpeed(speed);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The focus helper gets the binder, so it drives the service through the same methods a
        // client uses.
        focusHelper = new AudioFocusHelper(getApplicationContext(), binder);
        playReceiver.register(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding and starting both read the book name, since AudioPlaybackHelper does both with
        // the same intent.
        readParams(intent);
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        readParams(intent);
        // If the system kills the service, it is not recreated with a null intent.
        return START_NOT_STICKY;
    }

    private void readParams(Intent intent) {
        // A later intent without this extra keeps the earlier name.
        if (intent != null && intent.hasExtra(PlayServiceParams.EXTRA_BOOK_NAME)) {
            bookName = intent.getStringExtra(PlayServiceParams.EXTRA_BOOK_NAME);
        }
    }

    @Override
    public void onDestroy() {
        synchronized (this) {
            // Takes the same lock as binder calls and events while reporting time and releasing
            // the player.
            endListening();
            if (player != null) {
                player.release();
                player = null;
            }
        }
        focusHelper.abandonFocus();
        playReceiver.unregister(this);
        // Interrupts a preparation that is still running. Its result is dropped, because player is
        // null by then and no longer equals the player being prepared.
        playThread.shutdownNow();
        super.onDestroy();
    }

    /** Makes the song at index the current one and plays it from its start. */
    private void playPosition(int index) {
        // Every caller holds the service's lock. An index outside the list does nothing.
        if (index < 0 || index >= songs.length) {
            return;
        }
        // The previous song's time is reported before playingSong changes.
        endListening();
        if (player != null) {
            player.release();
        }
        // ACTION_META_CHANGED goes out only for a new index; replaying the same song broadcasts
        // only the state change.
        boolean changed = index != position;
        position = index;
        final SongInfo song = songs[index];
        playingSong = song;
        // a song's end counts only from the player that plays now (a released one may still tell of its own)
        final AudioPlayer[] sender = new AudioPlayer[1];
        // The lambda cannot name newPlayer before it exists, so the one-element array carries it
        // in. End-of-song events from any other player are dropped; other events are handled
        // whichever player sent them.
        final AudioPlayer newPlayer = new AudioPlayer((type, extra, data) -> mainHandler.post(() -> {
            synchronized (QQPlayerService.this) {
                if (type != 1 || sender[0] == player) {
                    handleEvent(type, data);
                }
            }
        }));
        sender[0] = newPlayer;
        player = newPlayer;
        if (changed) {
            broadcast(AudioActions.ACTION_META_CHANGED);
        }
        broadcast(AudioActions.ACTION_PLAY_STATE_CHANGED);
        // Preparation runs outside the lock so binder calls are not held up, and the single thread
        // runs at most one preparation at a time.
        playThread.execute(() -> {
            boolean ready = newPlayer.play(getApplicationContext(), song, playMode);
            synchronized (QQPlayerService.this) {
                if (player != newPlayer) {
                    // another song was asked for meanwhile
                    return;
                }
                // If preparation failed, event 5 ends in a no-network or play-failed broadcast.
                if (ready) {
                    newPlayer.startPlayback(true);
                } else {
                    onEvent(5, 0, null);
                }
            }
        });
    }

    private void startListening() {
        // A start that arrives while already timing keeps the earlier start.
        if (listenStart == 0) {
            listenStart = System.currentTimeMillis();
        }
    }

    /** Ends the current stretch of listening and reports what was listened to the chapter. */
    private void endListening() {
        if (listenStart > 0) {
            // For example, listenStart 10000 and now 70000 add 60000 ms, which is reported for
            // playingSong; both values are then reset.
            listened += System.currentTimeMillis() - listenStart;
            listenStart = 0;
        }
        // Nothing is reported for zero time or before any song was played. listened is cleared
        // either way.
        if (listened > 0 && playingSong != null) {
            AudioTimeReporter.reportOrSave(new AudioTimeReport(playingSong.getBookId(), playingSong.getId(), listened, 0, 0));
        }
        listened = 0;
    }

    /** The events of the player that plays (any thread): handled on the main thread. */
    @Override
    public void onEvent(int eventType, int extra, Object extraData) {
        // Unlike the per-player callback, this path does not check which player sent the event;
        // playPosition uses it for a failed preparation.
        mainHandler.post(() -> handleEvent(eventType, extraData));
    }

    private void handleEvent(int eventType, Object extraData) {
        synchronized (this) {
            Log.i(TAG, "player event " + eventType + " at " + position);
            switch (eventType) {
                case 12:
                    focusHelper.requestFocus();
                    startListening();
                    broadcast(AudioActions.ACTION_PLAY_START);
                    broadcast(AudioActions.ACTION_PLAY_STATE_CHANGED);
                    break;
                case 1:
                    endListening();
                    broadcast(AudioActions.ACTION_PLAY_SUCCESS);
                    // After this the player is gone and position points at the next chapter, or at
                    // 0 after the last one, so a later resume starts there from its start. For
                    // example, three songs at position 2 go to 0.
                    if (SleepTimer2.getInstance().isStopAtChapterEnd()) {
                        // the sleep timer's "stop after this chapter": the next one waits
                        if (player != null) {
                            player.release();
                            player = null;
                        }
                        position = position < songs.length - 1 ? position + 1 : 0;
                        broadcast(AudioActions.ACTION_SLEEP_TIMER_FINISHED);
                        broadcast(AudioActions.ACTION_PLAY_STATE_CHANGED);
                        break;
                    }
                    // the next song of the list; after the last one the list starts over, stopped, and
                    // only then is the list's playing complete
                    if (position < songs.length - 1) {
                        // endListening above has already cleared the time, so playPosition reports
                        // nothing twice.
                        playPosition(position + 1);
                    } else {
                        if (player != null) {
                            player.release();
                            player = null;
                        }
                        position = 0;
                        broadcast(AudioActions.ACTION_PLAY_COMPLETE);
                    }
                    break;
                case 4:
                    endListening();
                    broadcast(AudioActions.ACTION_PLAY_STOPPED);
                    broadcast(AudioActions.ACTION_PLAY_STATE_CHANGED);
                    break;
                case 2:
                case 5:
                    endListening();
                    // For events 2 and 5, without a network the no-network broadcast carries the
                    // player's message only if it is a String; with a network, play failed is
                    // broadcast.
                    if (!NetworkUtil.isNetworkAvailable()) {
                        Intent intent = new Intent(AudioActions.ACTION_NO_NETWORK_MODE);
                        intent.putExtra("message", extraData instanceof String ? (String) extraData : null);
                        send(intent);
                    } else {
                        broadcast(AudioActions.ACTION_PLAY_FAILED);
                    }
                    broadcast(AudioActions.ACTION_PLAY_STATE_CHANGED);
                    break;
                default:
                    // Other events, such as buffering, only refresh the state.
                    broadcast(AudioActions.ACTION_PLAY_STATE_CHANGED);
                    break;
            }
        }
    }

    private void broadcast(String action) {
        send(new Intent(action));
    }

    private void send(Intent intent) {
        // Each intent is limited to this package and sent through LocalBroadcastManager, so only
        // receivers registered with it in this process get it.
        intent.setPackage(getPackageName());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
