package com.heytap.upgrade.exception;

/** A downloaded file's MD5 does not match the one the server gave. */
public class CheckMd5Exception extends UpgradeException {
    public CheckMd5Exception(String fileMd5, String expectedMd5) {
        this("apk", fileMd5, expectedMd5);
    }

    public CheckMd5Exception(String fileType, String fileMd5, String expectedMd5) {
        super(fileType + " md5 is " + fileMd5 + " but expected " + expectedMd5);
    }
}
