/*
 * Builds a Dialog whose only content is one Button, placed at the bottom of the window, and passes
 * each click of that button to the listener given through setListener. The show, isShowing, cancel
 * and dismiss methods hand straight on to that one dialog.
 */
package com.qq.reader.common.inkscreen;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.Button;

/** The switch of the ink-screen mode of devices that have one: a panel with one toggle. */
public class InkScreenDialog {
    public interface InkScreenTouchListener {
        void onToggle();
    }

    private final Dialog dialog;
    private InkScreenTouchListener listener;

    public InkScreenDialog(Activity activity) {
        dialog = new Dialog(activity);
        Button toggle = new Button(activity);
        toggle.setText(activity.getString(com.oppo.book.R.string.ink_screen_mode));
        // The listener is read at click time, so one set after construction still gets the clicks;
        // with none set a click does nothing.
        toggle.setOnClickListener(v -> {
            if (listener != null) listener.onToggle();
        });
        dialog.setContentView(toggle);
        // The gravity is set only when the dialog has a window.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    public void setListener(InkScreenTouchListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void cancel() {
        dialog.cancel();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
