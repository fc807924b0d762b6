package com.qq.reader.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.heytap.nearx.theme1.color.support.v7.app.AlertDialog;
import com.brivozo.dialog.NearAlertDialog;
import com.qq.reader.databinding.ResourceIds;

/**
 * Wraps the platform alert dialog and exposes it through ReaderDialog.
 */
public class ReaderAlertDialog extends NearAlertDialog implements ReaderDialog {

    @Override
    public TextView getButton(int id) {
        return super.b(id);
    }

    public ReaderAlertDialog(Context context, int theme, boolean mAutoDismiss, int state) {
        super(context, theme, mAutoDismiss, state);
    }

    /**
     * The single-letter overrides forward to the named setters below, so both call styles fill in
     * the same builder fields.
     */
    public static class Builder extends AlertDialog.a {

        public Builder(Context context) {
            super(context);
        }

        /**
         * Despite the parameter name, this one-int overload sets the message, while b(int) sets
         * the title.
         */
        @Override
        public AlertDialog.a a(int titleId) {
            return setMessage(titleId);
        }

        @Override
        public AlertDialog.a a(int textId, DialogInterface.OnClickListener listener) {
            // a with a listener maps to the positive button and b with a listener to the negative
            // one.
            return setPositiveButton(textId, listener);
        }

        @Override
        public AlertDialog.a a(DialogInterface.OnCancelListener listener) {
            return setOnCancelListener(listener);
        }

        @Override
        public AlertDialog.a a(Drawable icon) {
            return setIcon(icon);
        }

        @Override
        public AlertDialog.a a(View titleSpecialView) {
            return setView(titleSpecialView);
        }

        @Override
        public AlertDialog.a a(View customTitleSpecialView, int padLeft, int padTop, int padRight, int padBottom) {
            return setView(customTitleSpecialView, padLeft, padTop, padRight, padBottom);
        }

        @Override
        public AlertDialog.a a(CharSequence textId) {
            return setMessage(textId);
        }

        @Override
        public AlertDialog.a a(CharSequence textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(textId, listener);
        }

        @Override
        public AlertDialog.a a(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            return setSingleChoiceItems(items, checkedItem, listener);
        }

        @Override
        public AlertDialog.a a(CharSequence[] items, boolean[] checkedItems,
            DialogInterface.OnMultiChoiceClickListener listener) {
            return setMultiChoiceItems(items, checkedItems, listener);
        }

        @Override
        public AlertDialog.a b(int titleId) {
            return setTitle(titleId);
        }

        @Override
        public AlertDialog.a b(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(textId, listener);
        }

        @Override
        public AlertDialog.a b(CharSequence textId) {
            return setTitle(textId);
        }

        @Override
        public AlertDialog.a b(CharSequence textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(textId, listener);
        }

        @Override
        public AlertDialog b() {
            return create();
        }

        /**
         * Resource ids are turned into text right away through a_4.a_4, so later resource changes
         * do not reach this builder.
         */
        public ReaderAlertDialog.Builder setMessage(int messageId) {
            a_4.f = a_4.a_4.getText(messageId);
            return this;
        }

        public ReaderAlertDialog.Builder setMessage(CharSequence message) {
            a_4.f = message;
            return this;
        }

        public ReaderAlertDialog.Builder setTitle(int titleId) {
            a_4.h = a_4.a_4.getText(titleId);
            return this;
        }

        public ReaderAlertDialog.Builder setTitle(CharSequence title) {
            a_4.h = title;
            return this;
        }

        public ReaderAlertDialog.Builder setType(int type) {
            a_4.c_3 = type;
            return this;
        }

        public ReaderAlertDialog.Builder setIcon(Drawable icon) {
            a_4.d_3 = icon;
            return this;
        }

        public ReaderAlertDialog.Builder setPositiveButton(int textId, OnClickListener listener) {
            a_4.i_3 = a_4.a_4.getText(textId);
            a_4.j = listener;
            return this;
        }

        public ReaderAlertDialog.Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            a_4.i_3 = text;
            a_4.j = listener;
            return this;
        }

        public ReaderAlertDialog.Builder setNegativeButton(int textId, OnClickListener listener) {
            a_4.k = a_4.a_4.getText(textId);
            a_4.l = listener;
            return this;
        }

        public ReaderAlertDialog.Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            a_4.k = text;
            a_4.l = listener;
            return this;
        }

        public ReaderAlertDialog.Builder setNeutralButton(int textId, OnClickListener listener) {
            a_4.m = a_4.a_4.getText(textId);
            a_4.n = listener;
            return this;
        }

        public ReaderAlertDialog.Builder setCancelable(boolean cancelable) {
            a_4.o = cancelable;
            return this;
        }

        public ReaderAlertDialog.Builder setOnCancelListener(OnCancelListener onCancelListener) {
            a_4.p = onCancelListener;
            return this;
        }

        public ReaderAlertDialog.Builder setOnDismissListener(OnDismissListener onDismissListener) {
            a_4.q = onDismissListener;
            return this;
        }

        public ReaderAlertDialog.Builder setItems(int itemsId, OnClickListener listener) {
            a_4.s = a_4.a_4.getResources().getTextArray(itemsId);
            a_4.u = listener;
            return this;
        }

        public ReaderAlertDialog.Builder setItems(CharSequence[] items, OnClickListener listener) {
            a_4.s = items;
            a_4.u = listener;
            return this;
        }

        /**
         * Multi-choice and single-choice items both write a_4.s, so the last items call made
         * decides the list shown.
         */
        public ReaderAlertDialog.Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
            OnMultiChoiceClickListener listener) {
            a_4.s = items;
            a_4.G = listener;
            a_4.C = checkedItems;
            a_4.D = true;
            return this;
        }

        public ReaderAlertDialog.Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
            OnClickListener listener) {
            a_4.s = items;
            a_4.u = listener;
            a_4.F = checkedItem;
            a_4.E = true;
            return this;
        }

        public ReaderAlertDialog.Builder setView(View view) {
            a_4.w = view;
            // Without spacing arguments the spacing flag is cleared and earlier spacing values
            // stay stored but unused.
            a_4.v = 0;
            a_4.B = false;
            return this;
        }

        public ReaderAlertDialog.Builder setView(View view, int viewSpacingLeft, int viewSpacingTop,
            int viewSpacingRight, int viewSpacingBottom) {
            a_4.w = view;
            a_4.v = 0;
            a_4.B = true;
            a_4.x = viewSpacingLeft;
            a_4.y = viewSpacingTop;
            a_4.z = viewSpacingRight;
            a_4.A = viewSpacingBottom;
            return this;
        }

        /**
         * The state is kept in b, which create passes to the dialog as both its state and its
         * dialog type.
         */
        public ReaderAlertDialog.Builder setState(int state) {
            b = state;
            com.heytap.nearx.theme1.com.heytap.support.a.a.a(state);
            return this;
        }

        public ReaderAlertDialog.Builder setId(int id) {
            a_4.V = id;
            return this;
        }

        /**
         * Auto-dismiss is always passed as false here.
         */
        public ReaderAlertDialog create() {
            ReaderAlertDialog dialog = new ReaderAlertDialog(a_4.a_4, this.c, false, this.b);
            dialog.setDialogType(this.b);
            a_4.a(dialog.a_4);
            dialog.setCancelable(a_4.o);
            dialog.setOnCancelListener(a_4.p);
            dialog.setOnDismissListener(a_4.q);
            // A key listener is set only when one was given, so a null never replaces the dialog's
            // default.
            if (a_4.r != null) {
                dialog.setOnKeyListener(a_4.r);
            }
            return dialog;
        }
    }

    private int dialogType;

    @Override
    public void show() {
        // Buttons exist only once the dialog has been shown, so recolouring must follow
        // super.show().
        super.show();
        if (isSpecialType(dialogType)) {
            return;
        }
        // Goes through button ids BUTTON_POSITIVE down to -3; ids with no button return null and
        // are skipped.
        for (int i = BUTTON_POSITIVE; i > -4; i--) {
            TextView button = b(i);
            if (button != null) {
                button.setTextColor(button.getResources().getColor(ResourceIds.color.new_oppo_color_c301));
            }
        }
    }

    /**
     * The argument is ignored; the check always uses the stored dialogType, and types 2 and 3 keep
     * their own button colours.
     */
    public boolean isSpecialType(int dialogType) {
        return this.dialogType == 3 || this.dialogType == 2;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public Dialog getDialog() {
        return this;
    }
}
