package com.heytap.statistics.provider;

import java.util.UUID;

/**
 * The id of the app's current session, carried by its page visits; a new one is made when a
 * session starts.
 */
public class StatIdManager {
    private static final StatIdManager INSTANCE = new StatIdManager();

    private volatile String innerSessionId = UUID.randomUUID().toString();

    public static StatIdManager getInstance() {
        return INSTANCE;
    }

    public String getInnerSessionId() {
        return innerSessionId;
    }

    public void reloadInnerSessionId() {
        innerSessionId = UUID.randomUUID().toString();
    }
}
