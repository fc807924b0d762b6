package com.qq.reader.core.http;

/**
 * A response whose HTTP status is not a success.
 */
public class HttpErrorException extends Exception {
    private final int responseCode;

    public HttpErrorException(int responseCode, String message) {
        super(message);
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
