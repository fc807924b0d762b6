package com.heytap.upgrade.exception;

/** The server did not give the length of the file to download. */
public class ContentLengthException extends UpgradeException {
    public ContentLengthException(long contentLength) {
        super("content length: " + contentLength);
    }
}
