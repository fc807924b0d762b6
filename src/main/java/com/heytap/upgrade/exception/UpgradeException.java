/*
 * Base type of the upgrade failures; subclasses give a message, a cause or both, and
 * ListenerAdapter maps them to app codes.
 */
package com.heytap.upgrade.exception;

/**
 * A failed upgrade check or download.
 */
public class UpgradeException extends Exception {

    public UpgradeException(String message) {
        super(message);
    }

    public UpgradeException(Throwable cause) {
        super(cause);
    }

    public UpgradeException(String message, Throwable cause) {
        super(message, cause);
    }
}
