package com.heytap.upgrade.retry;

import com.heytap.upgrade.exception.UpgradeException;

/**
 * Decides after a failed check whether it runs again: returns to retry, throws to give up.
 */
public interface RetryHandler {
    boolean shouldRetry(UpgradeException e) throws UpgradeException;
}
