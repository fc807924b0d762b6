/*
 * Routes a positive-button click to the owning UpgradeDialog's current listener, passing along the
 * which code supplied by the dialog.
 */
package com.heytap.sauaar.ui;

import android.content.DialogInterface;

final class PositiveClickListener implements DialogInterface.OnClickListener {
    final UpgradeDialog dialog;

    PositiveClickListener(UpgradeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.listener.onButtonClick(which);
    }
}
