/*
 * Shows a list choice in this library's AlertDialog in place of the framework dialog, and
 * decorates the row with a mark and up to three status texts in the same way as the jump
 * preference. Tapping the row builds and shows the dialog. Tapping an entry records its index,
 * reports a positive click and dismisses the dialog, and the dismiss path ends in onDialogClosed,
 * which stores the chosen entry value.
 */
package com.heytap.nearx.theme1.com.color.support.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.heytap.nearx.theme1.color.support.v7.app.AlertDialog;
import com.heytap.nearx.theme1.com.color.support.util.ButtonUtils;
import com.heytap.nearx.theme1.com.color.support.util.DrawableUtil;
import com.brivozo.R;

public class Theme1ListPreference extends ListPreference {
    Drawable markDrawable;

    Context context;
    CharSequence firstStatus;
    CharSequence secondStatus;
    CharSequence thirdStatus;
    /**
     * Kept so onClick can refuse to open a second dialog while one is showing.
     */
    private Dialog dialog = null;
    /**
     * Assigned in showDialog before onCreateDialogView runs, because that method inflates with
     * this builder's context.
     */
    private AlertDialog.Builder dialogBuilder = null;
    /**
     * Index into entries; -1 when the current value matches no entry, which onDialogClosed then
     * ignores.
     */
    private int selectedIndex = 0;
    public Theme1ListPreference(Context context, AttributeSet attribute) {
        super(context, attribute);
        this.context = context;
        // Reads the same attributes as Theme1JumpPreference, with no default style.
        TypedArray a = context.obtainStyledAttributes(attribute, R.styleable.ColorJumpPreference, 0, 0);
        markDrawable = DrawableUtil.getDrawable(context , a, R.styleable.ColorJumpPreference_color_jump_mark);
        firstStatus = a.getText(R.styleable.ColorJumpPreference_color_jump_status1);
        secondStatus = a.getText(R.styleable.ColorJumpPreference_color_jump_status2);
        thirdStatus = a.getText(R.styleable.ColorJumpPreference_color_jump_status3);
        a.recycle();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View jumpView = view.findViewById(R.id.color_preference_widget_jump);
        if(jumpView != null){
            ButtonUtils.setForceDarkAllowed(jumpView, false);
            if (this.markDrawable != null) {
                jumpView.setBackgroundDrawable(markDrawable);
                jumpView.setVisibility(View.VISIBLE);
            }else {
                jumpView.setVisibility(View.GONE);
            }
        }
        TextView firstStatusText = (TextView) view.findViewById(R.id.color_statusText1);
        if(firstStatusText != null) {
            if(firstStatus != null && !TextUtils.isEmpty(this.firstStatus)) {
                firstStatusText.setText(firstStatus);
                firstStatusText.setVisibility(View.VISIBLE);
            }else {
                firstStatusText.setVisibility(View.GONE);
            }
        }
        TextView secondStatusText = (TextView) view.findViewById(R.id.color_statusText2);
        if(secondStatusText != null) {
            if(secondStatus != null && !TextUtils.isEmpty(this.secondStatus)) {
                secondStatusText.setText(secondStatus);
                secondStatusText.setVisibility(View.VISIBLE);
            }else {
                secondStatusText.setVisibility(View.GONE);
            }
        }
        TextView thirdStatusText = (TextView) view.findViewById(R.id.color_statusText3);
        if(thirdStatusText != null) {
            if(thirdStatus != null && !TextUtils.isEmpty(this.thirdStatus)) {
                thirdStatusText.setText(thirdStatus);
                thirdStatusText.setVisibility(View.VISIBLE);
            }else {
                thirdStatusText.setVisibility(View.GONE);
            }
        }


    }


    protected void configureDialogBuilder(AlertDialog.Builder builder) {
        // Both arrays are required; without them the dialog cannot be built and an
        // IllegalStateException is thrown.
        if ((getEntries() == null) || (getEntryValues() == null)) {
            throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");
        }
        selectedIndex = findIndexOfValue(getValue());
        // Pre-checks the current value's entry. Tapping an item records it and reports
        // BUTTON_POSITIVE, so the dialog closes as a positive result without a confirm button.
        builder.setSingleChoiceItems(getEntries(), findIndexOfValue(getValue()), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedIndex = which;
                Theme1ListPreference.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                dialog.dismiss();
            }
        });
        // Replaces the positive button set in showDialog with one that has no text or listener,
        // leaving item taps as the way to choose.
        builder.setPositiveButton(null, null);
    }

    @Override
    protected void onClick() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        showDialog(null);
    }

    @Override
    protected void showDialog(Bundle state) {
        // Records a negative click first, so a dialog dismissed without picking an entry closes as
        // negative; on dismiss the base class turns the last recorded button into the flag passed
        // to onDialogClosed.
        onClick(null, DialogInterface.BUTTON_NEGATIVE);
        dialogBuilder = new AlertDialog.Builder(getContext())
                .setTitle(getDialogTitle())
                .setIcon(getDialogIcon())
                .setPositiveButton(getPositiveButtonText(), this)
                .setNegativeButton(getNegativeButtonText(), this);
        // Must come after dialogBuilder is assigned, since onCreateDialogView inflates with its
        // context.
        View messageView = onCreateDialogView();
        if (messageView != null) {
            onBindDialogView(messageView);
            dialogBuilder.setView(messageView);
        } else {
            dialogBuilder.setMessage(getDialogMessage());
        }
        configureDialogBuilder(dialogBuilder);
        dialog = dialogBuilder.create();
        if (state != null) {
            dialog.onRestoreInstanceState(state);
        }
        // The preference itself is the dismiss listener, and the dismiss is where the dialog
        // result is delivered.
        dialog.setOnDismissListener(this);
        dialog.show();

    }


    @Override
    protected View onCreateDialogView() {
        View contentView = null;
        int layoutResId = getDialogLayoutResource();
        // 0 means there is no layout resource, so showDialog falls back to a plain message.
        if (layoutResId == 0) {
            return null;
        } else {
            contentView = LayoutInflater
                    .from(dialogBuilder.getContext()).inflate(layoutResId, null);
        }
        return contentView;
    }


    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Passes false so the base class applies no value of its own, and the choice is taken from
        // selectedIndex here. For example, with entryValues {"a","b","c"}, a tap on the second row
        // gives index 1 and value "b", which is set unless the change listener refuses it.
        super.onDialogClosed(false);
        if (positiveResult && selectedIndex >= 0 && getEntryValues() != null) {
            String value = getEntryValues()[selectedIndex].toString();
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }
}
