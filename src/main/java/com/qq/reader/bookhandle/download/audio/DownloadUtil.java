package com.qq.reader.bookhandle.download.audio;

/**
 * How the player asked for the audio it plays: backgroundType 1 when playback was started by the
 * user (or a download was forced), 0 when the user paused it.
 */
public class DownloadUtil {
    public static int backgroundType = 0;
}
