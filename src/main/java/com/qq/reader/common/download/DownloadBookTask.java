package com.qq.reader.common.download;

import com.qq.reader.common.config2.AppConfig;

/**
 * Download of a whole book (task type 100) with its cover picture.
 */
public class DownloadBookTask extends BookTask {

    public static final int TASK_TYPE = 100;

    private String author;
    private String imageURI;
    private int version;
    private int fromType;
    private boolean isOnlyDownLoadIcon;
    private int iconDownloadedTimes;
    private int mDiscount;
    private String mDiscountEndtime;
    private String mDownloadInfo;
    private String netChannel;

    /**
     * @param objectURI  the file's address; empty when it has to be asked of the server first
     * @param version    version of the book's content
     * @param bookFormat format of the file ("qteb", "trial", ...), also its file extension
     * @param fromType   where the download was started from (1: from the reader)
     * @param totalSize  size of the file in bytes, -1 when not yet known
     */
    public DownloadBookTask(long id, String name, String author, String objectURI, String imageURI,
                            int version, String bookFormat, int fromType, long totalSize) {
        super(id, name, objectURI, bookFormat);
        this.author = author;
        this.imageURI = imageURI;
        this.version = version;
        this.fromType = fromType;
        this.totalSize = totalSize;
    }

    @Override
    public int getTaskType() {
        return TASK_TYPE;
    }

    public String getAuthor() {
        return author;
    }

    public String getImageURI() {
        return imageURI;
    }

    /** Where the cover picture is kept. */
    public String getImagePath() {
        return AppConfig.bookDir + id + ".jpg";
    }

    public int getVersion() {
        return version;
    }

    /** A newer version of the book's content is to be downloaded. */
    public void setNewVersion(int version) {
        this.version = version;
    }

    public int getFromType() {
        return fromType;
    }

    public boolean getIsOnlyDownLoadIcon() {
        return isOnlyDownLoadIcon;
    }

    public void setIsOnlyDownLoadIcon(boolean isOnlyDownLoadIcon) {
        this.isOnlyDownLoadIcon = isOnlyDownLoadIcon;
    }

    public int getIconDownloadedTimes() {
        return iconDownloadedTimes;
    }

    public void setIconDownloadedTimes(int iconDownloadedTimes) {
        this.iconDownloadedTimes = iconDownloadedTimes;
    }

    public int getmDiscount() {
        return mDiscount;
    }

    public void setmDiscount(int discount) {
        this.mDiscount = discount;
    }

    public String getmDiscountEndtime() {
        return mDiscountEndtime;
    }

    public void setmDiscountEndtime(String discountEndtime) {
        this.mDiscountEndtime = discountEndtime;
    }

    public String getmDownloadInfo() {
        return mDownloadInfo;
    }

    public void setmDownloadInfo(String downloadInfo) {
        this.mDownloadInfo = downloadInfo;
    }

    public String getNetChannelId() {
        return netChannel;
    }

    public void setNetChannel(String netChannel) {
        this.netChannel = netChannel;
    }
}
