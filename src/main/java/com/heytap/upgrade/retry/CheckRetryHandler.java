/*
 * Decides, after a failed upgrade check, whether to try again. It rethrows at once for missing
 * package info, turns a failure without network into NoNetworkExeption, and otherwise allows up to
 * three retries while the network is up.
 */
package com.heytap.upgrade.retry;

import com.heytap.upgrade.exception.NoNetworkExeption;
import com.heytap.upgrade.exception.PackageInfoNotFoundException;
import com.heytap.upgrade.exception.ResponseCodeException;
import com.heytap.upgrade.exception.UpgradeException;
import com.heytap.upgrade.log.LogFacade;
import com.heytap.upgrade.util.AppUtil;
import com.heytap.upgrade.util.HttpUtil;

/**
 * @ClassName CheckRetryHandler
 * Describe: 检测报错，要不要重试, 检测有失败的重试机制，分有网络和无网络情况处理
 */
public class CheckRetryHandler implements RetryHandler {

    /**
     * Kept per instance, so each handler allows its own three retries; UpgradeManager creates a
     * new one for every check.
     */
    private int retryCount = 0;

    @Override
    public boolean shouldRetry(UpgradeException e) throws UpgradeException {
        // Incremented before any test, so calls one to three can return true and the fourth call
        // rethrows e.
        retryCount ++;
        LogFacade.debug("upgrade_check_retry", "handle : "+e+" retry count : "+ retryCount);
        if (retryCount > 3) {
            LogFacade.warn("upgrade_check_retry", "retry reach max count !");
            throw e; //最多重试3次
        }

        if (e instanceof PackageInfoNotFoundException) {//无应用包信息，重试无用，直接返回
            throw e;
        }

        boolean isResponseCodeError = e instanceof ResponseCodeException;
        // Network state is read through the app context held by AppUtil.
        if (HttpUtil.isNetworkAvailable(AppUtil.getAppContext())) {
            return true;

        } else {// 没有网络，抛出异常
            throw new NoNetworkExeption(e);
        }
    }
}
