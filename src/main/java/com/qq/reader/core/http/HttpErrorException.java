package com.qq.reader.core.http;

/**
 * A response whose HTTP status is not a success.
 */
public class HttpErrorException extends Exception {
    public HttpErrorException(int responseCode, String message) {
        super(message);
    }
}
