package com.qq.reader.pluginmodule.download.core;

/**
 * Collects what one download needs and hands it to the shared DownloadManager, which keys the
 * download by its url.
 */
public class DownloadTaskBuilder {
    private String url;
    private String path;
    private String name;
    private long maxSize;

    public static DownloadTaskBuilder newBuilder() {
        return new DownloadTaskBuilder();
    }

    public DownloadTaskBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadTaskBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public DownloadTaskBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public DownloadTaskBuilder setMaxSize(long maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /**
     * The manager, prepared with this download; its execute starts it.
     */
    public DownloadManager build() {
        DownloadManager manager = DownloadManager.getInstance();
        manager.prepare(url, path, name, maxSize);
        return manager;
    }
}
