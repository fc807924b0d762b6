package com.qq.reader.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.qq.reader.common.dialog.DialogTracker;
import com.qq.reader.common.utils.DialogHelper;
import com.qq.reader.databinding.ResourceIds;
import com.tencent.mars.xlog.Log;

/**
 * A dialog that shows a title, a message, a custom view or list and up to two buttons.
 */
public class AlertDialog extends Dialog implements DialogInterface {

    private AlertController alertController;

    private Context context = null;

    boolean skipDismiss = false;

    private DialogHelper dismissHelper = null;

    /**
     * Creates a dialog with the specified theme.
     *
     * @param context   the context in which the dialog should run
     * @param themeResId a style resource describing the theme to use for the window
     */
    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // getWindow() is already available after the super constructor, so the controller can be
        // given the final window here.
        alertController = new AlertController(context, this, getWindow());
        dismissHelper = new DialogHelper(this, true);

        // This goes through the overridden setter, so the listener is only stored. It reaches
        // Dialog at show() unless another dismiss listener replaces it first.
        setOnDismissListener(new DismissCallbackListener() {

            @Override
            public DialogHelper getDismissTarget() {
                return getDismissHelper();
            }
        });
    }

    public DialogHelper getDismissHelper() {
        return dismissHelper;
    }

    /**
     * Creates a dialog window that uses the popBottomDialog style.
     *
     * @param context the context in which the dialog should run
     */
    protected AlertDialog(Context context) {
        this(context, ResourceIds.style.popBottomDialog);
    }

    private OnShowListener onShowListener;

    private OnCancelListener onCancelListener;

    private OnDismissListener onDismissListener;

    @Override
    public void setOnShowListener(OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    @Override
    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        // Only stores the listener. A call made after show() takes effect at the next show().
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        alertController.setTitle(title);
    }

    @Override
    public View findViewById(int id) {
        // Only the custom view is searched. Ids from the dialog's own layout return null through
        // this method.
        return alertController.findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertController.installContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (alertController.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (alertController.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void show() {
        if (onShowListener != null) {
            super.setOnShowListener(onShowListener);
        }
        if (onCancelListener != null) {
            super.setOnCancelListener(onCancelListener);
        }
        if (onDismissListener != null) {
            super.setOnDismissListener(onDismissListener);
        }
        // Rebuilds the button messages before every show, because each one is reset in setButton.
        alertController.restoreButtons();
        super.show();

        dismissHelper.onShow();

    }

    @Override
    public void dismiss() {
        // A set skipDismiss swallows exactly one dismiss call and then clears itself.
        if (skipDismiss) {
            skipDismiss = false;
            return;
        }

        // Exceptions from dismissing, for example a window that is already detached, are logged
        // rather than thrown. DialogTracker is notified in every case.
        try {
            super.dismiss();
        } catch (Exception e) {
            Log.printErrStackTrace("AlertDialog", e, null, null);
            e.printStackTrace();
        } finally {
            DialogTracker.onDialogDismissed(this);

        }
    }

    public static class Builder {

        private final AlertController.AlertParams params;

        public Builder(Context context) {
            params = new AlertController.AlertParams(context);
        }

        /**
         * Set the Dialog title from a resource ID
         *
         * @param titleId The desired resource identifier.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setTitle(int titleId) {
            params.title = params.context.getText(titleId);
            return this;
        }

        /**
         * Set the Dialog title from a String
         *
         * @param title The title
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setTitle(CharSequence title) {
            params.title = title;
            return this;
        }

        /**
         * Set the message to display using the given resource id.
         *
         * @param messageId The desired resource identifier.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setMessage(int messageId) {
            params.message = params.context.getText(messageId);
            return this;
        }

        /**
         * Set the message to display.
         * @param message The message to display.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setMessage(CharSequence message) {
            params.message = message;
            return this;
        }

        /**
         * Set the resource id of the Drawable to be used in the title.
         *
         * @param iconId The desired resource identifier.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setIcon(int iconId) {
            params.iconId = iconId;
            return this;
        }

        /**
         * Set a listener to be invoked when the positive button of the dialog is pressed.
         * @param textId The resource id of the text to display in the positive button
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setPositiveButton(int textId, OnClickListener listener) {
            params.positiveText = params.context.getText(textId);
            params.positiveListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the positive button of the dialog is pressed.
         * @param text The text to display in the positive button
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the negative button of the dialog is pressed.
         * @param textId The resource id of the text to display in the negative button
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setNegativeButton(int textId, OnClickListener listener) {
            params.negativeText = params.context.getText(textId);
            params.negativeListener = listener;
            return this;
        }

        /**
         * Set a listener to be invoked when the negative button of the dialog is pressed.
         * @param text The text to display in the negative button
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            params.negativeText = text;
            params.negativeListener = listener;
            return this;
        }

        /**
         *
         * Creates a {@link AlertDialog} with the arguments supplied to this builder and
         * {@link Dialog#show()}'s the dialog.
         *
         */
        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * Creates a {@link AlertDialog} with the arguments supplied to this builder.
         *
         * Calling this method does not display the dialog. If no additional
         * processing is needed, {@link #show()} may be called instead to both
         * create and display the dialog.
         */
        public AlertDialog create() {
            // Dialogs built here always use the popBottomDialog style and can be cancelled by a
            // tap outside.
            final AlertDialog dialog = new AlertDialog(params.context);
            dialog.setCanceledOnTouchOutside(true);

            params.apply(dialog.alertController);

            dialog.setCancelable(params.cancelable);
            // A null cancel listener leaves the stored listener null, so show() does not override
            // the Dialog default.
            dialog.setOnCancelListener(params.cancelListener);
            if (params.keyListener != null) {
                dialog.setOnKeyListener(params.keyListener);
            }

            return dialog;
        }

    }
}
