package com.qq.reader.pluginmodule.download.manager;

import com.qq.reader.pluginmodule.download.PluginDownloader;

import java.util.ArrayList;
import java.util.List;

/** The plug-in downloads started from the reader; stopped when the reader goes away. */
public class PluginDownloadManager {
    private static final List<PluginDownloader> RUNNING = new ArrayList<>();

    public static synchronized void add(PluginDownloader downloader) {
        if (!RUNNING.contains(downloader)) {
            RUNNING.add(downloader);
        }
    }

    public static synchronized void release() {
        for (PluginDownloader downloader : RUNNING) {
            downloader.stop();
        }
        RUNNING.clear();
    }
}
