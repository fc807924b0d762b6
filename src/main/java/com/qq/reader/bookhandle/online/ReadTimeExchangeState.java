package com.qq.reader.bookhandle.online;

/**
 * The state of exchanging reading time for a chapter ticket on the pay page: whether an exchange
 * is under way and whether the page must be read again from the server. The reader touches it only
 * when an exchange has set sInstance.
 */
public class ReadTimeExchangeState {
    public static ReadTimeExchangeState sInstance;

    /** The pay page's data are stale: fetched again on the next show. */
    public boolean needRefresh;
    /** An exchange request is on its way; a second one waits. */
    public boolean exchanging;
}
