/*
 * Keeps a single process-wide UpgradeStateListener in a static field; each setListener call
 * replaces the previous one.
 */
package com.heytap.sauaar.ui;

public final class UpgradeListenerHolder {
    static UpgradeStateListener listener;

    public UpgradeListenerHolder() {
    }

    public static void setListener(UpgradeStateListener listener) {
        UpgradeListenerHolder.listener = listener;
    }
}
