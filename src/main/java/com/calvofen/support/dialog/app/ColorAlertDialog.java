/*
 * Dialog that passes title, message, custom view, buttons, content install and key handling to an
 * AlertController. The constructors resolve the theme and then build a default controller with
 * outside-touch cancel off. setStyleAttr resolves a theme attribute to a style and rebuilds the
 * controller; a positive style also turns outside-touch cancel on. Because the rebuild replaces
 * the controller, values set on the earlier one are not carried over, so setStyleAttr must come
 * before the other setters. onCreate calls installContent, which turns the stored values into
 * views.
 */
package com.calvofen.support.dialog.app;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import color.support.v7.app.AlertController;
import color.support.v7.appcompat.R;

public class ColorAlertDialog extends AppCompatDialog implements DialogInterface {

    protected AlertController alertController;

    public static final int[] THEME_ATTRS = new int[]{0, 1};

    protected ColorAlertDialog(Context context) {
        this(context, resolveThemeId(context, 0), true);
    }

    protected ColorAlertDialog(Context context, int themeId) {
        this(context, themeId, true);
    }

    ColorAlertDialog(Context context, int themeId, boolean createThemeContextWrapper) {
        // Ids that are already resolved pass through unchanged, so the one-argument constructor
        // resolving first and then resolving again here gives the same id.
        super(context, resolveThemeId(context, themeId));
        this.setupController(0);
    }

    void setupController(int styleId) {
        // A positive style picks the styled controller and allows outside-touch cancel; 0 or less
        // keeps the defaults.
        if (styleId > 0) {
            alertController = new AlertController(this.getContext(), this, this.getWindow(), styleId);

            setCanceledOnTouchOutside(true);
        } else {
            alertController = new AlertController(this.getContext(), this, this.getWindow());
            setCanceledOnTouchOutside(false);
        }

        // Applied on every rebuild, because setupController may run again from setStyleAttr.
        this.getWindow().setWindowAnimations(R.style.ColorDialogAnimation);
    }

    protected static int resolveThemeId(Context context, int themeId) {
        // values below 0x01000000 are not resource ids; fall back to the theme's alert dialog theme
        if (themeId < 16777216) {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.supportAlertDialogTheme, outValue, true);
            themeId = outValue.resourceId;
        }
        return themeId;
    }

    @Override
    public void setTitle(CharSequence title) {
        // super keeps the window title, and the controller draws the title in the dialog layout.
        super.setTitle(title);

        alertController.setTitle(title);
    }

    public void setMessage(CharSequence message) {
        alertController.setMessage(message);
    }

    public void setCustomView(View view) {
        alertController.setCustomView(view);
    }

    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        alertController.setButton(whichButton, text, listener, null);
    }

    public void setStyleAttr(int styleRes) {
        TypedValue attrTV = new TypedValue();
        // styleRes is read as a theme attribute, and its resolved resource id becomes the style
        // passed to setupController.
        this.getContext().getTheme().resolveAttribute(styleRes, attrTV, true);
        this.setupController(attrTV.resourceId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        alertController.installContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller gets first chance at the key; super handles it only when the controller
        // does not consume it.
        return this.alertController.handleKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return this.alertController.handleKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

}
