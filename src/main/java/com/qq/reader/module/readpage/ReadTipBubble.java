/*
 * Shows a short note in a dialog over an activity: the setters store up to three lines and return
 * the same bubble so calls can be chained, then show builds a vertical, centred layout with one
 * text view for each line that is not null.
 */
package com.qq.reader.module.readpage;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A small note over the reader page (a reward won): a title, a line and its detail; a tap closes it. */
public class ReadTipBubble {
    private final Activity activity;
    private String title;
    private String text;
    private String content;

    public ReadTipBubble(Activity activity) {
        this.activity = activity;
    }

    public ReadTipBubble setTitle(String title) {
        this.title = title;
        return this;
    }

    public ReadTipBubble setText(String text) {
        this.text = text;
        return this;
    }

    public ReadTipBubble setContent(String content) {
        this.content = content;
        return this;
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // Lines keep the order title, text, content; a null one is skipped, so with all three null
        // the dialog shows empty.
        for (String line : new String[]{title, text, content}) {
            if (line != null) {
                TextView view = new TextView(activity);
                view.setText(line);
                root.addView(view);
            }
        }
        // A tap on the content or outside it closes the dialog.
        root.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
