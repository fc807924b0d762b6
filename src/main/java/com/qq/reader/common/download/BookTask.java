package com.qq.reader.common.download;

import com.qq.reader.common.config2.AppConfig;

/**
 * A book file to download. Unless a path is set, the file lies in the book folder under the
 * book's id and format (for example bk/12345.qteb).
 */
public abstract class BookTask extends DownloadTask {

    protected String bookFormat;
    protected String filePath;

    protected BookTask(long id, String name, String objectURI, String bookFormat) {
        super(id, name, objectURI);
        this.bookFormat = bookFormat;
    }

    public String getBookFormat() {
        return bookFormat;
    }

    public void setBookFormat(String bookFormat) {
        this.bookFormat = bookFormat;
    }

    @Override
    public String getFilePath() {
        if (filePath == null) {
            return AppConfig.bookDir + id + "." + bookFormat;
        }
        return filePath;
    }

    /** null goes back to the path made of id and format. */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
