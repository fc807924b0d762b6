package com.qq.reader.bookhandle.download.audio;

/**
 * The user's answer to the "play over the mobile network?" question: 1 once allowed.
 */
public class AudioDownloadSettings {
    public static int netSwitchMode = 0;
}
