/*
 * Shows a multi-select list preference in this library's AlertDialog, with an optional jump mark
 * and up to three status texts on the row, each shown only when it has a value. Opening the dialog
 * creates the builder, inflates any custom layout through the builder's context, installs the
 * multi-choice list and seeds pendingValues from the stored values. Each tick then edits
 * pendingValues and may set valuesChanged. When the dialog closes, onDialogClosed stores
 * pendingValues only after a positive close that changed something and a change listener that
 * accepts it, then clears the flag for the next opening.
 */
package com.heytap.nearx.theme1.com.color.support.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.MultiSelectListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.heytap.nearx.theme1.color.support.v7.app.AlertDialog;
import com.heytap.nearx.theme1.com.color.support.util.ButtonUtils;
import com.heytap.nearx.theme1.com.color.support.util.DrawableUtil;
import com.brivozo.R;

import java.util.HashSet;
import java.util.Set;

public class Theme1MultiSelectListPreference extends MultiSelectListPreference{

    Context preferenceContext;

    /**
     * Background for the jump arrow; when no drawable is styled, the arrow is hidden.
     */
    Drawable jumpMark;

    CharSequence statusText1;

    CharSequence statusText2;

    CharSequence statusText3;

    /**
     * Working copy of the selection while the dialog is open; configureDialog refills it from
     * getValues() on every opening.
     */
    private Set<String> pendingValues = new HashSet<>();

    private AlertDialog.Builder dialogBuilder;

    private Dialog dialog;

    /**
     * Set when a tick actually adds or removes a value, and reset after each close.
     */
    private boolean valuesChanged;

    public Theme1MultiSelectListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        preferenceContext=context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorJumpPreference, 0, 0);
        jumpMark = DrawableUtil.getDrawable(context, a, R.styleable.ColorJumpPreference_color_jump_mark);

        statusText1 = a.getText(R.styleable.ColorJumpPreference_color_jump_status1);
        statusText2 = a.getText(R.styleable.ColorJumpPreference_color_jump_status2);
        statusText3 = a.getText(R.styleable.ColorJumpPreference_color_jump_status3);
        a.recycle();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        View arrowView = view.findViewById(R.id.color_preference_widget_jump);
        if (arrowView != null) {
            ButtonUtils.setForceDarkAllowed(arrowView, false);
            if(jumpMark!=null){
                arrowView.setBackgroundDrawable(jumpMark);
                arrowView.setVisibility(View.VISIBLE);
            }else{
                arrowView.setVisibility(View.GONE);
            }

        }

        // Each status text view is shown with its text only if that text is non-empty and hidden
        // otherwise; a missing view is skipped.
        TextView status1 = (TextView) view.findViewById(R.id.color_statusText1);
        if (status1 != null){
            CharSequence text = statusText1;
            if(!TextUtils.isEmpty(text)){
                status1.setText(text);
                status1.setVisibility(View.VISIBLE);
            }else {
                status1.setVisibility(View.GONE);
            }
        }

        TextView status2 = (TextView) view.findViewById(R.id.color_statusText2);
        if (status2 != null){
            CharSequence text = statusText2;
            if(!TextUtils.isEmpty(text)){
                status2.setText(text);
                status2.setVisibility(View.VISIBLE);
            }else {
                status2.setVisibility(View.GONE);
            }
        }

        TextView status3 = (TextView) view.findViewById(R.id.color_statusText3);
        if (status3 != null){
            CharSequence text = statusText3;
            if(!TextUtils.isEmpty(text)){
                status3.setText(text);
                status3.setVisibility(View.VISIBLE);
            }else {
                status3.setVisibility(View.GONE);
            }
        }

    }

    protected void configureDialog(AlertDialog.Builder builder) {

        // Entries and entryValues are both required; entries supply the labels, and entryValues
        // supply the stored strings at the same index.
        if (getEntries() == null || getEntryValues() == null) {
            throw new IllegalStateException("MultiSelectListPreference requires an entries array and an entryValues array.");
        }

        boolean[] checkedItems = getCheckedStates();
        builder.setMultiChoiceItems(getEntries(), checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean val) {
                        if (val) {
                            // add and remove return true only when the set changes, so ticks that
                            // change nothing leave valuesChanged false; with values {a}, ticking b
                            // and then unticking it still leaves the flag true even though the set
                            // is back to {a}.
                            valuesChanged |= pendingValues.add(getEntryValues()[which].toString());
                        } else {
                            valuesChanged |= pendingValues.remove(getEntryValues()[which].toString());
                        }
                    }
                });

        // Seeding runs on each opening, after the listener is installed but before any tick can
        // fire, so edits from an earlier cancelled dialog are discarded.
        pendingValues.clear();
        pendingValues.addAll(getValues());
    }


    private boolean[] getCheckedStates() {
        CharSequence[] entryValues = getEntryValues();
        // Returns one flag per entry value; e.g. entryValues [a, b, c] with stored {c} gives
        // [false, false, true].
        int entryCount = entryValues.length;
        Set<String> values = getValues();
        boolean[] result = new boolean[entryCount];
        for (int i = 0; i < entryCount; i++) {
            result[i] = values.contains(entryValues[i].toString());
        }
        return result;
    }
    @Override
    protected void onClick() {
        // A second click while the dialog is already showing is ignored, so only one dialog is
        // open at a time.
        if (dialog  != null && dialog .isShowing()) return;
        showDialog(null);
    }

    @Override
    protected void showDialog(Bundle state) {
        Context context = getContext();
        // Each opening starts as a negative close until a button says otherwise.
        onClick(null, DialogInterface.BUTTON_NEGATIVE);
        // The builder must exist before onCreateDialogView runs, because that method inflates
        // through the builder's context.
        dialogBuilder = new AlertDialog.Builder(context)
                .setTitle(getDialogTitle())
                .setIcon(getDialogIcon())
                .setPositiveButton(getPositiveButtonText(), this)
                .setNegativeButton(getNegativeButtonText(), this);

        View contentView = onCreateDialogView();
        // A custom layout replaces the dialog message; without one, the message text is shown.
        if(contentView!=null){
            onBindDialogView(contentView);
            dialogBuilder.setView(contentView);
        }else{
            dialogBuilder.setMessage(getDialogMessage());
        }

        configureDialog(dialogBuilder);

        final Dialog dialog = dialogBuilder.create();
        this.dialog = dialog;

        // A saved state is restored after create() and before show().
        if (state != null) {
            dialog.onRestoreInstanceState(state);
        }

        // The preference itself receives the dismissal, which passes the button recorded through
        // onClick on to onDialogClosed.
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    protected View onCreateDialogView() {
        if (getDialogLayoutResource() == 0) {
            return null;
        }

        LayoutInflater inflater = LayoutInflater.from(dialogBuilder.getContext());
        return inflater.inflate(getDialogLayoutResource(), null);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult && valuesChanged) {
            Set<String> values = pendingValues;
            // A change listener that returns false keeps the old values.
            if (callChangeListener(values)) {
                setValues(values);
            }
        }
        // Cleared on every close so the next opening starts with no pending change.
        valuesChanged = false;
    }

}
