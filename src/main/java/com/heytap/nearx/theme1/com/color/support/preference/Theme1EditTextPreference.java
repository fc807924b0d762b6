/*
 * Shows the text entry of an EditTextPreference in the library's AlertDialog rather than the
 * framework dialog, and styles the preference row like the other list preferences here. showDialog
 * resets the recorded button to negative, builds the dialog with this preference as button and
 * dismiss listener, inflates and binds the dialog layout, and forces the soft keyboard open. On
 * dismiss the parent calls onDialogClosed, which saves the edited text only for the positive
 * button and only if the change listener accepts it. onBindView adds an optional jump mark, up to
 * three status texts and a background chosen by position and group mode.
 */
package com.heytap.nearx.theme1.com.color.support.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.heytap.nearx.theme1.color.support.v7.app.AlertDialog;
import com.heytap.nearx.theme1.com.color.support.util.ButtonUtils;
import com.heytap.nearx.theme1.com.color.support.util.DrawableUtil;
import com.brivozo.R;

public class Theme1EditTextPreference extends EditTextPreference {

    /**
     * 0 head, 1 middle, 2 tail, 3 single item in itemBackgrounds; XML defaults it to 3.
     */
    private int preferencePosition = -1;//当前选项位置 首 中 尾三个位置
    /*
        是否显示分割线
     */
    @SuppressWarnings("unused")
    private boolean showDivider = true;

    /**
     * Read from XML with true as the default; true selects the group selector background in
     * onBindView.
     */
    private boolean groupMode = false;

    private Drawable jumpMarkDrawable;
    private CharSequence status1Text;
    private CharSequence status2Text;
    private CharSequence status3Text;
    private Context context;

    public Theme1EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorJumpPreference, 0/*defStyleAttr*/, 0);
        jumpMarkDrawable = DrawableUtil.getDrawable(context, a, R.styleable.ColorJumpPreference_color_jump_mark);
        status1Text = a.getText(R.styleable.ColorJumpPreference_color_jump_status1);
        status2Text = a.getText(R.styleable.ColorJumpPreference_color_jump_status2);
        status3Text = a.getText(R.styleable.ColorJumpPreference_color_jump_status3);
        a.recycle();

        a = context.obtainStyledAttributes(attrs, R.styleable.ColorPreference, 0/*defStyleAttr*/, 0);
        preferencePosition = a.getInt(R.styleable.ColorPreference_colorPreferencePosition, 3);
        showDivider = a.getBoolean(R.styleable.ColorPreference_colorShowDivider, showDivider);
        groupMode = a.getBoolean(R.styleable.ColorPreference_colorIsGroupMode, true);
        dividerDrawable = DrawableUtil.getDrawable(context, a, R.styleable.ColorPreference_colorDividerDrawable);
        a.recycle();
    }

    // 圆角背景：首、中、尾、单项
    private static final int itemBackgrounds[] = new int[]{R.drawable.color_listitem_backgroud_head,
            R.drawable.color_listitem_backgroud_middle, R.drawable.color_listitem_backgroud_tail, R.drawable.color_listitem_backgroud_full};
    // 分隔线
    private Drawable dividerDrawable;
    /**
     * Dialog last shown, checked by onClick to avoid stacking a second one.
     */
    private Dialog dialog;
    /**
     * Must be set before onCreateDialogView runs, since that inflates with the builder's context.
     */
    private AlertDialog.Builder dialogBuilder;


    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View jumpImageView = view.findViewById(R.id.color_preference_widget_jump);
        if (null != jumpImageView) {
            ButtonUtils.setForceDarkAllowed(jumpImageView, false);

            // The jump mark shows only with a drawable from XML; status texts show only when
            // non-empty, otherwise they are gone.
            if (null != this.jumpMarkDrawable) {
                jumpImageView.setBackgroundDrawable(this.jumpMarkDrawable);
                jumpImageView.setVisibility(View.VISIBLE);
            } else {
                jumpImageView.setVisibility(View.GONE);
            }
        }

        TextView statusText1View = (TextView) view.findViewById(R.id.color_statusText1);
        if (null != statusText1View) {
            final CharSequence txt = this.status1Text;
            if (!TextUtils.isEmpty(txt)) {
                statusText1View.setText(txt);
                statusText1View.setVisibility(View.VISIBLE);
            } else {
                statusText1View.setVisibility(View.GONE);
            }
        }
        TextView statusText2View = (TextView) view.findViewById(R.id.color_statusText2);
        if (null != statusText2View) {
            final CharSequence txt = this.status2Text;
            if (!TextUtils.isEmpty(txt)) {
                statusText2View.setText(txt);
                statusText2View.setVisibility(View.VISIBLE);
            } else {
                statusText2View.setVisibility(View.GONE);
            }
        }
        TextView statusText3View = (TextView) view.findViewById(R.id.color_statusText3);
        if (null != statusText3View) {
            final CharSequence txt = this.status3Text;
            if (!TextUtils.isEmpty(txt)) {
                statusText3View.setText(txt);
                statusText3View.setVisibility(View.VISIBLE);
            } else {
                statusText3View.setVisibility(View.GONE);
            }
        }
        int group = getPreferencePosition();
        context.getResources().getDimensionPixelSize(R.dimen.theme1_preference_group_padding);
        // Rows outside group mode get the rounded piece for positions 0 to 3; anything else, or
        // group mode, gets the group selector.
        if (!groupMode && group >= 0 && group <= 3) {
            view.setBackgroundResource(itemBackgrounds[group]);
        } else {
            view.setBackgroundResource(R.drawable.color_group_list_selector_item);
        }
    }

    public int getPreferencePosition() {
        return preferencePosition;
    }


    @Override
    protected void onAddEditTextToDialogView(View dialogView, EditText editText) {
        // Called from the parent's dialog binding; the EditText is placed in the
        // edittext_container view, and if the layout lacks that view the field is not added.
        ViewGroup container = dialogView.findViewById(R.id.edittext_container);
        if (container != null) {
            container.addView(editText, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onClick() {
        if (dialog != null && dialog.isShowing()) return;

        showDialog(null);
    }

    @Override
    protected void showDialog(Bundle state) {
        Context context = getContext();
        // Records the negative button so closing without pressing OK reports a negative result.
        onClick(null, DialogInterface.BUTTON_NEGATIVE);
        // Both buttons report to this preference, which records which one was pressed.
        dialogBuilder = new AlertDialog.Builder(context)
                .setTitle(getDialogTitle())
                .setIcon(getDialogIcon())
                .setPositiveButton(getPositiveButtonText(), this)
                .setNegativeButton(getNegativeButtonText(), this);

        View contentView = onCreateDialogView();
        // With no dialog layout the message is shown instead and no EditText is bound.
        if (contentView != null) {
            onBindDialogView(contentView);
            dialogBuilder.setView(contentView);
        } else {
            dialogBuilder.setMessage(getDialogMessage());
        }

        Dialog dialog = dialogBuilder.create();
        this.dialog = dialog;

        // A non-null state restores the dialog's saved view state.
        if (state != null) {
            dialog.onRestoreInstanceState(state);
        }

        // Request the software keyboard to be shown
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Dismissal reaches DialogPreference.onDismiss, which calls onDialogClosed with the
        // recorded button.
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    protected View onCreateDialogView() {
        // A zero layout resource means no custom view, which makes showDialog fall back to the
        // message.
        if (getDialogLayoutResource() == 0) {
            return null;
        }

        LayoutInflater inflater = LayoutInflater.from(dialogBuilder.getContext());
        return inflater.inflate(getDialogLayoutResource(), null);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // The text is saved below, so the parent is not asked to save it as well.
        super.onDialogClosed(false);

        // Only the positive button saves; the change listener may veto, and setText persists the
        // accepted text.
        if (positiveResult) {
            String value = getEditText().getText().toString();
            if (callChangeListener(value)) {
                setText(value);
            }
        }
    }
}
