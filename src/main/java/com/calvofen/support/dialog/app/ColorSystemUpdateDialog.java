/*
 * Dialog that leaves window setup to AlertControllerUpdate.setupWindow, which runs after
 * super.onCreate so the base dialog is initialised first.
 */
package com.calvofen.support.dialog.app;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;

public class ColorSystemUpdateDialog extends AppCompatDialog implements DialogInterface {
    private AlertControllerUpdate alertController;

    /**
     * Built with the given context and theme 0.
     */
    protected ColorSystemUpdateDialog(Context context) {
        // AppCompatDialog resolves theme 0 to the context theme's dialog theme.
        super(context, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertController.setupWindow();
    }
}
