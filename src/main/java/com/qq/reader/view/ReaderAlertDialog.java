/*
 * An alert dialog built on NearAlertDialog, with a builder that writes straight into the inherited
 * mAlert parameters. create() makes a ReaderAlertDialog with the builder's state and uses that
 * same state as the dialog type. It then copies the parameters and the cancel, dismiss and key
 * settings into the dialog. When shown, the dialog recolours the positive, negative and neutral
 * buttons unless its type is 2 or 3. The ReaderDialog methods return the dialog itself or forward
 * custom views to setView.
 */
package com.qq.reader.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.heytap.nearx.theme1.color.support.v7.app.AlertDialog;
import com.brivozo.dialog.NearAlertDialog;
import com.heytap.nearx.theme1.com.heytap.support.state.StateHolder;
import com.qq.reader.databinding.ResourceIds;

public class ReaderAlertDialog extends NearAlertDialog implements ReaderDialog {

    @Override
    public TextView getButton(int id) {
        // show() reads each button through this and skips any that come back null.
        return super.getButton(id);
    }

    public ReaderAlertDialog(Context context, int theme, boolean mAutoDismiss, int state) {
        // create() always passes false for mAutoDismiss, and passes the builder's dialogState as
        // state.
        super(context, theme, mAutoDismiss, state);
    }

    /**
     * The single-letter forms forward to the named setters below, so both call styles fill in
     * the same builder fields.
     */
    public static class Builder extends AlertDialog.Builder {

        /** Passed to the dialog as its state and dialog type; see setState. */
        private int dialogState;

        public Builder(Context context) {
            super(context);
        }

        /**
         * This one-int overload sets the message, while b(int) sets the title.
         */
        public AlertDialog.Builder a(int messageId) {
            return setMessage(messageId);
        }

        public AlertDialog.Builder a(int textId, DialogInterface.OnClickListener listener) {
            // a with an int or text and a listener sets the positive button; b with the same
            // arguments sets the negative one.
            return setPositiveButton(textId, listener);
        }

        public AlertDialog.Builder a(DialogInterface.OnCancelListener listener) {
            return setOnCancelListener(listener);
        }

        public AlertDialog.Builder a(Drawable icon) {
            return setIcon(icon);
        }

        public AlertDialog.Builder a(View titleSpecialView) {
            // The one-view form leaves spacing unspecified; the five-argument form records the
            // given spacing.
            return setView(titleSpecialView);
        }

        public AlertDialog.Builder a(View customTitleSpecialView, int padLeft, int padTop, int padRight, int padBottom) {
            return setView(customTitleSpecialView, padLeft, padTop, padRight, padBottom);
        }

        public AlertDialog.Builder a(CharSequence message) {
            return setMessage(message);
        }

        public AlertDialog.Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(text, listener);
        }

        public AlertDialog.Builder a(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            // An int checked position picks single choice; a boolean array picks multi choice.
            return setSingleChoiceItems(items, checkedItem, listener);
        }

        public AlertDialog.Builder a(CharSequence[] items, boolean[] checkedItems,
            DialogInterface.OnMultiChoiceClickListener listener) {
            return setMultiChoiceItems(items, checkedItems, listener);
        }

        public AlertDialog.Builder b(int titleId) {
            return setTitle(titleId);
        }

        public AlertDialog.Builder b(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(textId, listener);
        }

        public AlertDialog.Builder b(CharSequence title) {
            return setTitle(title);
        }

        public AlertDialog.Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(text, listener);
        }

        public AlertDialog b() {
            // The static type is AlertDialog, but the object is the ReaderAlertDialog returned by
            // create().
            return create();
        }

        /**
         * Resource ids are turned into text right away through mAlert.mContext, so later resource changes
         * do not reach this builder.
         */
        public ReaderAlertDialog.Builder setMessage(int messageId) {
            mAlert.mMessage = mAlert.mContext.getText(messageId);
            return this;
        }

        public ReaderAlertDialog.Builder setMessage(CharSequence message) {
            // Text given directly is stored as is, with no resource lookup.
            mAlert.mMessage = message;
            return this;
        }

        public ReaderAlertDialog.Builder setTitle(int titleId) {
            mAlert.mTitle = mAlert.mContext.getText(titleId);
            return this;
        }

        public ReaderAlertDialog.Builder setTitle(CharSequence title) {
            mAlert.mTitle = title;
            return this;
        }

        public ReaderAlertDialog.Builder setType(int type) {
            // This writes mAlert.mDialogType, which create() does not read for the button colour
            // rule. That rule follows setState instead.
            mAlert.mDialogType = type;
            return this;
        }

        public ReaderAlertDialog.Builder setIcon(int iconId) {
            // The id and the Drawable are stored in separate fields, so calling one does not clear
            // the other.
            mAlert.mIconId = iconId;
            return this;
        }

        public ReaderAlertDialog.Builder setIcon(Drawable icon) {
            mAlert.mIcon = icon;
            return this;
        }

        public ReaderAlertDialog.Builder setPositiveButton(int textId, OnClickListener listener) {
            mAlert.mPositiveButtonText = mAlert.mContext.getText(textId);
            mAlert.mPositiveButtonListener = listener;
            return this;
        }

        public ReaderAlertDialog.Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            mAlert.mPositiveButtonText = text;
            mAlert.mPositiveButtonListener = listener;
            return this;
        }

        public ReaderAlertDialog.Builder setNegativeButton(int textId, OnClickListener listener) {
            mAlert.mNegativeButtonText = mAlert.mContext.getText(textId);
            mAlert.mNegativeButtonListener = listener;
            return this;
        }

        public ReaderAlertDialog.Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            mAlert.mNegativeButtonText = text;
            mAlert.mNegativeButtonListener = listener;
            return this;
        }

        public ReaderAlertDialog.Builder setNeutralButton(int textId, OnClickListener listener) {
            mAlert.mNeutralButtonText = mAlert.mContext.getText(textId);
            mAlert.mNeutralButtonListener = listener;
            return this;
        }

        public ReaderAlertDialog.Builder setCancelable(boolean cancelable) {
            mAlert.mCancelable = cancelable;
            return this;
        }

        public ReaderAlertDialog.Builder setOnCancelListener(OnCancelListener onCancelListener) {
            mAlert.mOnCancelListener = onCancelListener;
            return this;
        }

        public ReaderAlertDialog.Builder setOnDismissListener(OnDismissListener onDismissListener) {
            mAlert.mOnDismissListener = onDismissListener;
            return this;
        }

        public ReaderAlertDialog.Builder setItems(int itemsId, OnClickListener listener) {
            // The string array resource is read at once. The single-choice and multi-choice flags
            // set by earlier calls are left as they are.
            mAlert.mItems = mAlert.mContext.getResources().getTextArray(itemsId);
            mAlert.mOnClickListener = listener;
            return this;
        }

        public ReaderAlertDialog.Builder setItems(CharSequence[] items, OnClickListener listener) {
            mAlert.mItems = items;
            mAlert.mOnClickListener = listener;
            return this;
        }

        /**
         * Multi-choice and single-choice items both write mAlert.mItems, so the last items call made
         * decides the list shown.
         */
        public ReaderAlertDialog.Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
            OnMultiChoiceClickListener listener) {
            mAlert.mItems = items;
            mAlert.mOnCheckboxClickListener = listener;
            mAlert.mCheckedItems = checkedItems;
            mAlert.mIsMultiChoice = true;
            return this;
        }

        public ReaderAlertDialog.Builder setSingleChoiceItems(CharSequence[] items, int checkedItem,
            OnClickListener listener) {
            mAlert.mItems = items;
            mAlert.mOnClickListener = listener;
            mAlert.mCheckedItem = checkedItem;
            mAlert.mIsSingleChoice = true;
            return this;
        }

        public ReaderAlertDialog.Builder setView(View view) {
            mAlert.mView = view;
            // Clearing mViewLayoutResId makes the view object the content, and the spacing is
            // marked unspecified.
            mAlert.mViewLayoutResId = 0;
            mAlert.mViewSpacingSpecified = false;
            return this;
        }

        public ReaderAlertDialog.Builder setView(View view, int viewSpacingLeft, int viewSpacingTop,
            int viewSpacingRight, int viewSpacingBottom) {
            mAlert.mView = view;
            mAlert.mViewLayoutResId = 0;
            mAlert.mViewSpacingSpecified = true;
            mAlert.mViewSpacingLeft = viewSpacingLeft;
            mAlert.mViewSpacingTop = viewSpacingTop;
            mAlert.mViewSpacingRight = viewSpacingRight;
            mAlert.mViewSpacingBottom = viewSpacingBottom;
            return this;
        }

        public ReaderAlertDialog.Builder setState(int state) {
            dialogState = state;
            // StateHolder.setState is a static call, so the state takes effect there as soon as
            // this runs, before create().
            StateHolder.setState(state);
            return this;
        }

        public ReaderAlertDialog.Builder setId(int id) {
            mAlert.mId = id;
            return this;
        }

        public ReaderAlertDialog create() {
            // If setState was never called, dialogState is 0, so the dialog is not of type 2 or 3
            // and its buttons are recoloured.
            ReaderAlertDialog dialog = new ReaderAlertDialog(mAlert.mContext, mTheme, false, this.dialogState);
            // The type is set before the parameters are applied, so show() sees it however the
            // applied parameters are used.
            dialog.setDialogType(this.dialogState);
            mAlert.apply(dialog.mAlert);
            dialog.setCancelable(mAlert.mCancelable);
            dialog.setOnCancelListener(mAlert.mOnCancelListener);
            dialog.setOnDismissListener(mAlert.mOnDismissListener);
            // The key listener is set only when one was given; cancel and dismiss listeners are
            // passed even when null.
            if (mAlert.mOnKeyListener != null) {
                dialog.setOnKeyListener(mAlert.mOnKeyListener);
            }
            return dialog;
        }
    }

    /**
     * Set by create() from the builder's state; types 2 and 3 keep their default button colours.
     */
    private int dialogType;

    @Override
    public void show() {
        super.show();
        // The early return comes after super.show(), so special types are still shown, just
        // without the recolour.
        if (isSpecialType(dialogType)) {
            return;
        }
        // DialogInterface numbers BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL as -1, -2
        // and -3. The loop runs i = -1, -2, -3 and so visits those three buttons.
        for (int i = BUTTON_POSITIVE; i > -4; i--) {
            TextView button = getButton(i);
            if (button != null) {
                button.setTextColor(button.getResources().getColor(ResourceIds.color.new_oppo_color_c301));
            }
        }
    }

    public boolean isSpecialType(int dialogType) {
        // The test reads the dialogType field. show() passes that same field, so the argument and
        // the field agree there.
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
        // The ReaderDialog view of this object is the dialog itself.
        return this;
    }

    @Override
    public void setCustomView(View view) {
        // This is the dialog's own setView, not the builder's, so it changes a dialog that already
        // exists.
        setView(view);
    }

    /**
     * Puts view in the dialog's custom view area, with the given spacing around it.
     */
    @Override
    public void setCustomView(View view, int spacingLeft, int spacingTop, int spacingRight, int spacingBottom) {
        setView(view, spacingLeft, spacingTop, spacingRight, spacingBottom);
    }
}
