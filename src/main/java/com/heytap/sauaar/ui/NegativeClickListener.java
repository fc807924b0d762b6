/*
 * Forwards a negative-button click to the owning UpgradeDialog's listener with the button code;
 * that listener must be set before the click.
 */
package com.heytap.sauaar.ui;

import android.content.DialogInterface;

final class NegativeClickListener implements DialogInterface.OnClickListener {
    final UpgradeDialog dialog;

    NegativeClickListener(UpgradeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.listener.onButtonClick(which);
    }
}
