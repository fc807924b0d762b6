/*
 * RetryHandler that never retries: it rethrows every failure unchanged.
 */
package com.heytap.upgrade.retry;

import com.heytap.upgrade.exception.UpgradeException;

/**
 * @ClassName NoRetryHandler
 * Describe: 不重试，直接抛出异常
 */
public class NoRetryHandler implements RetryHandler {
    @Override
    public boolean shouldRetry(UpgradeException e) throws UpgradeException {
        throw e;
    }
}
