/*
 * Routes hardware media-button events to this app's media button receiver through the system
 * AudioManager. The constructor takes the AudioManager and package name from the given context.
 * register and unregister build the same ComponentName from them and log any exception instead of
 * throwing it.
 */
package com.qq.reader.bookhandle.media.button;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;

import com.tencent.mars.xlog.Log;

public class MediaButtonHelper {
    private static String TAG = "MediaButtonHelper";
    private final String packageName;
    private AudioManager audioManager;
    public static MediaButtonHelper instance;

    public MediaButtonHelper(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.packageName = context.getPackageName();
    }

    public void register() {
        try {
            // The receiver is named by a string, so renaming that class still compiles but leaves
            // this registration pointing at nothing.
            ComponentName componentName = new ComponentName(packageName,
                    "com.qq.reader.plugin.tts.MediaButtonIntentReceiver");
            audioManager.registerMediaButtonEventReceiver(componentName);
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
    }

    public void unregister() {
        try {
            ComponentName componentName = new ComponentName(packageName,
                    "com.qq.reader.plugin.tts.MediaButtonIntentReceiver");
            audioManager.unregisterMediaButtonEventReceiver(componentName);
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
    }
}
