/*
 * Alert dialog that swaps in NearAlertController and shows as a full-width sheet at the window
 * bottom with ColorDialogAnimation. Every constructor funnels into the four-argument one, which
 * calls setupWindow right after the base constructor, so the controller set there is the one used.
 * AlertDialogBuilder overrides create so built dialogs are NearAlertDialog instances carrying the
 * builder's style.
 */
package com.brivozo.dialog;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.heytap.nearx.theme1.color.support.v7.app.AlertDialog;
import com.brivozo.R;

@SuppressWarnings({"WeakerAccess", "unused"})
public class NearAlertDialog extends AlertDialog {

    /**
     * Creates an alert dialog that uses an explicit theme resource.
     *
     * @param context    The parent context.
     * @param themeResId The resource ID of the dialog theme.
     */
    protected NearAlertDialog(@NonNull Context context, @StyleRes int themeResId) {
        this(context, themeResId, true, 0);
    }

    protected NearAlertDialog(@NonNull Context context) {
        this(context, 0);
    }

    protected NearAlertDialog(@NonNull Context context, @StyleRes int themeResId,
                              boolean createContextThemeWrapper, @AttrRes int defStyleAttr) {
        super(context, themeResId, createContextThemeWrapper, defStyleAttr);
        setupWindow(defStyleAttr);
    }

    // A positive defStyleAttr selects the styled controller and allows cancel on outside touch.
    // Zero or negative uses the theme-resolved controller and blocks it. Gravity is set by
    // changing the window attributes in place.
    void setupWindow(@AttrRes int defStyleAttr) {
        if (defStyleAttr > 0) {
            mAlert = new NearAlertController(getContext(), this, getWindow(), defStyleAttr);
            setCanceledOnTouchOutside(true);
        } else {
            mAlert = new NearAlertController(getContext(), this, getWindow());
            setCanceledOnTouchOutside(false);
        }
        getWindow().setWindowAnimations(R.style.ColorDialogAnimation);
        getWindow().getAttributes().gravity = Gravity.FILL_HORIZONTAL | Gravity.BOTTOM;
    }

    public static class AlertDialogBuilder extends AlertDialog.Builder {

        public AlertDialogBuilder(@NonNull Context context) {
            super(context);
        }

        /**
         * Creates a {@link AlertDialog} with the arguments supplied to this builder.
         *
         * @return {@link AlertDialog}
         */
        @Override
        public AlertDialog create(){
            // mStyleRes is passed as defStyleAttr, so its sign picks the controller and
            // outside-touch rule in setupWindow; no context theme wrapper is made.
            final AlertDialog dialog = new NearAlertDialog(mAlert.mContext, mTheme, false, mStyleRes);
            mAlert.apply(dialog.mAlert);
            dialog.setCancelable(mAlert.mCancelable);
            dialog.setOnCancelListener(mAlert.mOnCancelListener);
            dialog.setOnDismissListener(mAlert.mOnDismissListener);
            if (mAlert.mOnKeyListener != null) {
                dialog.setOnKeyListener(mAlert.mOnKeyListener);
            }
            return dialog;
        }
    }
}
