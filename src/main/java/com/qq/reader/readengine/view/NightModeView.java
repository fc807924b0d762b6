package com.qq.reader.readengine.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The small menu over the page with the page actions: its button hands on to the callback (the page
 * menu opens); the listeners hear a theme chosen and a mode picked.
 */
public class NightModeView {
    /** A theme (style) was chosen. */
    public interface NightModeListener {
        void onStyleChanged(int style);
    }

    /** The menu opened or closed. */
    public interface Listener {
        void onMenuShown(boolean shown);
    }

    public interface Callback {
        void onAction();
    }

    /** A mode of the page was picked (8 the night mode). */
    public interface OnModeSelectListener {
        void onModeSelected(int mode);
    }

    private final Dialog dialog;
    private Listener listener;
    private Callback callback;

    public NightModeView(Activity activity) {
        dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        Button action = new Button(activity);
        action.setText(activity.getString(com.oppo.book.R.string.readpage_menu_more));
        action.setOnClickListener(v -> {
            if (callback != null) callback.onAction();
        });
        root.addView(action);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setOnShowListener(d -> {
            if (listener != null) listener.onMenuShown(true);
        });
        dialog.setOnDismissListener(d -> {
            if (listener != null) listener.onMenuShown(false);
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void show() {
        dialog.show();
    }

    public void cancel() {
        dialog.cancel();
    }
}
