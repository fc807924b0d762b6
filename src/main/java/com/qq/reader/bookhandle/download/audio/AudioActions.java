package com.qq.reader.bookhandle.download.audio;

/**
 * The broadcasts of the audio playback service (sent in the app's process through
 * LocalBroadcastManager): what the player pages, the floating window and AudioPlayReceiver listen
 * to.
 */
public class AudioActions {
    private static final String PREFIX = "com.qq.reader.audiobook.action.";

    /** The play state changed (playing, paused, buffering, stopped). */
    public static final String ACTION_PLAY_STATE_CHANGED = PREFIX + "PLAY_STATE_CHANGED";
    /** Another song of the list became the current one. */
    public static final String ACTION_META_CHANGED = PREFIX + "META_CHANGED";
    /** A song is prepared and its playback is about to start. */
    public static final String ACTION_PLAY_START = PREFIX + "PLAY_START";
    /** The audio of a song could be had and played. */
    public static final String ACTION_PLAY_SUCCESS = PREFIX + "PLAY_SUCCESS";
    public static final String ACTION_PLAY_PAUSED = PREFIX + "PLAY_PAUSED";
    public static final String ACTION_PLAY_STOPPED = PREFIX + "PLAY_STOPPED";
    /** The list's last song played to its end (the list starts over, stopped). */
    public static final String ACTION_PLAY_COMPLETE = PREFIX + "PLAY_COMPLETE";
    /** The audio of a song could not be had or played. */
    public static final String ACTION_PLAY_FAILED = PREFIX + "PLAY_FAILED";
    /** No network for a song that is not on disk; extra "message". */
    public static final String ACTION_NO_NETWORK_MODE = PREFIX + "NO_NETWORK_MODE";
    public static final String ACTION_DISMISS_DIALOGS = PREFIX + "DISMISS_DIALOGS";
    public static final String ACTION_REFRESH_PLAYER = PREFIX + "REFRESH_PLAYER";
    /** The service ends its playback for good. */
    public static final String ACTION_EXIT_PLAYER = PREFIX + "EXIT_PLAYER";
    public static final String ACTION_SLEEP_TIMER_FINISHED = PREFIX + "SLEEP_TIMER_FINISHED";
    /** The chapters on disk of a book changed (a download finished). */
    public static final String ACTION_UPDATE = PREFIX + "UPDATE";
}
