package com.heytap.sauaar.util;

/**
 * Names shared with the system updater (SAU): its package, and the broadcast that tells its
 * clients to let go of the service.
 */
public final class SauConstants {
    public static final String SAU_PACKAGE = "com.heytap.sau";
    public static final String UNBIND_ACTION = "com.heytap.sauaar.action.UNBIND";

    private SauConstants() {
    }
}
