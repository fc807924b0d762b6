package com.qq.reader.readengine.view;

import android.app.Activity;

import com.qq.reader.common.storage.FilePaths;

import java.io.File;

/**
 * Finishes the choice of a read-aloud voice: with the voice screen's result, tells the callback
 * where the voice data is (the speech plug-in's folder) and whether reading can start.
 */
public class PluginTaskManager {
    private static PluginTaskManager instance;
    private PluginTaskCallback callback;

    public interface PluginTaskCallback {
        void onSuccess();

        void onFailure();

        void onResult(String path);
    }

    public static synchronized PluginTaskManager getInstance() {
        if (instance == null) {
            instance = new PluginTaskManager();
        }
        return instance;
    }

    public void setCallback(PluginTaskCallback callback) {
        this.callback = callback;
    }

    /** resultCode: the voice screen's result (Activity.RESULT_OK when a voice was chosen). */
    public void start(int resultCode) {
        PluginTaskCallback cb = callback;
        callback = null;
        if (cb == null) {
            return;
        }
        File voices = new File(FilePaths.baiduTtsDirPath);
        if (resultCode == Activity.RESULT_OK && voices.isDirectory()) {
            cb.onResult(voices.getPath());
            cb.onSuccess();
        } else {
            cb.onFailure();
        }
    }
}
