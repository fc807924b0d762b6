/*
 * Callbacks for four upgrade events: start, success, failure and cancel.
 */
package com.heytap.sauaar.ui;

public interface UpgradeStateListener {
    void onCancel();

    void onFailure();

    void onStart();

    void onSuccess();
}
