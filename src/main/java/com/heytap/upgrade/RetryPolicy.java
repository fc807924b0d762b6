package com.heytap.upgrade;

/**
 * Gives the account token that an upgrade check sends when none was set through setOpenId.
 */
public interface RetryPolicy {
    String getToken();
}
