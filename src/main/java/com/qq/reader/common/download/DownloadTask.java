package com.qq.reader.common.download;

/**
 * A file to download: its id, name, address, where it goes, its state and how far it got. A task
 * travels in a Bundle (e.g. the shelf's download messages).
 */
public abstract class DownloadTask implements java.io.Serializable {

    protected long id;
    protected String name;
    protected String objectURI;
    protected TaskStateEnum state = TaskStateEnum.Prepared;
    protected long currentSize;
    protected long totalSize;
    protected int progress;
    protected long createTime = System.currentTimeMillis();

    protected DownloadTask(long id, String name, String objectURI) {
        this.id = id;
        this.name = name;
        this.objectURI = objectURI;
    }

    /** Which worker downloads this kind of task (see TaskFactory). */
    public abstract int getTaskType();

    /** Where the finished file goes. */
    public abstract String getFilePath();

    /** Where the file is written while it downloads. */
    public String getTempFilePath() {
        return getFilePath() + ".tmp";
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getObjectURI() {
        return objectURI;
    }

    public void setObjectURI(String objectURI) {
        this.objectURI = objectURI;
    }

    public synchronized TaskStateEnum getState() {
        return state;
    }

    public synchronized void setState(TaskStateEnum state) {
        this.state = state;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    /** Size of the whole file in bytes, -1 while not known. */
    public long getSize() {
        return totalSize;
    }

    public void setSize(long size) {
        this.totalSize = size;
    }

    /** The file is complete (finished, being installed or installed). */
    public boolean hasFinish() {
        TaskStateEnum s = getState();
        return s == TaskStateEnum.Finished || s == TaskStateEnum.Installing || s == TaskStateEnum.InstallCompleted;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", name=" + name + ", state=" + state
                + ", " + currentSize + "/" + totalSize + ", uri=" + objectURI + "}";
    }
}
