/*
 * Wraps an AppCompatDialog around an AlertController that builds and holds the dialog's views. The
 * constructors resolve the theme and then create the controller. The dialog's setters forward to
 * the controller, onCreate has it install its content, and key events reach it before the dialog's
 * own handling. The Builder gathers every setting into an AlertParams bound to a themed context.
 * Its create() makes a dialog from the builder's theme and style attribute, applies the params to
 * that dialog's controller and then copies the cancel, dismiss and key settings.
 */
package com.heytap.nearx.theme1.color.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.brivozo.R;

/**
 * Alert dialog of the NearX widgets: a title, a message, a list or a custom view and up to three
 * buttons, laid out by its AlertController. Build one with {@link Builder}.
 */
public class AlertDialog extends AppCompatDialog implements DialogInterface {

    /** The controller that lays the dialog out; subclasses may replace it before it is shown. */
    public AlertController mAlert;

    protected AlertDialog(@NonNull Context context) {
        // Theme 0 lets resolveDialogTheme pick the context theme's alertDialogTheme.
        this(context, 0);
    }

    protected AlertDialog(@NonNull Context context, @StyleRes int themeResId) {
        // A defStyleAttr of 0 gives the controller its default layouts.
        this(context, themeResId, true, 0);
    }

    /**
     * A positive defStyleAttr makes the controller read its layouts from the style that attribute
     * names. The dialog's context is always wrapped in the dialog theme, so
     * createContextThemeWrapper changes nothing.
     */
    protected AlertDialog(@NonNull Context context, @StyleRes int themeResId,
                          boolean createContextThemeWrapper, @AttrRes int defStyleAttr) {
        // getContext() and getWindow() exist only after the superclass constructor has run, so the
        // controller is made after it, from the themed context.
        super(context, resolveDialogTheme(context, themeResId));
        mAlert = defStyleAttr > 0 ? new AlertController(getContext(), this, getWindow(), defStyleAttr)
                : new AlertController(getContext(), this, getWindow());
    }

    /**
     * A theme resource id is kept; anything else (e.g. 0) gives the alertDialogTheme of the
     * context's theme.
     */
    static int resolveDialogTheme(@NonNull Context context, @StyleRes int resid) {
        // The unsigned shift keeps the top byte of the id, its package part, as 0 to 255 even when
        // the int is negative. For example 0x7f0f0001 >>> 24 is 0x7f and the id is kept, while 0
        // gives 0 and falls through to the theme lookup.
        if (((resid >>> 24) & 0x000000ff) >= 0x00000001) {
            return resid;
        }
        TypedValue outValue = new TypedValue();
        // With resolveRefs true, a theme attribute that points at a style yields that style's
        // resource id.
        context.getTheme().resolveAttribute(R.attr.alertDialogTheme, outValue, true);
        // This fallback is used when the context's theme defines no alertDialogTheme.
        return outValue.resourceId != 0 ? outValue.resourceId : R.style.ThemeOverlay_AppCompat_Dialog_Alert;
    }

    /**
     * The button of that kind (DialogInterface.BUTTON_POSITIVE, ...), or null before the dialog
     * has been shown or when it has no such button.
     */
    public TextView getButton(int whichButton) {
        return mAlert.getButton(whichButton);
    }

    public ListView getListView() {
        return mAlert.getListView();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The superclass and the controller's title view each get the text.
        mAlert.setTitle(title);
    }

    public void setMessage(CharSequence message) {
        mAlert.setMessage(message);
    }

    public void setView(View view) {
        mAlert.setView(view);
    }

    public void setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight,
                        int viewSpacingBottom) {
        mAlert.setView(view, viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
    }

    public void setButton(int whichButton, CharSequence text, OnClickListener listener) {
        mAlert.setButton(whichButton, text, listener, null);
    }

    public void setIcon(int resId) {
        mAlert.setIcon(resId);
    }

    public void setIcon(Drawable icon) {
        mAlert.setIcon(icon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller's views are built here, when the dialog is first created, from whatever
        // was set on it before.
        mAlert.installContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller gets the key first, and the dialog's default key handling runs only when
        // the controller returns false.
        return mAlert.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mAlert.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    public static class Builder {
        /** What the builder collected so far. */
        public final AlertController.AlertParams mAlert;
        /** Theme given to the builder (0: the context theme's alertDialogTheme). */
        protected final int mTheme;
        /** Theme attribute of the controller's style, 0 for the default layouts. */
        protected int mStyleRes;

        public Builder(@NonNull Context context) {
            this(context, 0);
        }

        public Builder(@NonNull Context context, @StyleRes int themeResId) {
            // Text and array ids are resolved through this wrapped context, so they resolve under
            // the dialog theme rather than the caller's.
            mAlert = new AlertController.AlertParams(new ContextThemeWrapper(
                    context, resolveDialogTheme(context, themeResId)));
            // The raw id is kept, not the resolved one, so create() resolves it again against the
            // wrapped context. For example 0 once more yields that theme's alertDialogTheme.
            mTheme = themeResId;
        }

        @NonNull
        public Context getContext() {
            return mAlert.mContext;
        }

        public Builder setTitle(int titleId) {
            // The text is looked up at once, and a later setTitle of either kind overwrites it.
            mAlert.mTitle = mAlert.mContext.getText(titleId);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mAlert.mTitle = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            mAlert.mMessage = mAlert.mContext.getText(messageId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mAlert.mMessage = message;
            return this;
        }

        public Builder setIcon(int iconId) {
            mAlert.mIconId = iconId;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            mAlert.mIcon = icon;
            return this;
        }

        public Builder setPositiveButton(int textId, OnClickListener listener) {
            mAlert.mPositiveButtonText = mAlert.mContext.getText(textId);
            mAlert.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            mAlert.mPositiveButtonText = text;
            mAlert.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, OnClickListener listener) {
            mAlert.mNegativeButtonText = mAlert.mContext.getText(textId);
            mAlert.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            mAlert.mNegativeButtonText = text;
            mAlert.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(int textId, OnClickListener listener) {
            mAlert.mNeutralButtonText = mAlert.mContext.getText(textId);
            mAlert.mNeutralButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, OnClickListener listener) {
            mAlert.mNeutralButtonText = text;
            mAlert.mNeutralButtonListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mAlert.mCancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener onCancelListener) {
            mAlert.mOnCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener onDismissListener) {
            mAlert.mOnDismissListener = onDismissListener;
            return this;
        }

        public Builder setOnKeyListener(OnKeyListener onKeyListener) {
            mAlert.mOnKeyListener = onKeyListener;
            return this;
        }

        public Builder setItems(int itemsId, OnClickListener listener) {
            // setItems, setAdapter and setSingleChoiceItems share mOnClickListener, so the
            // listener passed last is the one kept.
            mAlert.mItems = mAlert.mContext.getResources().getTextArray(itemsId);
            mAlert.mOnClickListener = listener;
            return this;
        }

        public Builder setItems(CharSequence[] items, OnClickListener listener) {
            mAlert.mItems = items;
            mAlert.mOnClickListener = listener;
            return this;
        }

        public Builder setAdapter(ListAdapter adapter, OnClickListener listener) {
            mAlert.mAdapter = adapter;
            mAlert.mOnClickListener = listener;
            return this;
        }

        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
                                           OnMultiChoiceClickListener listener) {
            mAlert.mItems = items;
            mAlert.mOnCheckboxClickListener = listener;
            // The checkedItems array is stored as the same reference, not copied, so it should
            // hold one entry per item.
            mAlert.mCheckedItems = checkedItems;
            mAlert.mIsMultiChoice = true;
            return this;
        }

        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, OnClickListener listener) {
            mAlert.mItems = items;
            mAlert.mOnClickListener = listener;
            mAlert.mCheckedItem = checkedItem;
            mAlert.mIsSingleChoice = true;
            return this;
        }

        public Builder setView(View view) {
            mAlert.mView = view;
            // Clearing the layout id and spacing flag makes this view replace any layout or
            // spacing chosen earlier.
            mAlert.mViewLayoutResId = 0;
            mAlert.mViewSpacingSpecified = false;
            return this;
        }

        public Builder setView(View view, int viewSpacingLeft, int viewSpacingTop,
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

        public AlertDialog create() {
            // mStyleRes is 0 unless something sets it, which gives the default layouts. The
            // createContextThemeWrapper flag of false has no effect on the constructor.
            final AlertDialog dialog = new AlertDialog(mAlert.mContext, mTheme, false, mStyleRes);
            // The params are applied to the new dialog's controller before the dialog-level
            // settings below are made.
            mAlert.apply(dialog.mAlert);
            dialog.setCancelable(mAlert.mCancelable);
            if (mAlert.mCancelable) {
                // A cancelable dialog also cancels on a touch outside it; otherwise the
                // touch-outside setting is left as the dialog had it.
                dialog.setCanceledOnTouchOutside(true);
            }
            // The cancel and dismiss listeners are set even when null. The key listener is set
            // only when one was given.
            dialog.setOnCancelListener(mAlert.mOnCancelListener);
            dialog.setOnDismissListener(mAlert.mOnDismissListener);
            if (mAlert.mOnKeyListener != null) {
                dialog.setOnKeyListener(mAlert.mOnKeyListener);
            }
            return dialog;
        }

        public AlertDialog show() {
            // Each show() call creates a new dialog from the same params, so calling it twice
            // gives two dialogs.
            final AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
