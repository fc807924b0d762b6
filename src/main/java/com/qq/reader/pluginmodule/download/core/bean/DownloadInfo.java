package com.qq.reader.pluginmodule.download.core.bean;

/**
 * One download as DownloadManager keeps it: where from, where to, its size, and the state and
 * percent ProgressHandler last recorded.
 */
public class DownloadInfo {
    private String url;
    private String path;
    private String name;
    private int totalSize;
    private int state;
    private float percent;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }
}
