/*
 * Extends the platform AlertDialog.Builder so that callers can chain calls whose type is this
 * class. Each overridden setter forwards to a matching with method, which calls the base setter
 * through super and casts the result back. The cast holds because the base setters return the same
 * builder object. setView also adds horizontal padding to the supplied view, and a static helper
 * builds a colored delete label.
 */
package com.qq.reader.view.web;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.utils.Utility;

public class WebAlertDialogBuilder extends AlertDialog.Builder {

    @NonNull
    @Override
    public AlertDialog.Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        // Adapter-backed list; the listener receives the position of the clicked item.
        return withAdapter(adapter, listener);
    }
    @NonNull
    @Override
    public AlertDialog.Builder setCancelable(boolean cancelable) {
        // Controls whether the back key can cancel the dialog built from this builder.
        return withCancelable(cancelable);
    }

    @NonNull
    @Override
    public AlertDialog.Builder setCursor(Cursor cursor, DialogInterface.OnClickListener listener, String labelColumn) {
        // Rows come from the cursor; labelColumn names the column whose text is shown for each
        // row.
        return withCursor(cursor, listener, labelColumn);
    }

    @NonNull
    @Override
    public AlertDialog.Builder setCustomTitle(View customTitleView) {
        // The given view takes the place of the standard title area.
        return withCustomTitle(customTitleView);
    }

    @NonNull
    @Override
    public AlertDialog.Builder setIcon(int iconId) {
        // Resource-id form; the Drawable overload below takes an already loaded image.
        return withIconResId(iconId);
    }

    @NonNull
    @Override
    public AlertDialog.Builder setIcon(Drawable icon) {
        return withIcon(icon);
    }

    @NonNull
    @Override
    public AlertDialog.Builder setIconAttribute(int attrId) {
        // attrId is a theme attribute that resolves to the icon, so the icon follows the dialog's
        // theme.
        return withIconAttribute(attrId);
    }

    @NonNull
    @Override
    public AlertDialog.Builder setInverseBackgroundForced(boolean useInverseBackground) {
        return withInverseBackgroundForced(useInverseBackground);
    }

    @NonNull
    @Override
    public AlertDialog.Builder setItems(int itemsId, DialogInterface.OnClickListener listener) {
        // itemsId is an array resource holding the item labels.
        return withItems(itemsId, listener);
    }

    @NonNull
    @Override
    public AlertDialog.Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        return withItems(items, listener);
    }

    @NonNull
    @Override
    public AlertDialog.Builder setMessage(int messageId) {
        return withMessageResId(messageId);
    }

    @NonNull
    @Override
    public AlertDialog.Builder setMessage(CharSequence message) {
        return withMessage(message);
    }

    @NonNull
    @Override
    public AlertDialog.Builder setMultiChoiceItems(int itemsId, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
        // checkedItems holds the initial checked state of each item, in the same order as the
        // items.
        return withMultiChoiceItems(itemsId, checkedItems, listener);
    }

    @NonNull
    @Override
    public AlertDialog.Builder setMultiChoiceItems(Cursor cursor, String isCheckedColumn, String labelColumn, DialogInterface.OnMultiChoiceClickListener listener) {
        // Each row supplies its initial checked state from isCheckedColumn and its text from
        // labelColumn.
        return withMultiChoiceItems(cursor, isCheckedColumn, labelColumn, listener);
    }

    @NonNull
    @Override
    public AlertDialog.Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
        return withMultiChoiceItems(items, checkedItems, listener);
    }

    @NonNull
    @Override
    public AlertDialog.Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        // Each button has a resource-id variant and a text variant; both reach the same base
        // setter, and the listener runs when that button is clicked.
        return withNegativeButton(textId, listener);
    }

    @NonNull
    @Override
    public AlertDialog.Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return withNegativeButton(text, listener);
    }

    @NonNull
    @Override
    public AlertDialog.Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        return withNeutralButton(textId, listener);
    }

    @NonNull
    @Override
    public AlertDialog.Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return withNeutralButton(text, listener);
    }

    @NonNull
    @Override
    public AlertDialog.Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        // Runs when the built dialog is canceled, for example by back while it is cancelable.
        return withOnCancelListener(onCancelListener);
    }

    @NonNull
    @Override
    public AlertDialog.Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        return withOnDismissListener(onDismissListener);
    }

    @NonNull
    @Override
    public AlertDialog.Builder setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        return withOnItemSelectedListener(listener);

    }

    @NonNull
    @Override
    public AlertDialog.Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        // Receives key events dispatched to the built dialog's window.
        return withOnKeyListener(onKeyListener);
    }

    @NonNull
    @Override
    public AlertDialog.Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return withPositiveButton(textId, listener);
    }

    @NonNull
    @Override
    public AlertDialog.Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return withPositiveButton(text, listener);
    }

    @NonNull
    @Override
    public AlertDialog.Builder setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
        // checkedItem is the index that starts selected; -1 selects none.
        return withSingleChoiceItems(itemsId, checkedItem, listener);
    }

    @NonNull
    @Override
    public AlertDialog.Builder setSingleChoiceItems(Cursor cursor, int checkedItem, String labelColumn, DialogInterface.OnClickListener listener) {
        return withSingleChoiceItems(cursor, checkedItem, labelColumn, listener);
    }

    @NonNull
    @Override
    public AlertDialog.Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) {
        return withSingleChoiceItems(adapter, checkedItem, listener);
    }

    @NonNull
    @Override
    public AlertDialog.Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        return withSingleChoiceItems(items, checkedItem, listener);
    }

    @NonNull
    @Override
    public AlertDialog.Builder setTitle(int titleId) {
        return withTitle(titleId);
    }

    @NonNull
    @Override
    public AlertDialog.Builder setTitle(CharSequence title) {
        return withTitle(title);
    }

    @NonNull
    @Override
    public AlertDialog.Builder setView(View view) {
        // Unlike the other overrides, this one changes its argument: the view gets side padding
        // before it is set.
        return withPaddedView(view);
    }

    public WebAlertDialogBuilder(Context context) {
        super(context);
    }

    @NonNull
    public WebAlertDialogBuilder withAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        // super.setAdapter bypasses the override above, so an override that forwards here never
        // loops back into itself.
        return (WebAlertDialogBuilder) super.setAdapter(adapter, listener);
    }

    @NonNull
    public WebAlertDialogBuilder withCancelable(boolean cancelable) {
        // The returned object is this builder, so the cast cannot fail and chaining keeps the
        // subclass type.
        return (WebAlertDialogBuilder) super.setCancelable(cancelable);
    }

    @NonNull
    public WebAlertDialogBuilder withCursor(Cursor cursor, DialogInterface.OnClickListener listener, String labelColumn) {
        // The cursor is handed to the platform builder, which reads rows from it when the list is
        // built.
        return (WebAlertDialogBuilder) super.setCursor(cursor, listener, labelColumn);
    }

    @NonNull
    public WebAlertDialogBuilder withCustomTitle(View customTitleView) {
        return (WebAlertDialogBuilder) super.setCustomTitle(customTitleView);
    }

    @NonNull
    public WebAlertDialogBuilder withIcon(Drawable icon) {
        // Same target as withIconResId; whichever icon setter runs last decides the icon.
        return (WebAlertDialogBuilder) super.setIcon(icon);
    }

    @NonNull
    public WebAlertDialogBuilder withIconResId(int iconId) {
        return (WebAlertDialogBuilder) super.setIcon(iconId);
    }

    @NonNull
    public WebAlertDialogBuilder withIconAttribute(int attrId) {
        return (WebAlertDialogBuilder) super.setIconAttribute(attrId);
    }

    @NonNull
    public WebAlertDialogBuilder withInverseBackgroundForced(boolean useInverseBackground) {
        // Passed unchanged to the platform setter; this class adds no behaviour of its own.
        return (WebAlertDialogBuilder) super.setInverseBackgroundForced(useInverseBackground);
    }

    @NonNull
    public WebAlertDialogBuilder withItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        // The array order becomes the list order, and the listener receives the index of the
        // tapped item.
        return (WebAlertDialogBuilder) super.setItems(items, listener);
    }

    @NonNull
    public WebAlertDialogBuilder withItems(int itemsId, DialogInterface.OnClickListener listener) {
        return (WebAlertDialogBuilder) super.setItems(itemsId, listener);
    }

    @NonNull
    public WebAlertDialogBuilder withMessage(CharSequence message) {
        return (WebAlertDialogBuilder) super.setMessage(message);
    }

    @NonNull
    public WebAlertDialogBuilder withMessageResId(int messageId) {
        return (WebAlertDialogBuilder) super.setMessage(messageId);
    }

    @NonNull
    public WebAlertDialogBuilder withMultiChoiceItems(Cursor cursor, String isCheckedColumn, String labelColumn, DialogInterface.OnMultiChoiceClickListener listener) {
        // Cursor variant of the multi-choice list; both column names must exist in the cursor.
        return (WebAlertDialogBuilder) super.setMultiChoiceItems(cursor, isCheckedColumn, labelColumn, listener);
    }

    @NonNull
    public WebAlertDialogBuilder withMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
        return (WebAlertDialogBuilder) super.setMultiChoiceItems(items, checkedItems, listener);
    }

    @NonNull
    public WebAlertDialogBuilder withMultiChoiceItems(int itemsId, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
        return (WebAlertDialogBuilder) super.setMultiChoiceItems(itemsId, checkedItems, listener);
    }

    @NonNull
    public WebAlertDialogBuilder withNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // Text variant of the negative button; the int overload below reads its label from a
        // string resource.
        return (WebAlertDialogBuilder) super.setNegativeButton(text, listener);
    }

    @NonNull
    public WebAlertDialogBuilder withNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return (WebAlertDialogBuilder) super.setNegativeButton(textId, listener);
    }

    @NonNull
    public WebAlertDialogBuilder withNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return (WebAlertDialogBuilder) super.setNeutralButton(text, listener);
    }

    @NonNull
    public WebAlertDialogBuilder withNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        return (WebAlertDialogBuilder) super.setNeutralButton(textId, listener);
    }

    @NonNull
    public WebAlertDialogBuilder withOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        // Stores the listener on the platform builder, which attaches it to each dialog it
        // creates.
        return (WebAlertDialogBuilder) super.setOnCancelListener(onCancelListener);
    }

    @NonNull
    public WebAlertDialogBuilder withOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        return (WebAlertDialogBuilder) super.setOnDismissListener(onDismissListener);
    }

    @NonNull
    public WebAlertDialogBuilder withOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        return (WebAlertDialogBuilder) super.setOnItemSelectedListener(listener);
    }

    @NonNull
    public WebAlertDialogBuilder withOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        return (WebAlertDialogBuilder) super.setOnKeyListener(onKeyListener);
    }

    @NonNull
    public WebAlertDialogBuilder withPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        return (WebAlertDialogBuilder) super.setPositiveButton(text, listener);
    }

    @NonNull
    public WebAlertDialogBuilder withPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return (WebAlertDialogBuilder) super.setPositiveButton(textId, listener);
    }

    @NonNull
    public WebAlertDialogBuilder withSingleChoiceItems(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) {
        // Adapter variant of the single-choice list; checkedItem indexes into the adapter's items.
        return (WebAlertDialogBuilder) super.setSingleChoiceItems(adapter, checkedItem, listener);
    }
    @NonNull
    public WebAlertDialogBuilder withSingleChoiceItems(Cursor cursor, int checkedItem, String labelColumn, DialogInterface.OnClickListener listener) {
        return (WebAlertDialogBuilder) super.setSingleChoiceItems(cursor, checkedItem, labelColumn, listener);
    }
    @NonNull
    public WebAlertDialogBuilder withSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        return (WebAlertDialogBuilder) super.setSingleChoiceItems(items, checkedItem, listener);
    }

    @NonNull
    public WebAlertDialogBuilder withSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
        return (WebAlertDialogBuilder) super.setSingleChoiceItems(itemsId, checkedItem, listener);

    }

    @NonNull
    public WebAlertDialogBuilder withTitle(CharSequence title) {
        // Text title; the int overload below takes a string resource id instead.
        return (WebAlertDialogBuilder) super.setTitle(title);
    }

    @NonNull
    public WebAlertDialogBuilder withTitle(int titleId) {
        return (WebAlertDialogBuilder) super.setTitle(titleId);
    }

    @NonNull
    public WebAlertDialogBuilder withPaddedView(View view) {
        // Sets 15dp, converted to pixels, on the left and right and zero on the top and bottom,
        // overwriting any padding the view had. A null view throws here.
        view.setPadding(Utility.dip2px(15.0F), 0, Utility.dip2px(15.0F), 0);
        return (WebAlertDialogBuilder) super.setView(view);
    }

    /**
     * Builds the localized delete string with a single foreground color covering its whole length.
     */
    public static Spannable createDeleteSpannable() {

        Spannable wordtoSpan = new SpannableString(
                ReaderApplication.getReaderApplication().getString(R.string.common_delete));
        // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either end of the span uncolored.
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("")), 0,
                wordtoSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return wordtoSpan;
    }

}
