package com.heytap.upgrade.exception;

/** The download could not reach the server after its retries. */
public class ConnectException extends UpgradeException {
    public ConnectException(Throwable cause) {
        super(cause);
    }
}
